package app.model;

import com.google.gson.JsonObject;

public final class LocalizedStrings extends config.LocalizedStrings {

    public LocalizedStrings(JsonObject json) {
        super(json);
    }

    public LocalizedString b(String key, String fallback) {
        return get(key, fallback);
    }
}
