/*
 * Shows one course's chat for the signed-in student and lets them post and delete messages.
 * onCreate reads the course id, wires the list and send button and calls loadChat; sendMessage and
 * onLongPressed each make one call and update the shared ChatListAdapter in their callbacks, with
 * sendMessage falling back to loadChat when the reply has no message. scrollToLast and
 * updateEmptyText run after each change so the view stays on the newest message and the empty hint
 * matches the list. The activity is also the adapter's ChatListener, receiving image taps and long
 * presses.
 */
package com.telretix.app.mycourse.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.listener.ChatListener;
import com.telretix.app.mycourse.adapter.ChatListAdapter;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.response.chat.ChatData;
import com.telretix.app.response.chat.ChatPostResponse;
import com.telretix.app.response.chat.ChatResponse;
import com.telretix.app.response.login.CommonBaseResponse;
import com.telretix.app.utils.NetworkUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chat of a course between the student and the course's tutor (GET/POST/DELETE chat). Started
 * with "CourseId" (int).
 */
public class ChatScreenActivity extends AppCompatActivity implements ChatListener {

    /**
     * Key the caller must put the course id under; a missing extra gives course id 0.
     */
    public static final String EXTRA_COURSE_ID = "CourseId";
    private static final String CHAT_TYPE_COURSE = "course";
    private static final String USER_TYPE_STUDENT = "student";
    /**
     * loadChat always asks for page 1 with this size, so at most this many messages are shown
     * right after a reload.
     */
    private static final int PER_PAGE_COUNT = 50;

    private int mCourseId;
    private ChatListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private EditText mMessageText;
    private TextView mEmptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_screen);
        mCourseId = getIntent().getIntExtra(EXTRA_COURSE_ID, 0);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.course_chat);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        mEmptyText = findViewById(R.id.empty_text);
        mMessageText = findViewById(R.id.edt_message);
        mRecyclerView = findViewById(R.id.rv_chat);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty, and the activity is passed in as its ChatListener.
        mAdapter = new ChatListAdapter(this, new ArrayList<>(), this);
        mRecyclerView.setAdapter(mAdapter);
        findViewById(R.id.btn_send).setOnClickListener(v -> sendMessage());
        loadChat();
    }

    private void loadChat() {
        // Offline, the empty hint is shown at once and no request is made.
        if (!NetworkUtil.checkNetworkStatus(this)) {
            mEmptyText.setVisibility(View.VISIBLE);
            return;
        }
        Call<ChatResponse> call = CommunicationManager.getInstance().getChatList(CHAT_TYPE_COURSE, mCourseId,
                PathshalaApplication.getInstance().getPathshalaUserId(), USER_TYPE_STUDENT, 1, PER_PAGE_COUNT);
        // A null call ends quietly, leaving the list and hint as they were.
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<ChatResponse>() {
            @Override
            public void onResponse(Call<ChatResponse> call, Response<ChatResponse> response) {
                ChatResponse body = response.body();
                if (body != null && body.getResponse() != null && body.getResponse().getData() != null) {
                    // Clearing first makes a reload replace the list instead of appending a second
                    // copy, which matters because sendMessage also calls loadChat.
                    mAdapter.clearList();
                    // The server sends the newest message first; the adapter reverses a page.
                    mAdapter.addToChatList(new ArrayList<>(body.getResponse().getData()));
                    mAdapter.notifyDataSetChanged();
                    scrollToLast();
                }
                // Runs even when the body is missing, so an empty list still shows the hint.
                updateEmptyText();
            }

            @Override
            public void onFailure(Call<ChatResponse> call, Throwable t) {
                updateEmptyText();
            }
        });
    }

    private void sendMessage() {
        // Trimmed, so a message of only spaces counts as empty and nothing is sent.
        String message = mMessageText.getText().toString().trim();
        if (TextUtils.isEmpty(message) || !NetworkUtil.checkNetworkStatus(this)) {
            return;
        }
        Call<ChatPostResponse> call = CommunicationManager.getInstance().postChatMessage(CHAT_TYPE_COURSE, mCourseId,
                message, PathshalaApplication.getInstance().getPathshalaUserId(), USER_TYPE_STUDENT);
        if (call == null) {
            return;
        }
        // The box is cleared before the reply arrives; onFailure puts the text back so the message
        // can be sent again.
        mMessageText.setText("");
        call.enqueue(new Callback<ChatPostResponse>() {
            @Override
            public void onResponse(Call<ChatPostResponse> call, Response<ChatPostResponse> response) {
                ChatPostResponse body = response.body();
                if (body != null && body.getResponse() != null) {
                    // The message in the reply is added to the end directly, without a reload.
                    mAdapter.addToChatList(body.getResponse());
                    scrollToLast();
                } else {
                    // When the reply carries no message, the first page is fetched again to show
                    // the current state.
                    loadChat();
                }
                updateEmptyText();
            }

            @Override
            public void onFailure(Call<ChatPostResponse> call, Throwable t) {
                // Only transport failures restore the text; an HTTP error still reaches onResponse
                // with a null body and takes the reload path.
                mMessageText.setText(message);
            }
        });
    }

    private void scrollToLast() {
        // Guards the empty list, where getItemCount() - 1 would be -1.
        if (mAdapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    private void updateEmptyText() {
        mEmptyText.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTap(ImageView imageView, String url) {
        // The tapped image's URL goes to whichever app handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onLongPressed(ChatData chatData) {
        // A message without an id is skipped, as is any press while offline; there is no
        // confirmation step before the delete request.
        if (chatData.getId() == null || !NetworkUtil.checkNetworkStatus(this)) {
            return;
        }
        Call<CommonBaseResponse> call = CommunicationManager.getInstance().deleteChat(chatData.getId());
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<CommonBaseResponse>() {
            @Override
            public void onResponse(Call<CommonBaseResponse> call, Response<CommonBaseResponse> response) {
                // The row is removed only after a 2xx reply, so a failed delete leaves the list
                // unchanged.
                if (response.isSuccessful()) {
                    mAdapter.removeFromChatList(chatData);
                    updateEmptyText();
                }
            }

            @Override
            public void onFailure(Call<CommonBaseResponse> call, Throwable t) {
            }
        });
    }
}
