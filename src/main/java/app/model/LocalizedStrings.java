package app.model;

import com.google.gson.JsonObject;

public final class LocalizedStrings extends config.LocalizedStrings {

    public LocalizedStrings(JsonObject json) {
        super(json);
    }
}
