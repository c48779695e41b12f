/*
 * Serializes any object to a JSON string with one reused Gson instance.
 */
package json;

import com.google.gson.Gson;

public final class JsonConverter {
    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
