/*
 * Shows the comments of one forum post in a list, with a back button and an empty-state text.
 * onCreate reads the post and comment ids from the intent, sends one request and fills the adapter
 * from the reply. There is no refresh or retry.
 */
package com.telretix.app.forum.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.forum.adapter.CommentAdapter;
import com.telretix.app.forum.model.getcommentmodel.GetCommentListModel;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The comments of one forum post (GET posts/comments). Started from a forum notification with
 * "post_id" and "comment_id" (Strings).
 */
public class FeedCommentActivity extends AppCompatActivity {

    public static final String EXTRA_POST_ID = "post_id";
    public static final String EXTRA_COMMENT_ID = "comment_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_comment);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.comments);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        TextView emptyText = findViewById(R.id.empty_text);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommentAdapter adapter = new CommentAdapter();
        recyclerView.setAdapter(adapter);

        // Both extras are read with getStringExtra, so each is null when its key is missing.
        // FeedAdapter sends only the post id.
        String postId = getIntent().getStringExtra(EXTRA_POST_ID);
        String commentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
        // Without a post id, or when offline, the empty text is shown and no request is made.
        if (postId == null || !NetworkUtil.checkNetworkStatus(this)) {
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        // An all-digit comment id such as "42" narrows the list through getFilteredCommentList
        // with 42L. Any other value, or none, loads the whole list. postId is passed on exactly as
        // received.
        Call<GetCommentListModel> call = commentId != null && commentId.matches("\\d+")
                ? CommunicationManager.getInstance().getFilteredCommentList(1, postId, Long.valueOf(commentId))
                : CommunicationManager.getInstance().getCommentList(1, postId);
        // With no call there is no request, so the list and the empty text stay as the layout
        // defines them.
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<GetCommentListModel>() {
            @Override
            public void onResponse(Call<GetCommentListModel> call, Response<GetCommentListModel> response) {
                GetCommentListModel body = response.body();
                // A null body or page leaves the adapter empty, so the check below shows the empty
                // text.
                if (body != null && body.getResponse() != null) {
                    adapter.setList(body.getResponse().getData());
                }
                emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<GetCommentListModel> call, Throwable t) {
                // The adapter is filled only in onResponse, so it is still empty here.
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }
}
