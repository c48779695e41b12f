package model;

import com.google.gson.JsonObject;

import app.model.ThemeValue;

public class ThemeConfig extends theme.ThemeConfig {

    public ThemeConfig(JsonObject json) {
        super(json);
    }

    public ThemeValue getBool(String key) {
        return find(key);
    }

    public ThemeValue getInt(String key) {
        return find(key);
    }

    public ThemeValue getString(String key) {
        return find(key);
    }
}
