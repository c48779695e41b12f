/*
 * Flattens a JSON object into a key-to-value map once, at construction. Only primitives are kept;
 * nested objects, arrays and JSON nulls are skipped. Every typed getter returns the same wrapper
 * as get(), so the caller must know the stored type.
 */
package app.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

// The app config (APP_* keys): strings, whole numbers and booleans from its JSON.
public final class ThemeConfig {
    private final Map<String, Object> values = new HashMap<>();

    public ThemeConfig(JsonObject json) {
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
                // Booleans stay Boolean, numbers become Integer (a decimal such as 1.5 becomes 1),
                // and everything else is kept as a String.
                values.put(entry.getKey(), value.isBoolean() ? (Object) value.getAsBoolean()
                        : value.isNumber() ? (Object) value.getAsInt() : value.getAsString());
            }
        }
    }

    public ThemeValue get(String key) {
        // A missing key gives null, not a wrapper holding null.
        return values.containsKey(key) ? new ThemeValue(values.get(key)) : null;
    }

    public ThemeValue getInt(String key) {
        return get(key);
    }

    public ThemeValue getString(String key) {
        return get(key);
    }

    public ThemeValue getStringValue(String key) {
        return get(key);
    }

    public ThemeValue getColor(String key) {
        return get(key);
    }

    public ThemeValue getBoolean(String key) {
        return get(key);
    }
}
