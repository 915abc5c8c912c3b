// Stand-in for the app's server: its data. Loaded from a JSON data file at start; what the app
// posts is kept here, in memory only, so later reads show it. The data file:
// {
//   "users":       [ { "id": 1, "name": "...", "phone": "9000000001", "otp": "1234", "token": "...", ... } ],
//                  the accounts; "otp" is the code the OTP sign-in accepts for that phone, "token"
//                  the access token it hands out (a token listed here is valid from the start);
//                  other fields are answered as the user object (never "otp"/"token").
//   "collections": { "<name>": [ { "id": 1, ... }, ... ] },
//                  records by collection, each in the JSON shape of the app's item model; the
//                  route handlers say which collection each endpoint reads (see *Routes files).
//   "settings":    { "topics": "a,b" }   extra answers of POST settings
// }
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class DataStore {

    private final JsonObject root;
    private final Map<String, List<JsonObject>> collections = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();

    private DataStore(JsonObject root) {
        this.root = root;
        JsonObject given = root.has("collections") ? root.getAsJsonObject("collections") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : given.entrySet()) {
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement record : e.getValue().getAsJsonArray()) {
                records.add(record.getAsJsonObject());
            }
            collections.put(e.getKey(), records);
        }
        List<JsonObject> users = new ArrayList<>();
        if (root.has("users")) {
            for (JsonElement user : root.getAsJsonArray("users")) {
                users.add(user.getAsJsonObject());
            }
        }
        collections.put("users", users);
        for (JsonObject user : users) {
            if (user.has("token")) {
                sessions.put(user.get("token").getAsString(), user);
            }
        }
    }

    static DataStore load(String dataFile) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        return new DataStore(JsonParser.parseString(text).getAsJsonObject());
    }

    // ---- users and sessions

    JsonObject userByToken(String token) {
        synchronized (this) {
            return sessions.get(token);
        }
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject user : list("users")) {
            if (user.has("phone") && digits(user.get("phone").getAsString()).equals(digits(phone))) {
                return user;
            }
        }
        return null;
    }

    /** Opens a session for the user and answers its token. */
    String signIn(JsonObject user) {
        if (!user.has("token")) {
            user.addProperty("token", "token-" + user.get("id").getAsString());
        }
        String token = user.get("token").getAsString();
        sessions.put(token, user);
        return token;
    }

    void signOut(String token) {
        sessions.remove(token);
    }

    /** The user as the app reads it: the record without its OTP and token. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("otp");
        copy.remove("token");
        return copy;
    }

    private static String digits(String text) {
        return text.replaceAll("\\D", "");
    }

    // ---- collections

    /** The records of a collection (made empty if the data file has none); changes are kept. */
    public List<JsonObject> list(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject find(String name, Object id) {
        if (id == null) {
            return null;
        }
        for (JsonObject record : list(name)) {
            if (record.has("id") && record.get("id").getAsString().equals(id.toString())) {
                return record;
            }
        }
        return null;
    }

    /** Adds a record, giving it the next free id when it has none. */
    JsonObject add(String name, JsonObject record) {
        List<JsonObject> records = list(name);
        if (!record.has("id")) {
            long max = 0;
            for (JsonObject r : records) {
                if (r.has("id") && r.get("id").isJsonPrimitive() && r.get("id").getAsJsonPrimitive().isNumber()) {
                    max = Math.max(max, r.get("id").getAsLong());
                }
            }
            record.addProperty("id", max + 1);
        }
        records.add(record);
        return record;
    }

    List<JsonObject> where(String name, Predicate<JsonObject> test) {
        return list(name).stream().filter(test).collect(Collectors.toList());
    }

    JsonObject settings() {
        return root.has("settings") ? root.getAsJsonObject("settings") : new JsonObject();
    }

    // ---- record tests and paging

    /** True when the field equals the value as text (a null value matches every record). */
    static Predicate<JsonObject> fieldIs(String field, String value) {
        return r -> value == null || (r.has(field) && !r.get(field).isJsonNull()
                && text(r.get(field)).equalsIgnoreCase(value));
    }

    /** True when any of these text fields contains the search text (a null search matches all). */
    static Predicate<JsonObject> matches(String search, String... fields) {
        if (search == null) {
            return r -> true;
        }
        String needle = search.toLowerCase(Locale.ROOT).trim();
        return r -> {
            for (String field : fields) {
                if (r.has(field) && !r.get(field).isJsonNull()
                        && text(r.get(field)).toLowerCase(Locale.ROOT).contains(needle)) {
                    return true;
                }
            }
            return false;
        };
    }

    static String text(JsonElement element) {
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(record.deepCopy());
        }
        return array;
    }

    /**
     * One page of records in the paginated shape the app's models read: current_page, data,
     * last_page, per_page, total, from, to, next_page_url, prev_page_url, path.
     */
    static JsonObject page(List<JsonObject> records, int page, int perPage, String path) {
        if (page < 1) {
            page = 1;
        }
        if (perPage < 1) {
            perPage = 10;
        }
        int total = records.size();
        int lastPage = Math.max(1, (total + perPage - 1) / perPage);
        int from = Math.min(total, (page - 1) * perPage);
        int to = Math.min(total, from + perPage);
        String url = "http://127.0.0.1/" + path + "?page=";
        JsonObject result = new JsonObject();
        result.addProperty("current_page", page);
        result.add("data", array(records.subList(from, to)));
        result.addProperty("first_page_url", url + 1);
        result.addProperty("from", to > from ? from + 1 : 0);
        result.addProperty("last_page", lastPage);
        result.addProperty("last_page_url", url + lastPage);
        if (page < lastPage) {
            result.addProperty("next_page_url", url + (page + 1));
        } else {
            result.add("next_page_url", null);
        }
        if (page > 1) {
            result.addProperty("prev_page_url", url + (page - 1));
        } else {
            result.add("prev_page_url", null);
        }
        result.addProperty("path", "http://127.0.0.1/" + path);
        result.addProperty("per_page", perPage);
        result.addProperty("to", to);
        result.addProperty("total", total);
        return result;
    }
}
