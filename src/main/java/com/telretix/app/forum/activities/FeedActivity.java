/*
 * Loads the forum feed into a list with pull-to-refresh and an empty-state text. onCreate wires
 * the list and the refresh gesture to loadFeed. loadFeed picks a request from the intent's post id
 * and keeps at most one request in flight. On a reply, it converts the generic data to posts and
 * replaces the adapter's contents. mIsRequestSent, the adapter and the empty text are shared
 * between loadFeed and its two callbacks.
 */
package com.telretix.app.forum.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telretix.app.R;
import com.telretix.app.forum.adapter.FeedAdapter;
import com.telretix.app.forum.model.post.FeedDataModel;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.ui.activity.BaseActivity;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.viewall_model.ViewAllStatusModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Community (forum) tab: the posts of the forum feed (GET posts). Started from the bottom
 * navigation, or from a forum notification with "post_id" to show that post.
 */
public class FeedActivity extends BaseActivity {

    public static final String EXTRA_POST_ID = "post_id";

    private FeedAdapter mAdapter;
    private TextView mEmptyText;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True while a request is in flight. loadFeed returns early while it is set, and both
     * callbacks reset it.
     */
    private boolean mIsRequestSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These views come from the layout returned by getContentViewId, since this class never
        // sets a layout itself.
        mEmptyText = findViewById(R.id.empty_text);
        mSwipeRefreshLayout = findViewById(R.id.swipe_to_refresh);
        RecyclerView recyclerView = findViewById(R.id.rv_feed);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FeedAdapter();
        recyclerView.setAdapter(mAdapter);
        // A refresh reruns the same request, so a screen opened for one post reloads that post
        // rather than the whole feed.
        mSwipeRefreshLayout.setOnRefreshListener(this::loadFeed);
        loadFeed();
    }

    private void loadFeed() {
        // A second call during a request, or a call with no network, only stops the spinner and
        // re-evaluates the empty text from what is already shown.
        if (mIsRequestSent || !NetworkUtil.checkNetworkStatus(this)) {
            mSwipeRefreshLayout.setRefreshing(false);
            mEmptyText.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            return;
        }
        Call<ViewAllStatusModel> call;
        String postId = getIntent().getStringExtra(EXTRA_POST_ID);
        // Only an all-digit id selects one post: "123" becomes 123L, while "" or "12a" falls back
        // to the whole feed. The check also keeps Long.valueOf away from non-numeric text.
        if (postId != null && postId.matches("\\d+")) {
            call = CommunicationManager.getInstance().getSelectedFeedList(1, null, null, Long.valueOf(postId));
        } else {
            call = CommunicationManager.getInstance().getFeedList(1, null, null);
        }
        // A null call means no request was made. mIsRequestSent therefore stays false, and the
        // next refresh can try again.
        if (call == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        mIsRequestSent = true;
        call.enqueue(new Callback<ViewAllStatusModel>() {
            @Override
            public void onResponse(Call<ViewAllStatusModel> call, Response<ViewAllStatusModel> response) {
                mIsRequestSent = false;
                mSwipeRefreshLayout.setRefreshing(false);
                ViewAllStatusModel body = response.body();
                // A null body or missing data leaves the current posts in place instead of
                // clearing them.
                if (body != null && body.getResponse() != null && body.getResponse().getDataModel() != null) {
                    Gson gson = new Gson();
                    // The feed items come as generic data; a JSON round trip makes them posts.
                    List<FeedDataModel> posts = gson.fromJson(gson.toJson(body.getResponse().getDataModel()),
                            new TypeToken<List<FeedDataModel>>() {
                            }.getType());
                    // The list is cleared first because addToList appends; without this, each
                    // refresh would duplicate the posts.
                    mAdapter.clearList();
                    mAdapter.addToList(posts);
                }
                mEmptyText.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<ViewAllStatusModel> call, Throwable t) {
                // A failure keeps whatever posts were already shown and only updates the spinner
                // and empty text.
                mIsRequestSent = false;
                mSwipeRefreshLayout.setRefreshing(false);
                mEmptyText.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_feed;
    }

    @Override
    public String getCurrentActivity() {
        // These are values BaseActivity asks for: this screen reports itself as "FORUM" and uses
        // the forum navigation item below.
        return "FORUM";
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_forum;
    }
}
