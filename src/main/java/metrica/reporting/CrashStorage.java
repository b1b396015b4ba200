package metrica.reporting;

/**
 * Where the metrica service keeps crash reports; handed to CrashDirectoryProvider.
 */
public class CrashStorage {
}
