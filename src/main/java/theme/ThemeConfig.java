package theme;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

// The app config (APP_* keys): strings, whole numbers and booleans from its JSON.
public class ThemeConfig {
    private final Map<String, Object> values = new HashMap<>();

    public ThemeConfig(JsonObject json) {
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
                values.put(entry.getKey(), value.isBoolean() ? (Object) value.getAsBoolean()
                        : value.isNumber() ? (Object) value.getAsInt() : value.getAsString());
            }
        }
    }

    public app.model.ThemeValue find(String key) {
        return values.containsKey(key) ? new app.model.ThemeValue(values.get(key)) : null;
    }
}
