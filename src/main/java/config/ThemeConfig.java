package config;

import com.google.gson.JsonObject;

import app.model.ThemeValue;

public class ThemeConfig extends model.ThemeConfig {

    public ThemeConfig(JsonObject json) {
        super(json);
    }

    public ThemeValue get(String key) {
        return find(key);
    }
}
