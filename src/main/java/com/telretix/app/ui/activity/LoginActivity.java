package com.telretix.app.ui.activity;

import com.telretix.app.OtpLogin.OtpLoginActivity;

/**
 * The sign-in screen under the name that ProfileActivity and CourseDetailActivity open.
 */
public class LoginActivity extends OtpLoginActivity {
}
