package config;

import org.json.JSONObject;

import java.util.HashMap;

import app.util2.StyleConfig;

/**
 * Process-wide store of the server's style config and of the widget configs taken from it.
 */
public class ConfigStore {

    private static final ConfigStore instance = new ConfigStore();

    private StyleConfig styleConfig;
    private final HashMap<String, JSONObject> configs = new HashMap<>();

    public static ConfigStore getInstance() {
        return instance;
    }

    public synchronized StyleConfig getStyleConfig() {
        return styleConfig;
    }

    public synchronized void setStyleConfig(StyleConfig styleConfig) {
        this.styleConfig = styleConfig;
    }

    public synchronized void putConfig(String key, JSONObject config) {
        configs.put(key, config);
    }

    /**
     * The config stored under key, or null.
     */
    public synchronized JSONObject getConfig(String key) {
        return configs.get(key);
    }
}
