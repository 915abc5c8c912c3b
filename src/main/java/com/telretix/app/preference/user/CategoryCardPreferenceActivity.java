/*
 * Fetches the categories, shows them through CategoryCardAdapter and saves the user's pick before
 * moving on. onCreate wires the list and a Continue button that starts disabled. loadCategories
 * fills the adapter, and onCategoryChecked enables the button only while at least one card is
 * ticked. savePreferences posts the ticked ids; on success it stores them in the application
 * object and in local preferences, then opens the next screen. All messages go through one text
 * view, which showMessage hides when passed null.
 */
package com.telretix.app.preference.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.filter.FilterBaseResponse;
import com.telretix.app.filter.FilterCategoryBaseModel;
import com.telretix.app.home.activity.HomeActivity;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.preference.TelreTixPreferences;
import com.telretix.app.request.PreferenceRequest;
import com.telretix.app.response.preference.PreferenceResponse;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.utils.ScreenNavigationUtill;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the user pick the categories to learn in: the categories that basecategoryfilter offers,
 * as cards to tick. The pick is sent to the server (POST preference) and kept in
 * PathshalaApplication's preference lists; then the next
 * screen opens.
 */
public class CategoryCardPreferenceActivity extends AppCompatActivity implements CategoryCardAdapter.OnCategoryCheckedListener {

    private CategoryCardAdapter mAdapter;
    private ProgressBar mProgressBar;
    private TextView mMessage;
    private Button mBtnContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_card_preference);
        mProgressBar = findViewById(R.id.progress_bar);
        mMessage = findViewById(R.id.txt_message);
        mBtnContinue = findViewById(R.id.btn_continue);
        RecyclerView categoryList = findViewById(R.id.rv_categories);
        mAdapter = new CategoryCardAdapter(this, this);
        categoryList.setAdapter(mAdapter);
        // Stays disabled until the adapter reports a tick, because there is nothing to save before
        // then.
        mBtnContinue.setEnabled(false);
        mBtnContinue.setOnClickListener(v -> savePreferences());
        loadCategories();
    }

    private void loadCategories() {
        // With no network, no request is made and the list stays empty; this screen offers no
        // retry.
        if (!NetworkUtil.checkNetworkStatus(this)) {
            showMessage(getString(R.string.connection_error));
            return;
        }
        Call<FilterBaseResponse> call = CommunicationManager.getInstance().dynamic_filterApi();
        // A null call ends the load with no progress bar and no message.
        if (call == null) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<FilterBaseResponse>() {
            @Override
            public void onResponse(Call<FilterBaseResponse> call, Response<FilterBaseResponse> response) {
                mProgressBar.setVisibility(View.GONE);
                FilterBaseResponse body = response.body();
                // An empty category list is handled like a failed response and shows the no-data
                // message.
                if (response.isSuccessful() && body != null && body.getResponse() != null && !body.getResponse().isEmpty()) {
                    mAdapter.setCategories(body.getResponse());
                    // Hides any earlier message once categories are shown.
                    showMessage(null);
                } else {
                    showMessage(getString(R.string.no_data));
                }
            }

            @Override
            public void onFailure(Call<FilterBaseResponse> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                showMessage(getString(R.string.connection_error));
            }
        });
    }

    @Override
    public void onCategoryChecked(int checkedCount) {
        mBtnContinue.setEnabled(checkedCount > 0);
    }

    private void savePreferences() {
        List<FilterCategoryBaseModel> checked = mAdapter.getCheckedCategories();
        // Nothing is sent for an empty pick, which also keeps ids.get(0) in keepPreferences from
        // failing.
        if (checked.isEmpty()) {
            return;
        }
        if (!NetworkUtil.checkNetworkStatus(this)) {
            showMessage(getString(R.string.connection_error));
            return;
        }
        // ids and names are filled in the same loop, so index i of both lists refers to the same
        // category. For picks B then A, ids is [idB, idA] and names is [B, A].
        List<Integer> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (FilterCategoryBaseModel category : checked) {
            ids.add(category.getId());
            names.add(category.getValue());
        }
        PreferenceRequest request = new PreferenceRequest();
        request.setCategoryIds(ids);
        Call<PreferenceResponse> call = CommunicationManager.getInstance().addPreferences(request);
        if (call == null) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        // Disabled while the request runs so a second tap cannot post the pick twice. Both
        // callbacks enable it again.
        mBtnContinue.setEnabled(false);
        call.enqueue(new Callback<PreferenceResponse>() {
            @Override
            public void onResponse(Call<PreferenceResponse> call, Response<PreferenceResponse> response) {
                mProgressBar.setVisibility(View.GONE);
                mBtnContinue.setEnabled(true);
                if (response.isSuccessful()) {
                    // Local state is written only after the server accepts the pick, so a failed
                    // post leaves the stored preferences unchanged.
                    keepPreferences(ids, names);
                    openNextScreen();
                } else {
                    showMessage(getString(R.string.generic_error_msg));
                }
            }

            @Override
            public void onFailure(Call<PreferenceResponse> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                mBtnContinue.setEnabled(true);
                showMessage(getString(R.string.connection_error));
            }
        });
    }

    /**
     * Ids and names are kept as parallel lists; the first pick becomes the selected category.
     */
    private void keepPreferences(List<Integer> ids, List<String> names) {
        PathshalaApplication.getInstance().setPreferenceCategoryList(ids);
        PathshalaApplication.getInstance().setPreferenceNameCategoryList(names);
        // ids.get(0) cannot fail here, because savePreferences returns early when the pick is
        // empty.
        new TelreTixPreferences(this).addOrUpdateInt(PathshalaApplication.KEY_SELECTED_PREFERENCE_DATA_ID, ids.get(0));
    }

    private void openNextScreen() {
        // Falls back to HomeActivity when ScreenNavigationUtill returns no intent.
        Intent intent = ScreenNavigationUtill.ScreenNavigation(this);
        startActivity(intent != null ? intent : new Intent(this, HomeActivity.class));
        // Finishes this screen so that Back does not return to the category pick.
        finish();
    }

    private void showMessage(String message) {
        // Null hides the view and any other text shows it, so a single call both sets and clears
        // the message.
        mMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);
        mMessage.setText(message);
    }
}
