// Stand-in for the app's server: the answer envelopes its endpoints use.
//   ok(response):   { "status": "success", "success": "true", "message": ..., "response": X }
//   data(payload):  { "status": "success", "success": "true", "message": ..., "data": X }
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class Json {

    private Json() {
    }

    static JsonObject ok(JsonElement response) {
        JsonObject body = flags("OK");
        body.add("response", response);
        return body;
    }

    static JsonObject data(JsonElement data) {
        JsonObject body = flags("OK");
        body.add("data", data);
        return body;
    }

    /** A plain success with a message, in the CommonBaseResponse shape (status, message, response.msg). */
    static JsonObject message(String message) {
        JsonObject body = flags(message);
        JsonObject response = new JsonObject();
        response.addProperty("msg", message);
        body.add("response", response);
        return body;
    }

    private static JsonObject flags(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.addProperty("success", "true");
        body.addProperty("message", message);
        return body;
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            String key = (String) keyValues[i];
            if (value == null) {
                object.add(key, null);
            } else if (value instanceof JsonElement) {
                object.add(key, (JsonElement) value);
            } else if (value instanceof Number) {
                object.add(key, new JsonPrimitive((Number) value));
            } else if (value instanceof Boolean) {
                object.add(key, new JsonPrimitive((Boolean) value));
            } else {
                object.add(key, new JsonPrimitive(value.toString()));
            }
        }
        return object;
    }

    static long id(JsonObject record) {
        return record.get("id").getAsLong();
    }
}
