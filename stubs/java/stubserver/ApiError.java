// Stand-in for the app's server: an error answer (HTTP code and message) in the shape the app reads
// from an error body (AppUtils.getErrorResponse → CommonBaseResponse: status, message).
package stubserver;

import com.google.gson.JsonObject;

class ApiError extends Exception {

    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    JsonObject body() {
        JsonObject body = new JsonObject();
        body.addProperty("status", "error");
        body.addProperty("success", "false");
        body.addProperty("message", getMessage());
        JsonObject response = new JsonObject();
        response.addProperty("msg", getMessage());
        body.add("response", response);
        return body;
    }
}
