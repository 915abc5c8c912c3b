/*
 * Subclasses call setUpToolBar once their layout is set; it turns the toolbar into the action bar
 * and places the title, and onOptionsItemSelected then closes the screen when that bar's up arrow
 * is tapped.
 */
package com.telretix.app.ui.activity;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telretix.app.R;

/**
 * Base of the detail screens with their own toolbar (id {@code toolbar} in the screen's layout).
 */
public class PathshalaActivity extends AppCompatActivity {

    /**
     * Sets the layout's toolbar as the action bar with the given title and an up arrow. Call after
     * setContentView.
     */
    public void setUpToolBar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A layout without a toolbar gets no action bar, no title and no up arrow, and no error is
        // raised.
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        TextView titleText = findViewById(R.id.toolbar_title);
        if (getSupportActionBar() != null) {
            // With a title view in the layout the bar's own title stays empty.
            getSupportActionBar().setTitle(titleText != null ? "" : title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }
        // For example, CartActivity's title goes into toolbar_title when the layout has one and
        // into the bar's own title otherwise.
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /** The up arrow that setUpToolBar shows leaves the screen. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
