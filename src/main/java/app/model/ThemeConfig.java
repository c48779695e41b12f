package app.model;

import com.google.gson.JsonObject;

public final class ThemeConfig extends config.ThemeConfig {

    public ThemeConfig(JsonObject json) {
        super(json);
    }

    public ThemeValue getStringValue(String key) {
        return find(key);
    }

    public ThemeValue getIntValue(String key) {
        return find(key);
    }

    public ThemeValue getBooleanValue(String key) {
        return find(key);
    }

    public ThemeValue getColor(String key) {
        return find(key);
    }

    public ThemeValue getBoolean(String key) {
        return find(key);
    }
}
