/*
 * Declares the sign-out call. An implementation sends it and tells the view whether it worked.
 */
package com.telretix.app.presenter;

/**
 * Account calls of the profile screen; results go to a
 * {@link com.telretix.app.listener.LoginViewListener}.
 */
public interface LoginPresenter {
    void logout(String token);
}
