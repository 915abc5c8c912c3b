/*
 * Builds the chat list stacked from the bottom, then creates a LiveChatUtil presenter, connects it
 * to the room of mVideoId with this fragment as listener, and asks for page 1 of earlier messages.
 * Pages come back through loadInitialData and are put above the shown rows; scrolling up to the
 * top asks for the next page until loadDataCompleted marks everything loaded. Socket callbacks may
 * arrive on a background thread, so each one that touches views or the host listener is posted
 * through runOnUi. A sent message goes to the presenter and is also added to the list at once.
 */
package com.telretix.app.liveChat.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.liveChat.Adapter.LiveChatAdapter;
import com.telretix.app.liveChat.Interface.LiveChatListener;
import com.telretix.app.liveChat.Interface.LiveChatPresenter;
import com.telretix.app.liveChat.Interface.LiveChatResponseListerner;
import com.telretix.app.liveChat.Model.RoomModel;
import com.telretix.app.liveChat.Model.UserModel;
import com.telretix.app.liveChat.Util.LiveChatUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Live chat of one class video: earlier messages, new messages as they arrive, and a box to send
 * one. The host joins and leaves the room through joinChannel and leaveChannel.
 */
public class LiveChatFragment extends Fragment implements LiveChatResponseListerner {

    /**
     * Room name passed to connect(); it also forms the channel of locally shown messages, as
     * "live." plus this id.
     */
    private final String mVideoId;
    private final LiveChatListener mLiveChatListener;
    private LiveChatPresenter mLiveChatPresenter;
    private LiveChatAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private EditText mMessageText;
    /**
     * Last page number requested; page 1 is asked for on creation and the counter is raised before
     * each further request.
     */
    private int mPage = 1;
    /**
     * Set once the presenter reports no more pages, which stops the scroll listener from asking
     * for more.
     */
    private boolean mAllLoaded;
    /**
     * Makes the host hear onConnectionSuccess once per connection, not on every repeated
     * onConnect; onConnectionError resets it so a reconnect is reported again.
     */
    private boolean mIsConnected;

    public LiveChatFragment(String videoId, LiveChatListener liveChatListener) {
        mVideoId = videoId;
        mLiveChatListener = liveChatListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_chat, container, false);
        mRecyclerView = view.findViewById(R.id.rv_live_chat);
        mMessageText = view.findViewById(R.id.edt_message);
        TextView sendButton = view.findViewById(R.id.btn_send);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a short chat anchored at the bottom, next to the input box.
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new LiveChatAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Scrolling to the top loads the next older page.
                if (!recyclerView.canScrollVertically(-1) && dy < 0 && !mAllLoaded && mLiveChatPresenter != null) {
                    // ++mPage raises the counter before the call, so the first scroll request asks
                    // for page 2 after the initial page 1. dy < 0 limits requests to upward
                    // scrolls.
                    mLiveChatPresenter.loadChannelData(++mPage);
                }
            }
        });
        sendButton.setOnClickListener(v -> sendMessage());

        // The presenter exists only from here on; joinChannel, leaveChannel and sendMessage check
        // for null and do nothing before this point.
        mLiveChatPresenter = new LiveChatUtil();
        mLiveChatPresenter.connect(requireContext(), mVideoId, this);
        // Page 1 is requested right after connect; its reply comes back through loadInitialData.
        mLiveChatPresenter.loadChannelData(mPage);
        return view;
    }

    private void sendMessage() {
        // Trimmed, so a message of only spaces counts as empty and is not sent.
        String message = mMessageText.getText().toString().trim();
        if (TextUtils.isEmpty(message) || mLiveChatPresenter == null) {
            return;
        }
        mLiveChatPresenter.sendMessage(message);
        // Own messages are not echoed back by the room, so they are shown at once.
        PathshalaApplication application = PathshalaApplication.getInstance();
        UserModel me = new UserModel(application.getUserName(), application.getProfileUrl(), String.valueOf(application.getPathshalaUserId()));
        // Local device time in the same text pattern as the published field; Locale.US keeps the
        // digits ASCII.
        String published = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        showMessage(new RoomModel(me, "live." + mVideoId, message, published));
        // The box is cleared only after a send. An empty or whitespace entry returns early and is
        // left as typed.
        mMessageText.setText("");
    }

    public void joinChannel() {
        if (mLiveChatPresenter != null) {
            mLiveChatPresenter.joinChannel();
        }
    }

    public void leaveChannel() {
        if (mLiveChatPresenter != null) {
            mLiveChatPresenter.leaveChannel();
        }
    }

    /**
     * Posts to the main thread only while an activity is attached and not finishing. Otherwise the
     * runnable is dropped, so events arriving after the fragment is gone are lost instead of
     * touching dead views.
     */
    private void runOnUi(Runnable runnable) {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    private void showMessage(RoomModel roomModel) {
        if (mAdapter != null) {
            mAdapter.addMessage(roomModel);
            // Scrolls to the new last row, so every new message, whether sent or received, comes
            // into view.
            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onMessageReceived(RoomModel roomModel) {
        runOnUi(() -> showMessage(roomModel));
    }

    @Override
    public void onUserLeft(String message, Long count) {
        // Only the count after the leave reaches the host; the event's message text is not shown.
        runOnUi(() -> mLiveChatListener.userCount(count));
    }

    @Override
    public void onUserJoined(String message, Long count) {
        runOnUi(() -> mLiveChatListener.userCount(count));
    }

    @Override
    public void onSubscribed() {
    }

    @Override
    public void onConnect() {
        // The repeated check matters because a socket can report onConnect more than once for the
        // same session.
        if (!mIsConnected) {
            mIsConnected = true;
            runOnUi(mLiveChatListener::onConnectionSuccess);
        }
    }

    @Override
    public void onConnectionError() {
        mIsConnected = false;
        runOnUi(mLiveChatListener::onConnectionError);
    }

    @Override
    public void loadDataCompleted() {
        // Only a flag is set, so this runs on the calling thread without runOnUi.
        mAllLoaded = true;
    }

    @Override
    public void loadInitialData(List<RoomModel> roomModelList) {
        runOnUi(() -> {
            if (mAdapter != null) {
                // Checked before adding. An empty adapter means the first page, which is then
                // scrolled to its newest message. Later pages go above the shown rows without
                // moving the view, so the user keeps their place.
                boolean isFirstPage = mAdapter.getItemCount() == 0;
                mAdapter.addOlderMessages(roomModelList);
                if (isFirstPage) {
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
        });
    }
}
