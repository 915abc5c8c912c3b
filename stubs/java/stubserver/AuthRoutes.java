// Stand-in for the app's server: sign-in and sign-out. The OTP sign-in is a plain stand-in of an
// SMS service: it sends nothing and accepts the OTP that the data file gives for that phone.
//   POST auth/otp (form: action, phone, client_id, client_secret, name, email, otp)
//        no otp      → { status: success, message, response: { msg, phone, otp_sent: true } }
//        right otp   → { status: success, message, response: { access_token, token_type: "Bearer", user: {...} },
//                        access_token, user }  (token and user also at the top level)
//        wrong otp   → HTTP 422 { status: error, message: "Invalid OTP..." }; unknown phone → HTTP 404
//   POST signout     → CommonBaseResponse { status: success, message, response: { msg } } and the token ends
//   GET  auth/user   → { status: success, response: user }
//   (POST v2/device: NotifyRoutes)
package stubserver;

import com.google.gson.JsonObject;

import static java.net.HttpURLConnection.HTTP_NOT_FOUND;

final class AuthRoutes {

    private AuthRoutes() {
    }

    static void register() {
        StubServer.route("POST", "auth/otp", AuthRoutes::authOtp);
        StubServer.route("POST", "signout", r -> {
            if (r.token != null) {
                StubServer.store().signOut(r.token);
            }
            return Json.message("Logged out successfully");
        });
        StubServer.route("GET", "auth/user", r -> Json.ok(DataStore.publicUser(r.requireUser())));
    }

    private static JsonObject authOtp(ApiRequest r) throws ApiError {
        String phone = r.str("phone");
        if (phone == null) {
            throw new ApiError(422, "Please enter your phone number.");
        }
        DataStore store = StubServer.store();
        JsonObject user = store.userByPhone(phone);
        if (user == null) {
            throw new ApiError(HTTP_NOT_FOUND, "No account is registered with this phone number.");
        }
        String otp = r.str("otp");
        if (otp == null) {
            JsonObject body = Json.message("OTP sent to " + phone);
            JsonObject response = body.getAsJsonObject("response");
            response.addProperty("phone", phone);
            response.addProperty("otp_sent", true);
            return body;
        }
        if (!user.has("otp") || !user.get("otp").getAsString().equals(otp.trim())) {
            throw new ApiError(422, "Invalid OTP. Please check the code and try again.");
        }
        String token = store.signIn(user);
        JsonObject publicUser = DataStore.publicUser(user);
        JsonObject response = Json.obj("access_token", token, "token_type", "Bearer", "user", publicUser);
        JsonObject body = Json.ok(response);
        body.addProperty("message", "Login successful");
        body.addProperty("access_token", token);
        body.add("user", publicUser.deepCopy());
        return body;
    }
}
