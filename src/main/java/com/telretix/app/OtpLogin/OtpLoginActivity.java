/*
 * Runs a two-step phone login. sendOtp checks for a ten-digit number, stores it in mPhone and asks
 * for a code; on success the code field and verify button appear. verifyOtp sends the code with
 * the stored number, takes an access token from the reply and saves the token and user fields into
 * PathshalaApplication. It then loads the user's saved categories before leaving for the next
 * screen. Replies arrive as untyped Objects and are turned into a JsonObject tree, so the helpers
 * at the bottom can find fields at the top level or nested under response and user.
 */
package com.telretix.app.OtpLogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.response.preference.PreferenceData;
import com.telretix.app.response.preference.PreferenceResponse;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.utils.ScreenNavigationUtill;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in with a phone number and a one-time code (POST auth/otp): "send_otp" asks the server to
 * send a code, "verify_otp" checks it and answers the access token and the user. The token and the
 * user land in PathshalaApplication, where the screens and CommunicationManager read them.
 * Then the screen that ScreenNavigationUtill picks opens, or the course the user came from
 * ("CourseId").
 */
public class OtpLoginActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String ACTION_SEND_OTP = "send_otp";
    public static final String ACTION_VERIFY_OTP = "verify_otp";

    private EditText edtPhone;
    private EditText edtOtp;
    private Button btnSendOtp;
    private Button btnVerifyOtp;
    private TextView txtMessage;
    private ProgressBar progressBar;
    private Long mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_login);
        edtPhone = findViewById(R.id.edt_phone);
        edtOtp = findViewById(R.id.edt_otp);
        btnSendOtp = findViewById(R.id.btn_send_otp);
        btnVerifyOtp = findViewById(R.id.btn_verify_otp);
        txtMessage = findViewById(R.id.txt_message);
        progressBar = findViewById(R.id.progress_bar);
        btnSendOtp.setOnClickListener(this);
        btnVerifyOtp.setOnClickListener(this);
        // Only the phone step is visible at start.
        showOtpStep(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_send_otp) {
            sendOtp();
        } else if (id == R.id.btn_verify_otp) {
            verifyOtp();
        }
    }

    private void showOtpStep(boolean show) {
        edtOtp.setVisibility(show ? View.VISIBLE : View.GONE);
        btnVerifyOtp.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showMessage(String message) {
        // Null or empty text hides the message view instead of leaving a blank line.
        txtMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        txtMessage.setText(message);
    }

    private void sendOtp() {
        String phone = edtPhone.getText().toString().trim();
        // Exactly ten digits are required after trimming; a number with a space or a leading plus
        // fails the digits check.
        if (phone.length() != 10 || !TextUtils.isDigitsOnly(phone)) {
            showMessage(getString(R.string.msg_enter_valid_phone));
            return;
        }
        if (!NetworkUtil.checkNetworkStatus(this)) {
            showMessage(getString(R.string.connection_error));
            return;
        }
        // Stored before the request, so verifyOtp reuses this number. It stays set even if this
        // send fails, and ten digits always fit in a Long.
        mPhone = Long.valueOf(phone);
        Call<Object> call = authOtp(ACTION_SEND_OTP, null);
        // When CommunicationManager returns no call, this stops without showing a message or the
        // progress bar.
        if (call == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                progressBar.setVisibility(View.GONE);
                JsonObject body = toJsonObject(response.body());
                // Success needs both an HTTP success and a body status of success or no status.
                // Otherwise the server's message is shown, taken from the body or, for error
                // codes, from the parsed error body, with a fixed fallback text.
                if (response.isSuccessful() && isSuccessStatus(body)) {
                    showMessage(getString(R.string.msg_otp_sent));
                    showOtpStep(true);
                } else {
                    showMessage(messageOf(body != null ? body : errorBodyOf(response), getString(R.string.msg_otp_send_failed)));
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showMessage(getString(R.string.connection_error));
            }
        });
    }

    private void verifyOtp() {
        String otp = edtOtp.getText().toString().trim();
        // mPhone exists only in this activity instance. If no send has stored a number, as after
        // the activity is recreated, verify asks for the code again instead of calling the server.
        if (mPhone == null || TextUtils.isEmpty(otp)) {
            showMessage(getString(R.string.msg_enter_otp));
            return;
        }
        if (!NetworkUtil.checkNetworkStatus(this)) {
            showMessage(getString(R.string.connection_error));
            return;
        }
        Call<Object> call = authOtp(ACTION_VERIFY_OTP, otp);
        if (call == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                progressBar.setVisibility(View.GONE);
                JsonObject body = toJsonObject(response.body());
                String token = null;
                JsonObject data = null;
                if (response.isSuccessful() && isSuccessStatus(body)) {
                    // The token may sit under a response object or at the top level. A nested
                    // reply uses the inner object, and a flat reply uses the body itself.
                    data = body.has("response") && body.get("response").isJsonObject() ? body.getAsJsonObject("response") : body;
                    token = stringOf(data, "access_token");
                }
                // A reply that passed the status check but has no token is treated as a wrong
                // code, the same way as an HTTP error.
                if (TextUtils.isEmpty(token)) {
                    showMessage(messageOf(body != null ? body : errorBodyOf(response), getString(R.string.msg_invalid_otp)));
                    return;
                }
                // The user fields are looked for under user in the same way, falling back to the
                // data object itself.
                saveUser(token, data.has("user") && data.get("user").isJsonObject() ? data.getAsJsonObject("user") : data);
                loadPreferencesAndContinue();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showMessage(getString(R.string.connection_error));
            }
        });
    }

    private Call<Object> authOtp(String action, String otp) {
        // The client id string resource must parse as a long; otherwise Long.valueOf throws
        // NumberFormatException inside the click handler.
        return CommunicationManager.getInstance().authOtp(action, mPhone,
                Long.valueOf(getString(R.string.otp_client_id)), getString(R.string.otp_client_secret), otp);
    }

    /**
     * Keeps the token and the user where PathshalaApplication reads them (and logout clears them).
     */
    private void saveUser(String token, JsonObject user) {
        PathshalaApplication application = PathshalaApplication.getInstance();
        application.setToken(token);
        application.setUserName(stringOf(user, "name"));
        application.setProfileUrl(stringOf(user, "avatar"));
        String userId = stringOf(user, "id");
        // The id is stored only when it is all digits, for example "42" after stringOf strips
        // "42.0". A missing or non-numeric id leaves the stored id as it was.
        if (userId != null && TextUtils.isDigitsOnly(userId)) {
            application.setPathshalaUserId(Integer.parseInt(userId));
        }
        // The logged-in flag is set last, after the token and profile fields are in place.
        application.setUserLoggedIn(true);
    }

    /**
     * A returning user's categories come from the server (GET preference), so the category screen
     * opens only for a user who has none. A failed request just goes on.
     */
    private void loadPreferencesAndContinue() {
        Call<PreferenceResponse> call = CommunicationManager.getInstance().getPreferences();
        if (call == null) {
            openNextScreen();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<PreferenceResponse>() {
            @Override
            public void onResponse(Call<PreferenceResponse> call, Response<PreferenceResponse> response) {
                progressBar.setVisibility(View.GONE);
                PreferenceResponse body = response.body();
                // Only a non-empty list replaces the stored categories. An empty, unsuccessful or
                // failed reply keeps whatever the application already holds.
                if (response.isSuccessful() && body != null && body.getResponse() != null && !body.getResponse().isEmpty()) {
                    // Ids and names are filled in step, so index i of each list refers to the same
                    // category.
                    List<Integer> ids = new ArrayList<>();
                    List<String> names = new ArrayList<>();
                    for (PreferenceData preference : body.getResponse()) {
                        ids.add(preference.getCategoryId());
                        names.add(preference.getCategoryName());
                    }
                    PathshalaApplication.getInstance().setPreferenceCategoryList(ids);
                    PathshalaApplication.getInstance().setPreferenceNameCategoryList(names);
                }
                openNextScreen();
            }

            @Override
            public void onFailure(Call<PreferenceResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                openNextScreen();
            }
        });
    }

    private void openNextScreen() {
        // -1 is the default when no CourseId extra came in, which sends the user to the screen
        // ScreenNavigationUtill chooses.
        int courseId = getIntent().getIntExtra("CourseId", -1);
        Intent intent;
        if (courseId != -1) {
            intent = new Intent(this, CourseDetailActivity.class);
            intent.putExtra("CourseId", courseId);
        } else {
            intent = ScreenNavigationUtill.ScreenNavigation(this);
        }
        // finish runs even when no intent comes back, so the login screen closes either way.
        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }

    private static JsonObject errorBodyOf(Response<?> response) {
        try {
            if (response.errorBody() == null) {
                return null;
            }
            // The error body is read as text and parsed. Any read or parse failure, or a
            // non-object reply, gives null, which sends the caller to its fallback text.
            JsonElement element = JsonParser.parseString(response.errorBody().string());
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject toJsonObject(Object body) {
        if (body == null) {
            return null;
        }
        // Gson rebuilds a JSON tree from whatever object Retrofit produced, so every field lookup
        // below works on a single type.
        JsonElement element = new Gson().toJsonTree(body);
        return element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /**
     * A reply without a status counts as success; otherwise the status must read "success".
     */
    private static boolean isSuccessStatus(JsonObject body) {
        if (body == null) {
            return false;
        }
        String status = stringOf(body, "status");
        // The comparison ignores case: "SUCCESS" passes, while "error" or "failed" fails.
        return status == null || status.equalsIgnoreCase("success");
    }

    private static String messageOf(JsonObject body, String fallback) {
        String message = body == null ? null : stringOf(body, "message");
        return TextUtils.isEmpty(message) ? fallback : message;
    }

    private static String stringOf(JsonObject object, String key) {
        // A key holding an object or an array also gives null, the same as a missing key or JSON
        // null.
        if (object == null || !object.has(key) || object.get(key).isJsonNull() || !object.get(key).isJsonPrimitive()) {
            return null;
        }
        String value = object.get(key).getAsString();
        // Gson reads untyped numbers as doubles, so an id 7 arrives as "7.0".
        if (value.endsWith(".0") && TextUtils.isDigitsOnly(value.substring(0, value.length() - 2))) {
            // Example: "7.0" becomes "7" and "12.0" becomes "12". "7.5" and "v1.0" stay as they
            // are, because the part before ".0" must be all digits.
            value = value.substring(0, value.length() - 2);
        }
        return value;
    }
}
