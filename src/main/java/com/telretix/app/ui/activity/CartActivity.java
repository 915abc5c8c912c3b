/*
 * Builds the cart screen and fetches the cart once in onCreate. When the reply arrives it refills
 * mCartItems and the adapter's titles in the same order, so a tapped row's position indexes the
 * matching cart entry. A tap opens CourseDetailActivity with the entry's course id as the CourseId
 * extra.
 */
package com.telretix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.response.cart.CartData;
import com.telretix.app.response.cart.CartGetBaseResponse;
import com.telretix.app.ui.adapter.SimpleTitleAdapter;
import com.telretix.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's cart (GET cart) as a plain list; a course in it opens its detail page.
 */
public class CartActivity extends PathshalaActivity {

    private ProgressBar mProgressBar;
    private TextView mEmptyText;
    private final List<CartData> mCartItems = new ArrayList<>();
    private SimpleTitleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        setUpToolBar(getString(R.string.lbl_my_cart));
        mProgressBar = findViewById(R.id.progress_bar);
        mEmptyText = findViewById(R.id.emptyText);
        RecyclerView list = findViewById(R.id.list_item);
        mAdapter = new SimpleTitleAdapter(this, position -> {
            CartData item = mCartItems.get(position);
            // An entry with a nested course uses that course's id; otherwise its type id is taken
            // as the course id, and a row with neither opens nothing.
            Integer courseId = item.getCourse() != null ? item.getCourse().getId() : item.getTypeId();
            if (courseId != null) {
                Intent intent = new Intent(this, CourseDetailActivity.class);
                intent.putExtra("CourseId", courseId.intValue());
                startActivity(intent);
            }
        });
        list.setAdapter(mAdapter);
        loadCart();
    }

    private void loadCart() {
        Call<CartGetBaseResponse> call = CommunicationManager.getInstance().getCart();
        // A null call is handled like no network: only the empty text shows and no request is
        // made.
        if (!NetworkUtil.checkNetworkStatus(this) || call == null) {
            mEmptyText.setVisibility(View.VISIBLE);
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<CartGetBaseResponse>() {
            @Override
            public void onResponse(Call<CartGetBaseResponse> call, Response<CartGetBaseResponse> response) {
                mProgressBar.setVisibility(View.GONE);
                // Clearing first keeps mCartItems and the titles built below index for index with
                // each other.
                mCartItems.clear();
                List<String> titles = new ArrayList<>();
                CartGetBaseResponse body = response.body();
                if (response.isSuccessful() && body != null && body.getResponse() != null) {
                    for (CartData item : body.getResponse()) {
                        mCartItems.add(item);
                        String name = item.getCourse() != null ? item.getCourse().getCourse_name() : item.getType();
                        // With an amount, the title reads the name, two spaces, the rupee_symbol
                        // string and the amount, so an item named Physics with amount 499 ends
                        // with that symbol followed by 499; without an amount only the name shows.
                        titles.add(item.getAmount() != null ? name + "  " + getString(R.string.rupee_symbol) + item.getAmount() : name);
                    }
                }
                // Set on every reply, so an unsuccessful or empty reply clears the list and shows
                // the empty text.
                mAdapter.setTitles(titles);
                mEmptyText.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<CartGetBaseResponse> call, Throwable t) {
                // On a failed request no rows are added and the empty text shows.
                mProgressBar.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.VISIBLE);
            }
        });
    }
}
