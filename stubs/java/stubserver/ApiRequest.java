// Stand-in for the app's server: one request as the handlers see it: method, path (no leading or
// trailing slash), path values, and every parameter (query, form, multipart text parts and the
// top-level fields of a JSON body) as text, plus the signed-in user found from the Bearer token.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;

class ApiRequest {

    final String method;
    final String path;
    final Map<String, String> params = new HashMap<>();
    final Map<String, String> pathParams = new HashMap<>();
    JsonObject json = new JsonObject();
    final JsonObject user;
    final String token;

    private ApiRequest(String method, String path, String token, JsonObject user) {
        this.method = method;
        this.path = path;
        this.token = token;
        this.user = user;
    }

    static ApiRequest read(HttpExchange exchange, DataStore store) throws IOException {
        // An escaped slash (%2F) stays part of its segment, as a server's router keeps it.
        String rawPath = URLDecoder.decode(exchange.getRequestURI().getRawPath().replace("+", "%2B")
                .replaceAll("(?i)%2F", "%252F"), StandardCharsets.UTF_8);
        String path = rawPath.trim().replaceAll("^/+", "").replaceAll("/+$", "");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        // The scheme is matched as "Bearer " with that exact case and a single space. HTTP treats
        // scheme names as case-insensitive, so a header such as "bearer xyz" leaves the request
        // without a user here.
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        ApiRequest request = new ApiRequest(exchange.getRequestMethod().toUpperCase(), path, token,
                token == null ? null : store.userByToken(token));
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && type != null) {
            String text = new String(body, StandardCharsets.UTF_8);
            // Media types are matched by a case-sensitive prefix, though HTTP compares them
            // without regard to case. A body sent with no Content-Type is not read at all.
            if (type.startsWith("application/json")) {
                JsonElement element = JsonParser.parseString(text);
                if (element.isJsonObject()) {
                    request.json = element.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : request.json.entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            request.params.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text, request.params);
            } else if (type.startsWith("multipart/")) {
                parseMultipart(text, type, request.params);
            }
        }
        return request;
    }

    /** The named value, or null. */
    String str(String name) {
        String value = pathParams.get(name);
        if (value == null) {
            value = params.get(name);
        }
        return value == null || value.isEmpty() || value.equals("null") ? null : value;
    }

    int integer(String name, int fallback) {
        String value = str(name);
        try {
            return value == null ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The signed-in user, or an error answer 401 as the server gives to a request with no valid token. */
    JsonObject requireUser() throws ApiError {
        if (user == null) {
            throw new ApiError(HTTP_UNAUTHORIZED, "Unauthenticated.");
        }
        return user;
    }

    long userId() throws ApiError {
        return requireUser().get("id").getAsLong();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            // A name given twice keeps only its last value. A body field of the same name
            // overwrites a query field, since the query is parsed first. Forms and query strings
            // may repeat a name to send a list.
            into.put(key.trim(), value);
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** Text parts become parameters; a file part is kept as its file name. */
    private static void parseMultipart(String text, String type, Map<String, String> into) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                into.put(name.group(1), file.find() ? file.group(1) : value);
            }
        }
    }
}
