/*
 * Sends the sign-out request and turns the reply into one of two listener calls. A success needs a
 * 2xx reply whose body carries a status. Anything else becomes a failure message, taken from the
 * server's error body when AppUtils can read it and otherwise a fixed text.
 */
package com.telretix.app.presenter;

import com.telretix.app.listener.LoginViewListener;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.response.login.CommonBaseResponse;
import com.telretix.app.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the account calls through {@link CommunicationManager} (which adds the user's token to
 * each request) and reports the results to the view.
 */
public class LoginPresenterImpl implements LoginPresenter {

    private static final String GENERIC_ERROR = "Something went wrong, please try again.";

    private final LoginViewListener listener;

    public LoginPresenterImpl(LoginViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void logout(String token) {
        Call<CommonBaseResponse> call = CommunicationManager.getInstance().logout();
        call.enqueue(new Callback<CommonBaseResponse>() {
            @Override
            public void onResponse(Call<CommonBaseResponse> call, Response<CommonBaseResponse> response) {
                // A 2xx reply with no body or no status counts as a failure, so onLogoutSuccess
                // never receives a body without a status.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() != null) {
                    listener.onLogoutSuccess(response.body());
                } else {
                    CommonBaseResponse error = AppUtils.getErrorResponse(response.errorBody());
                    // Falls back to GENERIC_ERROR when AppUtils returns no response or one without
                    // a message, so the view always gets non-null text.
                    listener.onLogoutFailure(error != null && error.getMessage() != null ? error.getMessage() : GENERIC_ERROR);
                }
            }

            @Override
            public void onFailure(Call<CommonBaseResponse> call, Throwable t) {
                // Network errors and other exceptions carry no server text, so the fixed message
                // is used.
                listener.onLogoutFailure(GENERIC_ERROR);
            }
        });
    }
}
