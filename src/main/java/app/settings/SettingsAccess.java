/*
 * Exposes static settings accessors that pass each call unchanged to RuntimeSettings or
 * SettingsLookup; the limit and plain string value come from RuntimeSettings, and every other read
 * comes from SettingsLookup.
 */
package app.settings;

public final class SettingsAccess {
  public static final int getLimit() {
    return RuntimeSettings.getLimit();
  }

  public static final int getIntValue(String key, int defaultValue, int min, int max) {
    return SettingsLookup.getIntValue(key, defaultValue, min, max);
  }

  public static final long getLongValue(String key, long defaultValue, long min, long max) {
    return SettingsLookup.getLongValue(key, defaultValue, min, max);
  }

  public static final String getStringValue(String key) {
    return RuntimeSettings.getStringValue(key);
  }

  public static final String getStringOrDefault(String key, String defaultValue) {
    return SettingsLookup.getStringOrDefault(key, defaultValue);
  }

  public static final boolean getBooleanValue(String key, boolean defaultValue) {
    return SettingsLookup.getBooleanValue(key, defaultValue);
  }

  /**
   * Adds an index and a holder to the ranged int read, and both are handed on to SettingsLookup
   * without checks.
   */
  public static int getIntValueFor(
      String key,
      int defaultValue,
      int min,
      int max,
      int index,
      Object holder) {
    return SettingsLookup.getIntValueFor(key, defaultValue, min, max, index, holder);
  }

  /**
   * Long counterpart of getIntValueFor, forwarding the same extra index and holder arguments.
   */
  public static long getLongValueFor(
      String key,
      long defaultValue,
      long min,
      long max,
      int index,
      Object holder) {
    return SettingsLookup.getLongValueFor(key, defaultValue, min, max, index, holder);
  }
}
