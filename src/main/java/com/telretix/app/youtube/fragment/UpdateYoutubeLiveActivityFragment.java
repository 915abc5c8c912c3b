/*
 * Plays a YouTube class video, lists a channel's classes under it, and offers per-class actions
 * (buy course, quiz, PDF, share, like) plus a live-chat panel that takes the place of the player
 * and list. On view creation it reads launch state from the hosting YoutubeLiveActivity and takes
 * one of three paths: a push or notification-screen launch that fetches classes by channel id, a
 * launch carrying one snippet, or a launch carrying a prepared list and index. Class batches are
 * appended to both glob_youtubeSnippets and the adapter. fetchClassesFromChannelId chains
 * scheduled then all classes through the view model, and loadYoutubeData pages more "all" classes
 * through Retrofit as the list nears its end. mIndex is the shared selection that the action
 * handlers read, while mIsRequestSent and mPage together gate paging.
 */
package com.telretix.app.youtube.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.telretix.app.R;
import com.telretix.app.account.activity.QuizIntroductionActivity;
import com.telretix.app.dynamicLink.DynamicLinkListener;
import com.telretix.app.dynamicLink.DynamicLinkPresenter;
import com.telretix.app.dynamicLink.DynamicLinkUtil;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.home.request.YoutubeRequest;
import com.telretix.app.home.response.youtube.YoutubeResponse;
import com.telretix.app.home.response.youtube.YoutubeSnippet;
import com.telretix.app.home.viewmodel.YoutubeClassesViewModel;
import com.telretix.app.liveChat.Fragment.LiveChatFragment;
import com.telretix.app.liveChat.Interface.LiveChatListener;
import com.telretix.app.mycourse.model.CourseVideoViewModel;
import com.telretix.app.mycourse.model.CourseVideoViewResponse;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.presenter.OnCourseDetailClickListener;
import com.telretix.app.remoteConfig.RemoteConfig;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.AsyncListener;
import com.telretix.app.utils.DateFormatUtil;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.utils.PathshalaConstants;
import com.telretix.app.youtube.activity.YoutubeLiveActivity;
import com.telretix.app.youtube.adapter.YoutubeLiveAdapter;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateYoutubeLiveActivityFragment extends Fragment implements View.OnClickListener, LiveChatListener, OnCourseDetailClickListener
{
    /**
     * Log tag used by the scroll, keyboard and layout logging in this fragment.
     */
    private static final String TAG = "YoutubeLiveActivityFragment";
    private YouTubePlayerView youTubePlayerView;
    private RelativeLayout video_view;
    private RecyclerView mRecyclerView;
    private YoutubeLiveAdapter youtubeLiveAdapter;
    private LinearLayoutManager mLayoutManager;
    private ProgressBar mProgressBar;
    /**
     * Channel whose classes are requested; getYoutubeRequest copies it into every request, so it
     * has to be set before any fetch runs.
     */
    private String mChannelId;
    /**
     * Snippet handed over by the activity when it was launched with a single class; the buy-course
     * button, onReady and the id match in matchSnippetAndScrollToPos read it instead of the list.
     */
    private YoutubeSnippet mSnippetFromNotif;
    private boolean mIsFromNotification;
    private View rootView;
    ImageView img_like_unlike, img_download_pdf, img_quiz, img_share;
    TextView txtDownload_pdf, txtQuiz, txtLike, txtShare,txt_view_count;
    Button btn_buy_course;
    boolean mIsClassesTypeScheduled;
    /**
     * Position in glob_youtubeSnippets of the class on screen; like, quiz, share, chat and
     * buy-course all read it, and it survives recreation under the key "MIndex".
     */
    int mIndex = 0;
    TextView watchNowTxt;
    boolean isFullScreen = false; // flag for full screen
    private FrameLayout mClassListLayout;
    FrameLayout chatContainerFL;
    private ExtendedFloatingActionButton floatingActionButton;
    /**
     * Backing list for the class rows; fetches append to it alongside the adapter, and getParams
     * swaps in the list returned by the activity.
     */
    private ArrayList<YoutubeSnippet> glob_youtubeSnippets = new ArrayList<>();
    /**
     * True while a class fetch is in flight; the scroll listener starts no new page while it is
     * set.
     */
    private boolean mIsRequestSent;
    /**
     * Next page of "all" classes: it is reset to 1 before the first all-classes fetch, set to 2
     * after that fetch, and set to the parsed page number or -1 by loadYoutubeData; any value of 1
     * or less stops paging.
     */
    private int mPage = 1;
    private TextView tv_course_title;
    private View youTubeLiveContainer;
    private YoutubeLiveActivity mActivity;
    ConstraintLayout course_component_layout;
    /**
     * Last keyboard state reported, so onKeyboardVisibilityChanged runs only when the state flips
     * rather than on every layout pass.
     */
    private boolean isKeyboardShowing = false;
    LiveChatFragment liveChatFragment;
    /**
     * Triggers paging as the user scrolls. Example: with 30 items loaded and first visible
     * position 22, pastVisibleItems is 23, which exceeds 30 - 8 = 22, so loadYoutubeData runs if
     * no request is pending.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The child count is only logged; the paging decision uses the first visible position
            // and the item count.
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition() + 1;

            Log.v(TAG, "onscroll " + pastVisibleItems + " " + totalItemCount + " " + visibleItemCount);

            if (pastVisibleItems > (totalItemCount - 8)) {
                // An empty list means no first batch has arrived yet, so no further page is
                // requested.
                if (glob_youtubeSnippets.isEmpty()) {
                    return;
                }
                try {
                    if (!mIsRequestSent) {
                        Log.v(TAG, "on scroll fetch");
                        loadYoutubeData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * pdf_download_url is set by check_quiz_pdf_present for the class on screen and read later by
     * action_pdf.
     */
    String pdf_download_url,youtube_Url;
    /**
     * Copied from the activity in onViewCreated; either flag selects the fetch-by-channel path,
     * the push video id in onReady and the video/channel match in matchSnippetAndScrollToPos.
     */
    boolean isPushNotify,isNotification_Scrn;


    /**
     * Hides the chat floating button while the soft keyboard is up and shows it again once it
     * closes; listenForKeyboard calls it only on state changes.
     */
    private void onKeyboardVisibilityChanged(boolean keyboardShowing) {
        if(keyboardShowing){
            floatingActionButton.setVisibility(View.GONE);
        }
        else floatingActionButton.setVisibility(View.VISIBLE);
        Log.d(TAG, "keyboard"+keyboardShowing);
    }

    /**
     * Inflates the layout and binds the views that the back-key handling needs, and restores
     * mIndex from saved state and pushes it back to the activity so that getParams later reads the
     * same index.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.update_fragment_youtube_live, container, false);
        // The host is cast to YoutubeLiveActivity here and throughout, so this fragment works only
        // inside that activity.
        mActivity = (YoutubeLiveActivity) getActivity();
        watchNowTxt = rootView.findViewById(R.id.watchNow);
        txt_view_count = rootView.findViewById(R.id.txt_view_count);
        course_component_layout = rootView.findViewById(R.id.course_component_layout);
        txtLike = rootView.findViewById(R.id.txt_like);
        youTubeLiveContainer = rootView.findViewById(R.id.youtube_live_container);
        if (savedInstanceState != null) {
            mIndex = savedInstanceState.getInt("MIndex");
            ((YoutubeLiveActivity) getActivity()).setIndex(mIndex);
        }

        // A View.OnKeyListener receives key events only while its view has focus, so the root is
        // made focusable and focused first.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is handled on key-up in a fixed order: leave full screen first, otherwise
                // close an open chat and restore the list and player; any other case returns false
                // so the activity handles back itself.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                    if(youTubePlayerView != null && youTubePlayerView.isFullScreen()){
                        youTubePlayerView.exitFullScreen();
                        return true;
                    }

                    if(chatContainerFL.getVisibility() == View.VISIBLE && liveChatFragment != null){
                        liveChatFragment.leaveChannel();
                        mClassListLayout.setVisibility(View.VISIBLE);
                        chatContainerFL.setVisibility(View.GONE);
                        youTubeLiveContainer.setVisibility(View.VISIBLE);
                        return true;
                    }
                } else {
                    return false;
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Starts from an empty list and clears the view model's live-class list so a recreated
     * fragment does not keep stale rows, then wires the views and branches on how the activity was
     * launched.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        glob_youtubeSnippets.clear();
        ViewModelProviders.of(getActivity()).get(YoutubeClassesViewModel.class).clearLiveClassList();
        chatContainerFL = view.findViewById(R.id.chatContainer);
        txtDownload_pdf = view.findViewById(R.id.txtDownload_pdf);
        txtQuiz = view.findViewById(R.id.txt_quiz);
        // The fragment is passed as the row click listener, so a tapped row arrives in
        // onCourseClick; the row size is the dimension resource truncated to whole pixels.
        youtubeLiveAdapter = new YoutubeLiveAdapter(glob_youtubeSnippets, getActivity(), this, (int)
                getActivity().getResources().getDimension(R.dimen.common_layout_dimen_200));
        floatingActionButton= view.findViewById(R.id.floatingActionButton);
        tv_course_title = view.findViewById(R.id.tv_course_title);
        video_view = view.findViewById(R.id.video_view);
        mProgressBar = view.findViewById(R.id.progress_bar);
        img_like_unlike = view.findViewById(R.id.img_like_unlike);
        img_download_pdf = view.findViewById(R.id.img_download_pdf);
        btn_buy_course = view.findViewById(R.id.btn_buy_course);
        img_quiz = view.findViewById(R.id.img_quiz);
        img_share = view.findViewById(R.id.img_share);
        txtShare = view.findViewById(R.id.txtShare);
        txtShare.setOnClickListener(this);
        txtDownload_pdf.setOnClickListener(this);
        txtQuiz.setOnClickListener(this);
        img_like_unlike.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_quiz.setOnClickListener(this);
        img_download_pdf.setOnClickListener(this);

        mClassListLayout = view.findViewById(R.id.ll_youtube_live_list);
        mRecyclerView = view.findViewById(R.id.rv_youtube_live_list);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(youtubeLiveAdapter);

        mRecyclerView.setOnScrollListener(onScrollListener);

        // initPlayer binds youTubePlayerView, which addFullScreenListener uses, so the two calls
        // must stay in this order.
        initPlayer(view);
        addFullScreenListener();
        // Takes the course id from the single launched snippet or from the selected row, and
        // passes it to CourseDetailActivity as an integer "CourseId" extra; a null id shows
        // "Coming soon" instead.
        btn_buy_course.setOnClickListener(v -> {
            String course_id;
            if (mIsFromNotification)
                course_id = mSnippetFromNotif.getCourse_id();
            else
                course_id = glob_youtubeSnippets.get(mIndex).getCourse_id();

            if (course_id != null) {
                Intent intent = new Intent(getContext(), CourseDetailActivity.class);
                Log.d("on click", "onClick: " + course_id);
                intent.putExtra("CourseId", Integer.parseInt(course_id));
                startActivity(intent);
            } else
                Toast.makeText(getContext(), "Coming soon", Toast.LENGTH_LONG).show();
        });


        isPushNotify = ((YoutubeLiveActivity) getActivity()).isPushNotification;
        isNotification_Scrn = ((YoutubeLiveActivity) getActivity()).isNotification_scrn;

        // The first two branches cover launches that carry data (a single snippet or a list); the
        // final branch covers push and notification-screen launches, which carry only a channel
        // and video id.
        if(!isPushNotify && !isNotification_Scrn) {
            mIsFromNotification = ((YoutubeLiveActivity) getActivity()).isLaunchedFromNotification();
            if (mIsFromNotification) {
                mSnippetFromNotif = ((YoutubeLiveActivity) getActivity()).getYoutubeSnippet();
                mChannelId = mSnippetFromNotif.getChannelId();
                tv_course_title.setText(mSnippetFromNotif.getTitle());

                check_quiz_pdf_present(mSnippetFromNotif);
                // The launched video plays as soon as the player is ready, and classes for its
                // channel are fetched one second later on the main looper.
                youTubePlayerView.getYouTubePlayerWhenReady((player) -> {
                    YouTubePlayerUtils.loadOrCueVideo(player, getLifecycle(), mSnippetFromNotif.getVideoId(), 0);
                    player.play();
                });

                new Handler().postDelayed(() -> fetchClassesFromChannelId(YoutubeRequest.EventType.scheduled), 1000);
                if (mSnippetFromNotif.getCourse_id() == null)
                    btn_buy_course.setVisibility(View.INVISIBLE);

            }
            else {
                // getParams supplies the list, index, class type and channel, so every get(mIndex)
                // and get(0) below relies on that list being non-empty.
                getParams();
                course_component_layout.setVisibility(View.VISIBLE);
                tv_course_title.setText(glob_youtubeSnippets.get(mIndex).getSnippet().getTitle());
                check_quiz_pdf_present(glob_youtubeSnippets.get(mIndex));
                if (glob_youtubeSnippets.get(mIndex).getCourse_id() == null)
                    btn_buy_course.setVisibility(View.INVISIBLE);
                else
                    btn_buy_course.setVisibility(View.VISIBLE);

                // The first row carries the section header, and its text depends on whether the
                // list holds scheduled or all classes.
                if (mIsClassesTypeScheduled)
                    glob_youtubeSnippets.get(0).setHeaderName("Upcoming Classes");
                else
                    glob_youtubeSnippets.get(0).setHeaderName("All Classes");
                youtubeLiveAdapter.addToList(glob_youtubeSnippets);
                youtubeLiveAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(mIndex);
                // When a scheduled list was passed and remote config enables all classes, the
                // all-classes batch is appended below it.
                if (mIsClassesTypeScheduled && RemoteConfig.getAll_class()) {
                    fetchClassesFromChannelId(YoutubeRequest.EventType.all);
                }
            }
        } else {
            // The list is cleared again inside the delayed task, just before the scheduled fetch,
            // so that fetch starts from an empty list.
            mChannelId = ((YoutubeLiveActivity) getActivity()).getChannelId();
            new Handler().postDelayed(() -> {glob_youtubeSnippets.clear();
                fetchClassesFromChannelId(YoutubeRequest.EventType.scheduled);}, 1000);
        }

        // Only the list path has rows at this point; the other paths set up share and chat after
        // their fetch returns in fetchClassesFromChannelId.
        if(glob_youtubeSnippets != null && glob_youtubeSnippets.size() > 0) {
            img_share.setVisibility(View.VISIBLE);
            txtShare.setVisibility(View.VISIBLE);
            isAvailabeForChat();
        }


        // Toggles the chat panel: when chat is visible it leaves the channel and brings back the
        // list and player, otherwise it joins and hides them; it does nothing until a
        // LiveChatFragment exists.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chatContainerFL.getVisibility() == View.VISIBLE) {
                    if(liveChatFragment != null) {
                        liveChatFragment.leaveChannel();
                        floatingActionButton.setIcon(getResources().getDrawable(R.drawable.ic_chat_unselected));
                        floatingActionButton.setText("Join Live Chat");
                        mClassListLayout.setVisibility(View.VISIBLE);
                        chatContainerFL.setVisibility(View.GONE);
                        youTubeLiveContainer.setVisibility(View.VISIBLE);

                    }
                }else {
                    if(liveChatFragment != null) {

                        liveChatFragment.joinChannel();
                        floatingActionButton.setIcon(getResources().getDrawable(R.drawable.ic_cancel_white));
                        floatingActionButton.setText("Quit Live Chat");
                        chatContainerFL.setVisibility(View.VISIBLE);
                        youTubeLiveContainer.setVisibility(View.GONE);
                        mClassListLayout.setVisibility(View.GONE);
                        mClassListLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        listenForKeyboard(rootView);

    }

    /**
     * Registers the player view as a lifecycle observer so it follows this fragment's lifecycle,
     * adds the onReady listener, then swaps in a DefaultPlayerUiController with the YouTube button
     * hidden and the seek bar shown.
     */
    private void initPlayer(@NonNull View view) {
        youTubePlayerView = view.findViewById(R.id.youtube_player_view);
        getLifecycle().addObserver(youTubePlayerView);

        updateYoutubePlaylist(youTubePlayerView);

        youTubePlayerView.getYouTubePlayerWhenReady(player -> { PlayerUiController playerUiController = new com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController(youTubePlayerView, player); youTubePlayerView.setCustomPlayerUi(((com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController) playerUiController).getRootView());
        playerUiController.showYouTubeButton(false); // hide the YouTube button
        playerUiController.showSeekBar(true); });
    }
    /**
     * Picks the first video on ready: the push video id, else the row at mIndex, else the launched
     * snippet; any exception, such as an index past the end of an empty list, is logged and
     * playback is skipped.
     */
    private void updateYoutubePlaylist(YouTubePlayerView youTubePlayerView) {
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                try {
                    if (isPushNotify || isNotification_Scrn) {
                        youTubePlayer.loadVideo(((YoutubeLiveActivity) getActivity()).getPush_notify_video_id(), 0);
                        youTubePlayer.play();
                    } else if (!mIsFromNotification) {
                        youTubePlayer.loadVideo(glob_youtubeSnippets.get(mIndex).getVideoId(), 0);
                        youTubePlayer.play();
                    } else {
                        youTubePlayer.loadVideo(mSnippetFromNotif.getVideoId(), 0);
                        youTubePlayer.play();
                    }
                }catch (Exception e){
                    Log.d("Excc: ", "insideUpdateYoutubePlaylist: "+e.getMessage());
                }
            }
        });
    }
    /**
     * Shows the quiz entry only for a non-empty quiz id and labels it "Quiz." plus the duration
     * when one is present. The PDF file name is the last path segment of the URL, e.g.
     * "a/b/lesson1.pdf" gives DOWNLOAD_DIRECTORY_DOCS/lesson1.pdf; an existing file shows the eye
     * icon and a missing one shows the download icon.
     */
    private void check_quiz_pdf_present(YoutubeSnippet youtubeSnippet) {

        if (youtubeSnippet.getQuiz_id() != null
                && !youtubeSnippet.getQuiz_id().isEmpty()) {

            setVisiblity_Quiz(true);
            if (youtubeSnippet.getQuiz_duration() != null)
                txtQuiz.setText("Quiz." + youtubeSnippet.getQuiz_duration());
            else
                txtQuiz.setText("Quiz");
        } else setVisiblity_Quiz(false);

        pdf_download_url = youtubeSnippet.getDownload_url();

        if (pdf_download_url != null) {
            String url = pdf_download_url;
            String[] split = url.split("/");
            File pdfFile = new File(PathshalaConstants.DOWNLOAD_DIRECTORY_DOCS + "/" + split[split.length - 1]);
            if (pdfFile.exists()) {
                img_download_pdf.setImageResource(R.drawable.ic_eye);
            } else
                img_download_pdf.setImageResource(R.drawable.ic_download_pdf);

            setVisiblity_download_pdf(true);
        } else setVisiblity_download_pdf(false);
    }

    /**
     * Shows or hides the quiz icon and its label together, so the two never disagree.
     */
    private void setVisiblity_Quiz(boolean visibility) {
        if (visibility) {
            img_quiz.setVisibility(View.VISIBLE);
            txtQuiz.setVisibility(View.VISIBLE);
        } else {
            img_quiz.setVisibility(View.GONE);
            txtQuiz.setVisibility(View.GONE);
        }
    }


    /**
     * Shows or hides the PDF icon and its label together; action_pdf depends on these being hidden
     * when there is no URL.
     */
    private void setVisiblity_download_pdf(boolean visibility) {
        if (visibility) {
            img_download_pdf.setVisibility(View.VISIBLE);
            txtDownload_pdf.setVisibility(View.VISIBLE);
        } else {
            img_download_pdf.setVisibility(View.GONE);
            txtDownload_pdf.setVisibility(View.GONE);
        }
    }
    /**
     * Builds a new LiveChatFragment for the video at mIndex and places it in the chat container,
     * leaving the chat hidden and the list and player visible, so the user must press the floating
     * button to join. Without a video id the floating button is hidden instead. It returns true in
     * both cases.
     */
    private boolean isAvailabeForChat() {
        if(glob_youtubeSnippets.get(mIndex).getVideoId() != null){
             liveChatFragment = new LiveChatFragment(glob_youtubeSnippets.get(mIndex).getVideoId(),this);
            addLiveChatFragment(liveChatFragment);
            floatingActionButton.setIcon(getResources().getDrawable(R.drawable.ic_chat_unselected));
            mClassListLayout.setVisibility(View.VISIBLE);
            chatContainerFL.setVisibility(View.GONE);
            floatingActionButton.setVisibility(View.VISIBLE);
            youTubeLiveContainer.setVisibility(View.VISIBLE);

        }else{
            floatingActionButton.setVisibility(View.GONE);
            mClassListLayout.setVisibility(View.VISIBLE);
            chatContainerFL.setVisibility(View.GONE);
            youTubeLiveContainer.setVisibility(View.VISIBLE);
        }

        return true;
    }

    /**
     * Uses replace on the activity's fragment manager so the container holds one chat fragment at
     * a time; exceptions, such as the IllegalStateException thrown by a commit after state is
     * saved, are logged and ignored.
     */
    private void addLiveChatFragment(LiveChatFragment liveChatFragment) {
        try {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.chatContainer, liveChatFragment)
                    .commit();
        } catch (Exception e) {
            Log.d("error", "AddFragment: "+e);
        }
    }

    /**
     * Fetches one batch of classes through the view model. A scheduled batch is filtered, marked
     * as upcoming and appended, and then chains an all-classes fetch when remote config allows. An
     * all-classes batch always starts at page 1 and leaves mPage at 2 for scroll paging. Nothing
     * is requested when the network check fails.
     */
    private void fetchClassesFromChannelId(YoutubeRequest.EventType eventType) {
        mIsRequestSent = true;
        if (eventType == YoutubeRequest.EventType.all){
            mPage = 1;
        }

        YoutubeRequest request = getYoutubeRequest(eventType, mPage);

        if (NetworkUtil.checkNetworkStatus(getActivity())) {
            ViewModelProviders.of(getActivity()).get(YoutubeClassesViewModel.class).loadYoutubeData(request, youtubeSnippets -> {
                mIsRequestSent = false;

                // An empty scheduled result still falls through to all classes when they are
                // enabled, so the list is not left empty merely because nothing is upcoming.
                if (youtubeSnippets == null || youtubeSnippets.isEmpty()) {
                    if (eventType == YoutubeRequest.EventType.scheduled && RemoteConfig.getAll_class()) {
                        fetchClassesFromChannelId(YoutubeRequest.EventType.all);
                    }
                    return;
                }

                ArrayList<YoutubeSnippet> snippetsFilteredList = new ArrayList<>(youtubeSnippets);

                if (eventType == YoutubeRequest.EventType.scheduled) {
                    // The header is set on the first item before filtering.
                    youtubeSnippets.get(0).setHeaderName("Upcoming Classes");
                    // Removal goes through the iterator so the list can shrink during the loop
                    // without a ConcurrentModificationException.
                    Iterator<YoutubeSnippet> snippetIterator = youtubeSnippets.iterator();
                    while (snippetIterator.hasNext()) {
                        YoutubeSnippet youtubeSnippet = snippetIterator.next();
                        youtubeSnippet.setUpcoming(true);
                        String diff = DateFormatUtil.getTimeDifference(youtubeSnippet.getScheduled_for());
                        Log.e("Time Differnece", "Time diff " + diff);
                        // Each snippet for which DateFormatUtil.getTimeDifference returns a
                        // non-null value is dropped, so only those with a null result are shown.
                        if (diff != null){
                            snippetIterator.remove();
                        }
                    }

                    youtubeLiveAdapter.addToList(youtubeSnippets);
                    glob_youtubeSnippets.addAll(youtubeSnippets);
                    youtubeLiveAdapter.notifyDataSetChanged();
                    img_share.setVisibility(View.VISIBLE);
                    txtShare.setVisibility(View.VISIBLE);

                    // For launches from a notification, push or notification screen, the launched
                    // class is located in the grown list and selected.
                    if (isPushNotify || mIsFromNotification || isNotification_Scrn) {
                        matchSnippetAndScrollToPos(glob_youtubeSnippets, true);
                    }

                    if (RemoteConfig.getAll_class()) {
                        fetchClassesFromChannelId(YoutubeRequest.EventType.all);
                    }
                } else {
                    youtubeSnippets.get(0).setHeaderName("All Classes");
                    youtubeLiveAdapter.addToList(youtubeSnippets);
                    glob_youtubeSnippets.addAll(youtubeSnippets);
                    youtubeLiveAdapter.notifyDataSetChanged();
                    if (isPushNotify || mIsFromNotification || isNotification_Scrn) {
                        matchSnippetAndScrollToPos(glob_youtubeSnippets, false);
                    }

                    // Page 1 is now loaded, so loadYoutubeData's check of mPage <= 1 no longer
                    // blocks scroll paging.
                    mPage = 2;
                }

                // The chat fragment is rebuilt for the current mIndex after every non-empty batch.
                if(glob_youtubeSnippets != null && glob_youtubeSnippets.size() > 0 ) {
                    isAvailabeForChat();
                }
            });
        }
    }

    /**
     * Loads the next page of all classes directly through Retrofit. It returns at once when remote
     * config disables all classes or when mPage is 1 or less, meaning the first page has not
     * loaded yet or the last page was reached.
     */
    public void loadYoutubeData() {
        if(!RemoteConfig.getAll_class()){
            return;
        }

        if(mPage <= 1){
            return;
        }

        mIsRequestSent = true;
        mProgressBar.setVisibility(View.VISIBLE);
        YoutubeRequest youtubeRequest = getYoutubeRequest(YoutubeRequest.EventType.all, mPage);

        if(NetworkUtil.checkNetworkStatus(getActivity())){

            Call<YoutubeResponse> call = CommunicationManager.getInstance().getScheduledClasses(youtubeRequest);
            // With no call built, the flag and spinner are reset so a later scroll can retry.
            if (null == call) {
                mIsRequestSent = false;
                mProgressBar.setVisibility(View.GONE);
                return;
            }
            call.enqueue(new Callback<YoutubeResponse>() {
                @Override
                public void onResponse(Call<YoutubeResponse> call, Response<YoutubeResponse> response) {
                    mIsRequestSent = false;

                    mProgressBar.setVisibility(View.GONE);

                    YoutubeResponse youtubeResponse = response.body();
                    if(null != youtubeResponse) {
                        if(null == youtubeResponse.getResponse()) {
                            return;
                        }

                        // A missing next-page URL means the last page was reached; -1 makes every
                        // later loadYoutubeData call return early.
                        if(null == youtubeResponse.getResponse().getNext_page_url()) {
                            mPage = -1;

                        }else {
                            // The page number is the text after the first '=', e.g.
                            // "classes?page=3" splits into "classes?page" and "3", giving mPage 3.
                            String[] urlData = youtubeResponse.getResponse().getNext_page_url().split("=");
                            mPage = Integer.parseInt(urlData[1]);
                        }

                        if (!youtubeResponse.getResponse().getData().isEmpty()) {

                            List<YoutubeSnippet> snippetList = (youtubeResponse.getResponse().getData());

                            // A TreeSet ordered by video id drops repeats within this page,
                            // keeping the first one added; rows loaded earlier are not compared
                            // against it.
                            Set<YoutubeSnippet> uniqueSet = new TreeSet<>(new Comparator<YoutubeSnippet>() {
                                @Override
                                public int compare(YoutubeSnippet o1, YoutubeSnippet o2) {
                                    return o1.getVideoId().compareTo(o2.getVideoId());
                                }
                            });

                            uniqueSet.addAll(snippetList);
                            ArrayList<YoutubeSnippet> youtubeSnippets = new ArrayList<>(uniqueSet);

                            // Rows are sorted by the scheduled_for text in case-insensitive
                            // lexical order and then reversed, so the largest string comes first.
                            Collections.sort(youtubeSnippets, (o1, o2) -> {
                                return o1.getScheduled_for().compareToIgnoreCase(o2.getScheduled_for());
                            });
                            Collections.reverse(youtubeSnippets);
                            youtubeLiveAdapter.addToList(youtubeSnippets);
                            glob_youtubeSnippets.addAll(youtubeSnippets);
                            youtubeLiveAdapter.notifyDataSetChanged();
                        }
                    }
                }
                @Override
                public void onFailure(Call<YoutubeResponse> call, Throwable t) {
                    mIsRequestSent = false;
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // Offline: nothing is requested, so the next scroll may try again.
            mIsRequestSent = false;
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the launched class in the list and makes it the selection. Push and
     * notification-screen launches match the channel id case-insensitively and the video id
     * exactly, and also refresh quiz and PDF; other launches match the launched snippet's id.
     * mIndex is the first position indexOf finds equal to the match, and the course panel is shown
     * only when a match is found.
     */
    private void matchSnippetAndScrollToPos(ArrayList<YoutubeSnippet> snippets, boolean isTypeScheduled) {
        boolean isItemFound = false;

        Iterator<YoutubeSnippet> iterator = snippets.iterator();
        while (iterator.hasNext()) {
            YoutubeSnippet snippet = iterator.next();

            if(isPushNotify || isNotification_Scrn) {
                String push_notify_videoid = ((YoutubeLiveActivity) getActivity()).getPush_notify_video_id();
                String push_notify_channel_id = ((YoutubeLiveActivity) getActivity()).getChannelId();

                // With either push value missing, no row can match, so every row is skipped.
                if (push_notify_videoid == null || push_notify_channel_id == null)
                    continue;

                Log.e("YoutubeSnippet1", push_notify_channel_id+" : "+snippet.getChannelId());
                Log.e("YoutubeSnippet2", push_notify_videoid+" : "+snippet.getVideoId());

                if ((push_notify_channel_id.equalsIgnoreCase(snippet.getChannelId())) &&
                        (push_notify_videoid.equals(snippet.getVideoId()))) {

                    mIndex = snippets.indexOf(snippet);
                    tv_course_title.setText(snippet.getSnippet().getTitle());
                    mRecyclerView.scrollToPosition(mIndex);
                    check_quiz_pdf_present(snippet);
                    isItemFound = true;
                    break;
                }
                continue;
            }

            if (!mSnippetFromNotif.getId().equals(snippet.getId())) {
                continue;
            }

            mIndex = snippets.indexOf(snippet);
            tv_course_title.setText(snippet.getSnippet().getTitle());
            mRecyclerView.scrollToPosition(mIndex);
            isItemFound = true;
            break;
        }

        if (isItemFound) {
            course_component_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every request asks for video results with the snippet part, for mChannelId, at the given
     * event type and page.
     */
    private YoutubeRequest getYoutubeRequest(YoutubeRequest.EventType classesType, int page) {
        YoutubeRequest request = new YoutubeRequest();
        request.setChannelId(mChannelId);
        request.setEventType(classesType);
        request.setType(YoutubeRequest.Type.video);
        request.setPart(YoutubeRequest.Part.snippet);
        request.setPage(page);
        return request;
    }

    /**
     * Selects the row's title and video and hides the watching count until the chat reports a new
     * one; loadOrCueVideo plays the video when the lifecycle is resumed and otherwise only cues
     * it.
     */
    private void setTextAndUrl(int position) {
        watchNowTxt.setVisibility(View.GONE);
        tv_course_title.setText(glob_youtubeSnippets.get(position).getSnippet().getTitle());
        youTubePlayerView.getYouTubePlayerWhenReady((player) -> {
            YouTubePlayerUtils.loadOrCueVideo(player, getLifecycle(), glob_youtubeSnippets.get(position).getVideoId(), 0);
            player.play();
        });
    }

    /**
     * params is read from video_view when the listener is created, so video_view must already be
     * bound. Entering full screen sets the height to MATCH_PARENT and frees the orientation.
     * Leaving sets the height to 230 dp, e.g. density 2.75 gives (int)(632.5 + 0.5) = 633 px, then
     * requests sensor portrait, or plain portrait before GINGERBREAD.
     */
    private void addFullScreenListener() {
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {

            ViewGroup.LayoutParams params = video_view.getLayoutParams();

            @Override
            public void onYouTubePlayerEnterFullScreen() {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;

                youTubePlayerView.enterFullScreen();
                FragmentActivity activity = getActivity();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                float density = getContext().getResources().getDisplayMetrics().density;
                int heightInPx = (int) (230 * density + 0.5f);
                params.height = heightInPx;
                youTubePlayerView.exitFullScreen();

                int curOrientation = Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                getActivity().setRequestedOrientation(curOrientation);
            }
        });
    }


    /**
     * Copies the launch state from the activity: the launch flag, the list (replacing the
     * fragment's own reference), the index, the scheduled flag and the channel.
     */
    private void getParams() {
        YoutubeLiveActivity activity = ((YoutubeLiveActivity) getActivity());
        mIsFromNotification = activity.isLaunchedFromNotification();
        glob_youtubeSnippets = activity.getYoutubeSnippets();
        mIndex = activity.getIndex();
        mIsClassesTypeScheduled = activity.getClassesType();
        mChannelId = activity.getChannelId();
    }

    /**
     * Saves the selected index so onCreateView can restore it and pass it back to the activity.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("MIndex", mIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Handles a row tap by making that row current: the video, title, buy button, quiz/PDF entries
     * and chat are all refreshed from the tapped index. For launches from a notification the
     * course panel is shown, since otherwise it stays hidden until matchSnippetAndScrollToPos
     * finds a match.
     */
    @Override
    public void onCourseClick(int index) {
        if (isPushNotify || mIsFromNotification || isNotification_Scrn)
            course_component_layout.setVisibility(View.VISIBLE);
        Log.e("youtube","is called");
        mIndex = index;
        setTextAndUrl(mIndex);
        if (glob_youtubeSnippets.get(mIndex).getCourse_id() == null)
            btn_buy_course.setVisibility(View.INVISIBLE);
        else
            btn_buy_course.setVisibility(View.VISIBLE);
        check_quiz_pdf_present(glob_youtubeSnippets.get(mIndex));
        isAvailabeForChat();
    }

    /**
     * No-op; keyboard visibility is tracked by listenForKeyboard instead.
     */
    @Override
    public void hideKeyBoard() {
    }

    @Override
    public void showKeyBoard() {

    }

    /**
     * Routes clicks by view id; the PDF, quiz and share entries each have an icon and a label that
     * lead to the same action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_joinChat:
                if(chatContainerFL.getVisibility() == View.VISIBLE) {
                    if(liveChatFragment != null) {
                        liveChatFragment.leaveChannel();
                        floatingActionButton.setIcon(getResources().getDrawable(R.drawable.ic_cancel_white));
                        mClassListLayout.setVisibility(View.VISIBLE);
                        chatContainerFL.setVisibility(View.GONE);
                        youTubeLiveContainer.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(liveChatFragment != null) {
                        liveChatFragment.joinChannel();
                        floatingActionButton.setIcon(getResources().getDrawable(R.drawable.ic_chat_unselected));
                        chatContainerFL.setVisibility(View.VISIBLE);
                        youTubeLiveContainer.setVisibility(View.GONE);
                        mClassListLayout.setVisibility(View.GONE);
                        mClassListLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.img_like_unlike:
                // Sends a "like" for the current row's id; the response sets the like icon and the
                // view count.
                call_update_view_count_or_like("like", glob_youtubeSnippets.get(mIndex).getId());
                break;

            case R.id.img_download_pdf:
                action_pdf();
                break;
            case R.id.txtDownload_pdf:
                action_pdf();
                break;
            case R.id.txt_quiz:
                action_quiz();
                break;
            case R.id.img_quiz:
                action_quiz();
                break;
            case R.id.img_share:
                action_share();
                break;
            case R.id.txtShare:
                action_share();
                break;
        }
    }
    /**
     * Needs the network and at least one row, and casts the host to DynamicLinkListener, which
     * receives the generated link built from the current row's channel and video id.
     */
    private void action_share(){
        if (NetworkUtil.checkNetworkStatus(getActivity())) {
            if (glob_youtubeSnippets.size() > 0) {
                DynamicLinkPresenter dynamicLinkPresenter = new DynamicLinkUtil();
                dynamicLinkPresenter.Initialise((DynamicLinkListener) getActivity());
                dynamicLinkPresenter.SetYoutubeLiveUrl(glob_youtubeSnippets.get(mIndex).getChannelId(), glob_youtubeSnippets.get(mIndex).getVideoId());
                dynamicLinkPresenter.GenerateDynamicLink();
            }
        }
    }

    /**
     * Reached only through the PDF icon and label, which check_quiz_pdf_present hides when the URL
     * is null. The file name is derived exactly as in that method, so the file checked matches the
     * icon shown. An existing file opens through the app's ".provider" FileProvider with a read
     * grant; otherwise the activity downloads it.
     */
    private void action_pdf() {
        String url = pdf_download_url;
        String[] split = url.split("/");
        File pdfFile = new File(PathshalaConstants.DOWNLOAD_DIRECTORY_DOCS + "/" + split[split.length - 1]);

        if (pdfFile.exists()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getApplicationContext().getPackageName() + ".provider", pdfFile);
                AppUtils.setIntentType(pdfFile.getAbsolutePath(), uri, intent);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(mActivity, getString(R.string.application_not_found), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (NetworkUtil.checkNetworkStatus(getActivity())) {
                ((YoutubeLiveActivity) getActivity()).downloadFile(pdf_download_url, true, new AsyncListener<Boolean>() {
                    @Override
                    public void onResponse(Boolean result) {
                        // The download callback is asynchronous, so the icon changes only while
                        // the activity is still alive and only if the file now exists.
                        if (mActivity != null && !mActivity.isFinishing()) {
                            if (result) {
                                if (pdfFile.exists()) {
                                    img_download_pdf.setImageResource(R.drawable.ic_eye);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The quiz id is passed as an integer "QUIZ_ID" extra together with FROM_QUIZ_LIST set to
     * true; a null id shows "Coming soon".
     */
    private void action_quiz() {
        String quiz_id = glob_youtubeSnippets.get(mIndex).getQuiz_id();
        if (quiz_id != null) {
            Intent intent = new Intent(getActivity(), QuizIntroductionActivity.class);
            intent.putExtra("QUIZ_ID", Integer.parseInt(quiz_id));
            intent.putExtra("FROM_QUIZ_LIST", true);
            startActivity(intent);
        } else
            Toast.makeText(getContext(), "Coming soon", Toast.LENGTH_LONG).show();
    }

    /**
     * Runs only when the remote config flag for view counts is on. The call is built before the
     * network check, and nothing is sent when offline or when no call is returned. A response with
     * code 200 treats a like value of "1" as liked.
     */
    private void call_update_view_count_or_like(String action, String id) {
        if (RemoteConfig.getVideo_view_count()) {
            Call<CourseVideoViewModel> call = CommunicationManager.getInstance().Video_view_CountUpdate(action, id);

            if (!NetworkUtil.checkNetworkStatus(getActivity())) {
                return;
            } else {
                if (call == null) {
                    return;
                }

                call.enqueue(new Callback<CourseVideoViewModel>() {
                    @Override
                    public void onResponse(Call<CourseVideoViewModel> call, Response<CourseVideoViewModel> response) {
                        CourseVideoViewModel courseVideoViewModel = response.body();
                        if (courseVideoViewModel != null) {
                            if (courseVideoViewModel.getCode() == 200 && courseVideoViewModel.getVideoViewResponse() != null) {
                                CourseVideoViewResponse videoViewResponse = courseVideoViewModel.getVideoViewResponse();
                                if (videoViewResponse.getLike_video().equals("1"))
                                    setLikeVideoCount(true, videoViewResponse.getView_count());
                                else setLikeVideoCount(false, videoViewResponse.getView_count());

                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<CourseVideoViewModel> call, Throwable t) {
                        Log.d("Video_count", "update failed");
                    }
                });
            }
        }
    }

    /**
     * Sets the like icon from isLiked and shows the count with " views" appended, e.g. "42 views".
     */
    private void setLikeVideoCount(boolean isLiked, String view_count) {
        if (isLiked)
            img_like_unlike.setImageResource(R.drawable.ic_thumb_up);
        else img_like_unlike.setImageResource(R.drawable.ic_unlike);
        txt_view_count.setVisibility(View.VISIBLE);
        img_like_unlike.setVisibility(View.VISIBLE);
        txtLike.setVisibility(View.VISIBLE);
        txt_view_count.setText(view_count + " views");
    }

    /**
     * Releases the player's resources when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        youTubePlayerView.release();
    }

    /**
     * On a chat connection error, shows a toast and returns to the list and player, hiding the
     * chat and the watching count.
     */
    @Override
    public void onConnectionError() {
        Toast.makeText(getActivity(), getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        mClassListLayout.setVisibility(View.VISIBLE);
        chatContainerFL.setVisibility(View.GONE);
        watchNowTxt.setVisibility(View.GONE);
        youTubeLiveContainer.setVisibility(View.VISIBLE);

    }

    @Override
    public void onConnectionSuccess() {

    }

    /**
     * Leaves the chat channel when the chat room closes.
     */
    @Override
    public void onChatRoomClosed() {
        liveChatFragment.leaveChannel();
    }

    /**
     * Shows the count only when it is present and non-zero, e.g. 12 gives "12 Watching now"; null
     * or 0 hides the label.
     */
    @Override
    public void userCount(Long userCount) {
        if (userCount != null && userCount != 0) {
            watchNowTxt.setText(userCount + " " + "Watching now");
            watchNowTxt.setVisibility(View.VISIBLE);
        }else {
            watchNowTxt.setVisibility(View.GONE);
        }
    }
    /**
     * Treats the gap between the root view's height and the bottom of the visible frame as the
     * keyboard height. Example: height 2000 with visible bottom 1200 gives 800, above 2000 * 0.15
     * = 300, so the keyboard counts as shown; a bottom of 1950 gives 50, which counts as hidden.
     */
    private void listenForKeyboard(View rootView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {

                final Rect r = new Rect();

                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;

                Log.d(TAG, "keypadHeight = " + keypadHeight);

                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    if (!isKeyboardShowing) {
                        isKeyboardShowing = true;
                        onKeyboardVisibilityChanged(true);
                    }
                } else {
                    if (isKeyboardShowing) {
                        isKeyboardShowing = false;
                        onKeyboardVisibilityChanged(false);
                    }
                }
            }
        });
    }
}
