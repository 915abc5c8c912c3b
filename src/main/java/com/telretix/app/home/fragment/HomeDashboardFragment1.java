/*
 * Reuses the parent's loading and tap routing with a different layout, then fills a greeting. The
 * greeting is set after super.onViewCreated, once the sections request has already started.
 */
package com.telretix.app.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;

/**
 * Home page content of the new layout: the same sections, under a greeting with the user's name.
 */
public class HomeDashboardFragment1 extends HomeDashboardFragment {

    @Override
    protected int getLayoutId() {
        // The layout must still carry the parent's view ids as well as txt_greeting.
        return R.layout.fragment_home_dashboard_1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView greeting = view.findViewById(R.id.txt_greeting);
        String name = PathshalaApplication.getInstance().getUserName();
        // A null or empty name falls back to the plain welcome string; otherwise the name is
        // formatted into lbl_hello_name.
        greeting.setText(name == null || name.isEmpty() ? getString(R.string.lbl_welcome)
                : getString(R.string.lbl_hello_name, name));
    }
}
