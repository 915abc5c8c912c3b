/*
 * Callbacks the login presenter invokes, one success and one failure method per account call, plus
 * onErrorCode for replies carrying an error code.
 */
package com.telretix.app.listener;

import com.telretix.app.response.login.CommonBaseResponse;
import com.telretix.app.response.login.LoginResponse;
import com.telretix.app.response.login.SocialAuthResponse;
import com.telretix.app.response.profile.UserResponse;

/**
 * Results of the account calls made by {@link com.telretix.app.presenter.LoginPresenter}.
 */
public interface LoginViewListener {
    void onOTPSuccess(CommonBaseResponse commonBaseResponse);

    void onOTPFailure(String message);

    void onLoginSuccess(LoginResponse loginResponse);

    void onLoginFailure(String message);

    void onLogoutSuccess(CommonBaseResponse commonBaseResponse);

    void onLogoutFailure(String message);

    void onSocialValidationSuccess(SocialAuthResponse socialAuthResponse);

    void onSocialValidationFailure(String message);

    void onUserDataSuccess(UserResponse userResponse);

    void onUserDataFailure(String message);

    /**
     * Gets the numeric error code together with the parsed reply body.
     */
    void onErrorCode(int errorCode, CommonBaseResponse commonBaseResponse);
}
