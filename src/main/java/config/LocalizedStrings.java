package config;

import com.google.gson.JsonObject;

public class LocalizedStrings extends model.LocalizedStrings {

    public LocalizedStrings(JsonObject json) {
        super(json);
    }
}
