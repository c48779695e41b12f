package app.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

// The app's texts (LBL_* keys) from their JSON; a missing key gives the caller's fallback.
public final class LocalizedStrings {
    private final Map<String, String> texts = new HashMap<>();

    public LocalizedStrings(JsonObject json) {
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            // Each value must be a JSON primitive. An object or null value throws, and the whole
            // text set fails to load.
            texts.put(entry.getKey(), entry.getValue().getAsString());
        }
    }

    public LocalizedString get(String key, String fallback) {
        String text = texts.get(key);
        return new LocalizedString(text != null ? text : fallback);
    }
}
