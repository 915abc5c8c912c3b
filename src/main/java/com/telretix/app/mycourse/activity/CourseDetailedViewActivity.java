/*
 * Plays the videos of one course and shows its topics, quizzes and assignments in three tabs.
 * onCreate reads the course id and deep-link extras, checks enrollment first when a video id came
 * from a notification or the splash screen, and hands the loaded CourseDetailResponse to
 * setupCourseContentRecyclerView. That method flattens the course into the per-tab lists and
 * mVideoList, then starts either the YouTube player or an ExoPlayer playlist whose window i is
 * mVideoList entry i. current_chapter_obj, lastVideoId and lastTime are shared by both players,
 * the once-a-second progress tracking, the view-limit reporting and stopPlayer. stopPlayer stores
 * the resume point through CourseHawk and queues CourseDataSubmitWorker.
 */
package com.telretix.app.mycourse.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.crashlytics.android.Crashlytics;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.PlaybackStats;
import com.google.android.exoplayer2.analytics.PlaybackStatsListener;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ShuffleOrder;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackNameProvider;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.HandlerWrapper;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.multilevelview.models.RecyclerViewItem;
import com.telretix.app.R;
import com.telretix.app.Room.DownloadDb;
import com.telretix.app.account.adapter.ViewPagerAdapter;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.dynamicLink.DynamicLinkListener;
import com.telretix.app.dynamicLink.DynamicLinkPresenter;
import com.telretix.app.dynamicLink.DynamicLinkUtil;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.home.activity.HomeActivity;
import com.telretix.app.home.viewmodel.CoursesDetailNonLoginVM;
import com.telretix.app.listener.ResponseListener;
import com.telretix.app.mycourse.analytics.ChapterData;
import com.telretix.app.mycourse.analytics.CourseAnalyticModel;
import com.telretix.app.mycourse.analytics.CourseHawk;
import com.telretix.app.mycourse.analytics.RestrictionVideoRequest;
import com.telretix.app.mycourse.fragment.CourseDetailAssignmentFragment;
import com.telretix.app.mycourse.fragment.CourseDetailContentFragment;
import com.telretix.app.mycourse.fragment.CourseDetailQuizFragment;
import com.telretix.app.mycourse.model.CourseVideoViewModel;
import com.telretix.app.mycourse.model.CourseVideoViewResponse;
import com.telretix.app.mycourse.model.VideoViewRequest;
import com.telretix.app.mycourse.workmanager.CourseDataSubmitWorker;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.notification.NotificationFirebaseUtil;
import com.telretix.app.remoteConfig.RemoteConfig;
import com.telretix.app.response.details.Assignment;
import com.telretix.app.response.details.ChapterVideo;
import com.telretix.app.response.details.CourseDetailResponse;
import com.telretix.app.response.details.CourseQuiz;
import com.telretix.app.response.details.Topic;
import com.telretix.app.response.details.TopicChapter;
import com.telretix.app.response.login.CommonBaseResponse;
import com.telretix.app.room_db.TelreTixRoomDB;
import com.telretix.app.room_model.VideoKeyStore;
import com.telretix.app.ui.activity.SplashActivity;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.AsyncCounter;
import com.telretix.app.utils.AsyncListener;
import com.telretix.app.utils.DownloadWrapper;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.utils.PathshalaConstants;
import com.telretix.app.utils.RatingDialog;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the item listener for the playback speed spinner, receives the generated share link
 * through DynamicLinkListener, and is told by RatingDialog when a rating has been submitted.
 */
public class CourseDetailedViewActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, DynamicLinkListener, RatingDialog.RatingDialogInterface {
    /**
     * Request type values sent by update_video_view_status: "count" is used when a video starts or
     * auto-advances, and "like" is used from the like button.
     */
    private String TYPE_UPDATE_VIDEO_VIEW_COUNT = "count";
    private String TYPE_UPDATE_LIKE = "like";
    private CourseDetailContentFragment mCourseDetailContentFragment;
    private CourseDetailQuizFragment mCourseDetailQuizFragment;
    private CourseDetailAssignmentFragment mCourseDetailAssignmentFragment;
    private TextView mCourseAuthor, mCourseTitle;
    private PlayerView mPlayerView;
    private Dialog mFullScreenDialog;
    private FrameLayout mFullScreenButton;
    private ImageView mFullScreenIcon;
    private ProgressBar mProgressBar;
    private boolean mExoPlayerFullscreen = false;
    private ExoPlayer mExoPlayerView;
    /**
     * These three fields keep the arguments of a download that had to wait for the storage
     * permission prompt, so that onRequestPermissionsResult can replay downloadFile with them.
     */
    private AsyncListener<Boolean> mAsyncListenerForDownload;
    private RecyclerViewItem mItemForDownload;
    private boolean mIsDocumentForDownload;
    /**
     * Holds the media sources collected for mVideoList in setupVideoPlaylist. It is replaced as a
     * whole each time the collected list arrives.
     */
    private List<MediaSource> mVideoMediaSourceList = new ArrayList<>();
    /**
     * Stays empty until OnDynamicLinkSuccessListener delivers a link. The share button does
     * nothing while it is empty.
     */
    private String shareUrl = "";
    /**
     * mTopicsList is the whole course flattened for the content tab: each Topic, then each of its
     * TopicChapters, each followed by that chapter's ChapterVideos. mQuizList and mAssignmentList
     * put a Topic header before its quizzes or assignments.
     */
    private List<RecyclerViewItem> mTopicsList = new ArrayList<>(), mChapterList = new ArrayList<>(), mQuizList = new ArrayList<>(), mAssignmentList = new ArrayList<>();
    /**
     * The raw topics from the response, used by AppUtils.findTopicAndChapterName to label
     * downloads. Each load appends to it rather than replacing it.
     */
    private List<Topic> mOriginalTopicsList = new ArrayList<>();
    private List<RecyclerViewItem> mTopicsListForMoreFragment = new ArrayList<>();
    /**
     * Every ChapterVideo in course order. Index i here is the playlist window index i in
     * ExoPlayer, and the YouTube play() method also takes an index into this list.
     */
    private List<ChapterVideo> mVideoList = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Restored from the saved instance state and used by restartPlayer to seek back to the same
     * window and millisecond position.
     */
    private Long mPlaybackPosition = new Long(0);
    private int mCurrentWindow = 0;
    private boolean isSplash_scrn;
    private TelreTixRoomDB db_obj;
    private DownloadDb downloadDb;
    private TextView txt_view_count, txt_video_count;
    private ConcatenatingMediaSource mMediaPlaylist;
    private ImageView img_like_unlike;
    private Spinner spinnerSpeeds;
    private ImageView img_resolution;
    private com.google.android.exoplayer2.trackselection.ExoTrackSelection.Factory mVideoTrackSelectionFactory;
    private DefaultTrackSelector trackSelector;
    /**
     * Last TrackGroupArray reported by onTracksChanged.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    private ImageView lockedImage;
    private TextView lockedText;


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (parent.getId() == R.id.spinner_speeds) {


            // The speed_values array is read in step with the spinner entries. The entry at the
            // selected position is parsed as a float, so "1.5" gives 1.5 times speed, and a
            // non-numeric entry would throw NumberFormatException.
            float speed = Float.parseFloat(getResources().getStringArray(R.array.speed_values)[position]);
            PlaybackParameters params = new PlaybackParameters(speed);
            mExoPlayerView.setPlaybackParameters(params);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Set to true only when a course of type "youtube" loads. Being static and never reset, it
     * stays true for later instances of this activity in the same process.
     */
    private static boolean YOUTUBE_PLAYER = false;
    /**
     * Request code matched in onRequestPermissionsResult to resume a waiting download.
     */
    private static final int PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 222;
    private Handler handler;
    private Runnable runnable;
    /**
     * Playlist index chosen by playFile, used only to name the failing video in the crash logs.
     */
    private int EXO_VIDEO_PLAY_POSITION;
    /**
     * Updated from the analytics listener on each loading change to the chapter that was current
     * at that moment.
     */
    private ChapterVideo previousChapterVideo;
    private boolean isNotificationReceived;
    private CourseDetailResponse courseResponse;
    private YouTubePlayerView glob_youTubePlayerView;
    private YouTubePlayer glob_youTubePlayer;
    private RelativeLayout video_view;
    private ChapterVideo current_chapter_obj;
    /**
     * Deep-link extras. The video id is null when absent, and the topic and assignment ids default
     * to -1 when absent.
     */
    private String NOTIFICATION_SCRN_VIDEO_ID = null;
    public int NOTIFICATION_SCRN_TOPIC_ID, NOTIFICATION_SCRN_ASSIGNMENT_ID;
    private FirebaseAnalytics mFirebaseAnalytics;
    private int glob_course_id;
    /**
     * The view the user tapped to download, used as the anchor of the quality popup menu.
     */
    private View TopicDownloadIconView;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // The saved download goes on only once both permissions are granted. A denial (or
                // "never ask again") ends here, so the permissions are not asked for again at once.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    downloadFile(TopicDownloadIconView, mItemForDownload, mIsDocumentForDownload, mAsyncListenerForDownload);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // FLAG_SECURE keeps the window out of screenshots, screen recordings and the recent-apps
        // preview. The fullscreen dialog sets the same flag on its own window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);


        setContentView(R.layout.activity_course_detail_view);
      // Clears the rated flag each time the screen opens. onSubmitSuccess sets it again after a
      // rating is submitted.
      CourseHawk.setUserRated(false);
        NotificationFirebaseUtil.callNotificationRead(this);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mViewPager = findViewById(R.id.viewpager);
        mCourseAuthor = findViewById(R.id.course_author);
        mCourseTitle = findViewById(R.id.course_title);
        img_like_unlike = findViewById(R.id.img_like_unlike);
        ImageView share_icon = findViewById(R.id.share_icon);
        TabLayout mTabLayout = findViewById(R.id.tabs);
        txt_view_count = findViewById(R.id.txt_view_count);
        txt_video_count = findViewById(R.id.txt_video_count);

        // The tabs mirror the pager pages. An offscreen limit of 4 keeps all three tab fragments
        // alive while the user switches tabs.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        mViewPager.setOffscreenPageLimit(4);
        mProgressBar = findViewById(R.id.progressBar);
        img_resolution = findViewById(R.id.img_resolution);
        lockedImage = findViewById(R.id.lockedImage);
        lockedText = findViewById(R.id.lockedText);
        lockedImage.setOnClickListener(view -> {

        });

        // The view count label is shown only when the remote config switch for it is on.
        if (RemoteConfig.getVideo_view_count()) {
            txt_view_count.setVisibility(View.VISIBLE);
        } else
            txt_view_count.setVisibility(View.GONE);

        // Extras that open this screen: the course id, plus an optional video, assignment and
        // topic from a notification, and whether the splash screen launched it.
        if (getIntent() != null) {
            NOTIFICATION_SCRN_VIDEO_ID = getIntent().getStringExtra("videoId");
            glob_course_id = getIntent().getIntExtra("CourseId", 0);
            NOTIFICATION_SCRN_ASSIGNMENT_ID = getIntent().getIntExtra("assignmentId", -1);
            NOTIFICATION_SCRN_TOPIC_ID = getIntent().getIntExtra("topicId", -1);
            isSplash_scrn = getIntent().getBooleanExtra("is_splash_scrn", false);
        }

        // Without a deep-link video id, the course loads directly. Otherwise enrollment is checked
        // first; a null enrollment response sends the user to the public course page and closes
        // this screen. Offline, the deep-link path loads nothing.
        if (NOTIFICATION_SCRN_VIDEO_ID == null && SplashActivity.getVideoId() == null) {
            getCourseDataAndUpdateDataInFragments();
        } else {
            CoursesDetailNonLoginVM mCourseDetailNonLoginVM = new CoursesDetailNonLoginVM();

            if (NetworkUtil.checkNetworkStatus(CourseDetailedViewActivity.this))
                mCourseDetailNonLoginVM.getCourseEnrollStatus(glob_course_id).observe(CourseDetailedViewActivity.this, enrollGetDetailBaseResponse -> {
                    Log.d("intent", "onChanged: enrollGetDetailBaseResponse " + enrollGetDetailBaseResponse);
                    if (enrollGetDetailBaseResponse != null) {
                        getCourseDataAndUpdateDataInFragments();
                    } else {
                        Intent intent = new Intent(CourseDetailedViewActivity.this, CourseDetailActivity.class);
                        intent.putExtra("CourseId", glob_course_id);
                        CourseDetailedViewActivity.this.startActivity(intent);
                        CourseDetailedViewActivity.this.finish();
                    }
                });
        }

        // Room databases. db_obj holds the cached signed video URLs read in setupVideoPlaylist.
        db_obj = TelreTixRoomDB.getDb_instance(this);
        downloadDb = DownloadDb.getDb_instance(this);
        // On recreation, the saved window and position feed restartPlayer in onStart.
        if (savedInstanceState != null) {
            mCurrentWindow = savedInstanceState.getInt("currentWindow");
            mPlaybackPosition = savedInstanceState.getLong("playbackPosition");
        }

        img_resolution.setOnClickListener(view -> setupVideoResolution());
        // setupVideoPlayer must run before initFullscreenButton, because it finds mPlayerView,
        // whose controller holds the fullscreen button.
        setupVideoPlayer();

        initFullscreenButton();

        initFullscreenDialog();
        setupSpinner();


        share_icon.setOnClickListener(view -> {
            // Shares only once a dynamic link has arrived, as plain text through the system
            // chooser.
            if (!shareUrl.equals("")) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: " + shareUrl);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        });

        // Opens the course chat with the same course id.
        findViewById(R.id.chat_icon).setOnClickListener(view -> {
            Intent i = new Intent(CourseDetailedViewActivity.this, ChatScreenActivity.class);
            i.putExtra("CourseId", getCourseId());
            startActivity(i);

        });

    }

    private void getCourseDataAndUpdateDataInFragments() {
        // Reads CourseId from the extras again. This path requires the intent to carry extras.
        glob_course_id = getIntent().getExtras().getInt("CourseId");
        Log.d("intent", "getCourseDataAndUpdateDataInFragments: " + glob_course_id);
        // Unlike the throwaway view model in onCreate, this one comes from ViewModelProviders, so
        // it is scoped to the activity's lifecycle.
        CoursesDetailNonLoginVM mCourseDetailNonLoginVM = ViewModelProviders.of(this).get(CoursesDetailNonLoginVM.class);
        if (NetworkUtil.checkNetworkStatus(this)) {
            // The progress dialog shown here is dismissed at the start of
            // setupCourseContentRecyclerView. Offline, neither the dialog nor any data appears.
            PathshalaApplication.getInstance().showProgressDialog(this);
            if (NetworkUtil.checkNetworkStatus(this)) {
                // Each emission replaces courseResponse and rebuilds every list and both players'
                // setup from it.
                mCourseDetailNonLoginVM.getCourseDetailNonLogin(glob_course_id, true).observe(this, courseDetailResponse -> {
                    courseResponse = courseDetailResponse;
                    setupCourseContentRecyclerView(courseDetailResponse);
                });
            }
        }
    }

    /**
     * Plays the first chapter video whose name matches the splash video id, or else the
     * notification id, ignoring case. If none matches, it opens the public course page of this
     * screen's course.
     */
    private void NotificationData(List<RecyclerViewItem> items) {

        // A one-element array serves as a mutable flag for the match loop.
        final boolean[] isScrnPlayed = {false};
        Log.d("intent", "onViewCreated: " + SplashActivity.getVideoId());
        if (items != null) {
            isNotificationReceived = true;
            Log.d("intent", "onViewCreated: " + SplashActivity.getVideoId());
            for (RecyclerViewItem item : items) {
                if (item instanceof ChapterVideo) {
                    ChapterVideo mchapterVideo = (ChapterVideo) item;

                    Log.d("intent", "setDataInList: " + mchapterVideo.getVideo());

                    // A video id kept by SplashActivity takes precedence over the one from this
                    // screen's notification extras.
                    String videoId = SplashActivity.getVideoId() != null ? SplashActivity.getVideoId() : NOTIFICATION_SCRN_VIDEO_ID;
                    if (mchapterVideo.getVideo().equalsIgnoreCase(videoId)) {
                        Log.d("intent", "setDataInList: " + mchapterVideo.getVideo() + " equals " + SplashActivity.getVideoId());
                        // Highlights the matched row in the content tab before playback starts.
                        if (mCourseDetailContentFragment != null)
                            mCourseDetailContentFragment.UpdateTheList(mchapterVideo);
                        playFile(mchapterVideo);
                        isScrnPlayed[0] = true;
                        break;
                    }

                }
            }
        }
        // This opens the public course page without finishing this screen, so back returns here.
        if (!isScrnPlayed[0]) {
            Intent intent = new Intent(this, CourseDetailActivity.class);
            intent.putExtra("CourseId", glob_course_id);
            startActivity(intent);
        }


    }

    /**
     * Picks the media source from the URI or the override extension. Passing ".m3u8", as
     * setupVideoPlaylist does, makes inferContentType return TYPE_HLS whatever the URL looks like.
     * Every factory uses mDataSourceFactory, so setupVideoPlayer must have run first.
     */
    private MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension) {
        int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                Log.d("Media_Type", "DASH" + uri);
                return new DashMediaSource.Factory(mDataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_SS:
                Log.d("Media_Type", "SS" + uri);
                return new SsMediaSource.Factory(mDataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                Log.d("Media_Type", "HLS" + uri);
                // Chunkless preparation lets HLS prepare from the playlist tags alone, without
                // first fetching media segments.
                return new HlsMediaSource.Factory(mDataSourceFactory).setAllowChunklessPreparation(true)
                        .createMediaSource(uri);


            case C.TYPE_OTHER:
                Log.d("Media_Type", "OTHER" + uri);
                return new ProgressiveMediaSource.Factory(mDataSourceFactory)
                        .createMediaSource(uri);
            default:
                // Any type outside the four cases ends in an IllegalStateException for the caller.
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Created in setupVideoPlayer and shared by buildMediaSource, setupVideoPlaylist and the
     * YouTube URL resolver.
     */
    private DataSource.Factory mDataSourceFactory;

    private static Format videoFormat(int bitrate, int width, int height) {
        return Format.createVideoSampleFormat(null, "video/avc", null, bitrate, -1, width, height, -1.0F, null, null);
    }

    /**
     * Opens the quality picker for the tracks of renderer index 0 in trackSelector. Each track is
     * named by its height, so a 720-pixel-high track shows as "720p". If building or showing the
     * dialog throws, the exception is swallowed and no dialog appears.
     */
    private void setupVideoResolution() {

        try {
            TrackNameProvider trackNameProvider = new TrackNameProvider() {
                @Override
                public String getTrackName(Format format) {
                    return format.height + "p";
                }
            };
            Dialog videoQualityDialog = new TrackSelectionDialogBuilder(this, "Video Quality", trackSelector, 0).setTrackNameProvider(trackNameProvider).build();
            videoQualityDialog.show();

        } catch (Exception ex) {

        }

    }

    /**
     * Creates new content, quiz and assignment fragments, in that order, so page index 2 is the
     * assignment tab selected from notifications. Then it fills each fragment from the lists built
     * just before it in setupCourseContentRecyclerView.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        mCourseDetailContentFragment = new CourseDetailContentFragment();
        adapter.addFragment(mCourseDetailContentFragment, getString(R.string.tab_content));
        mCourseDetailQuizFragment = new CourseDetailQuizFragment();
        adapter.addFragment(mCourseDetailQuizFragment, getString(R.string.tab_quiz));
        mCourseDetailAssignmentFragment = new CourseDetailAssignmentFragment();
        adapter.addFragment(mCourseDetailAssignmentFragment, getString(R.string.tab_assignment));
        viewPager.setAdapter(adapter);

        //Populate data in all fragments
        mCourseDetailContentFragment.setDataInList(mTopicsList);

        // The first ChapterVideo in course order is used to generate the share link.
        if (mTopicsList != null && !mTopicsList.isEmpty()) {
            for (RecyclerViewItem item : mTopicsList) {
                if (item instanceof ChapterVideo) {

                    CreateShare(item);
                    break;
                }
            }
        }


        mCourseDetailQuizFragment.setDataInList(mQuizList);
        mCourseDetailAssignmentFragment.setDataInList(mAssignmentList);
    }


    /**
     * For YouTube courses, a course id kept by SplashActivity adds one more player listener before
     * play. Both branches call play with mPlaybackPosition's int value as the mVideoList index.
     * For ExoPlayer, restartPlayer reattaches the view and seeks to the saved spot.
     */
    @Override
    protected void onStart() {
        if (glob_youTubePlayerView != null) {

            if (SplashActivity.getCourse_id() != null) {
                updateYoutubePlaylist(glob_youTubePlayerView);
                play(mPlaybackPosition.intValue());
            } else
                play(mPlaybackPosition.intValue());


        }
        super.onStart();
        if (mExoPlayerView != null) {
            restartPlayer();
        }

    }

    /**
     * Each resume finds the YouTube view again, registers it as a lifecycle observer and adds one
     * more player listener through updateYoutubePlaylist.
     */
    @Override
    public void onResume() {
        if (glob_youTubePlayerView != null) {
            glob_youTubePlayerView = findViewById(R.id.youtube_player_view);

            getLifecycle().addObserver(glob_youTubePlayerView);
            updateYoutubePlaylist(glob_youTubePlayerView);


        }
        super.onResume();
        // The condition reduces to API 23 and below with both player objects present. This matches
        // onPause, which stops playback on those levels.
        if ((Util.SDK_INT <= Build.VERSION_CODES.M || mExoPlayerView == null) && mExoPlayerView != null && mPlayerView != null) {
            mExoPlayerView.setForegroundMode(true);
            mPlayerView.onResume();
        }
    }

    /**
     * On API 23 and below, the resume point is saved here. On newer levels it is saved in onStop,
     * because a paused activity there may still be visible in multi-window mode.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            stopPlayer();
        }
        if (glob_youTubePlayerView != null) {
            glob_youTubePlayerView.getYouTubePlayerWhenReady(youTubePlayer -> {
                youTubePlayer.pause();
            });

            if (glob_youTubePlayer != null) {
                // Pauses the player kept by play() directly, in addition to the when-ready pause
                // above.
                glob_youTubePlayer.pause();
            }
        }
    }

    /**
     * Reads the live player position when the player exists. Otherwise it saves whatever
     * stopPlayer or the restore left in the fields.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mExoPlayerView != null) {
            mPlaybackPosition = mExoPlayerView.getCurrentPosition();
            mCurrentWindow = mExoPlayerView.getCurrentWindowIndex();
        }
        outState.putLong("playbackPosition", mPlaybackPosition);
        outState.putInt("currentWindow", mCurrentWindow);
    }

    @Override
    public void onStop() {
        if (glob_youTubePlayerView != null) {
            glob_youTubePlayerView.getYouTubePlayerWhenReady(youTubePlayer -> {
                youTubePlayer.pause();
            });
        }
        super.onStop();
        // Counterpart of the API 23 check in onPause, so the save happens only once per pause and
        // stop cycle.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            stopPlayer();
        }
    }

    @Override
    protected void onDestroy() {
        if (glob_youTubePlayerView != null)
            glob_youTubePlayerView.getYouTubePlayerWhenReady(youTubePlayer -> youTubePlayer.pause());
        super.onDestroy();
        // Released on every API level: on API 23 and below onPause only stops the player.
        if (mPlayerView != null)
            mPlayerView.onPause();

        // Releasing frees the decoders and network resources. Nulling both fields makes the
        // lifecycle methods skip the player afterwards.
        if (mExoPlayerView != null) {
            mExoPlayerView.stop();
            mExoPlayerView.release();
        }
        mExoPlayerView = null;
        mPlayerView = null;
    }

    /**
     * Requires mPlayerView to be non-null. It is called from onStart only while mExoPlayerView
     * exists. With no saved state, it seeks to window 0 at 0 ms.
     */
    private void restartPlayer() {

        mPlayerView.setPlayer(mExoPlayerView);
        mExoPlayerView.seekTo(mCurrentWindow, mPlaybackPosition);
    }

    /**
     * isUserTimeSpent becomes true once a view is reported and gates the rating dialog in
     * onBackPressed. isRatingDialogCalled makes that dialog appear at most once per instance.
     */
    private boolean isUserTimeSpent;
    private boolean isRatingDialogCalled;

    /**
     * Entry point for downloads from the content and assignment tabs. A ChapterVideo with a
     * resolution map gets a quality popup. A ChapterVideo without one, or an Assignment, falls
     * through to DownloadWrapper.downloadFile using the video or document name. On API 23 and
     * above, missing storage permission stops here until the permission result arrives.
     */
    public void downloadFile(View itemView, RecyclerViewItem item, boolean isDocument, AsyncListener<Boolean> asyncListener) {
        this.TopicDownloadIconView = itemView;
        String vid = "";

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && ((ContextCompat.checkSelfPermission(CourseDetailedViewActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(CourseDetailedViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))) {
            // Both permissions are requested together, and the arguments are stashed so the result
            // callback can call this method again.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            mItemForDownload = item;
            mIsDocumentForDownload = isDocument;
            mAsyncListenerForDownload = asyncListener;
            return;
        }
        if (item instanceof ChapterVideo) {
            // Held in an array so the lambdas below can replace the ChapterVideo they report on.
            final ChapterVideo[] chapterVideoObj = {(ChapterVideo) item};
            boolean isQualitiesAvailable = false;
            // The per-chapter download limit is checked before anything is offered.
            if (eligibleToDownload(chapterVideoObj[0])) {
                if (chapterVideoObj[0].getdownload_links_object() != null) {
                    Gson gson = new Gson();
                    // The resolution URL JSON is parsed into a raw HashMap of key to relative
                    // path.
                    HashMap map = gson.fromJson(chapterVideoObj[0].getdownload_links_object().getResolution_urls().toString(), HashMap.class); //converts to your java object based on json keys
                    if (map != null) {


                        Set keys = map.keySet();
                        ArrayList list = new ArrayList<String>(keys);


                        PopupMenu popup = new PopupMenu(CourseDetailedViewActivity.this, itemView);
                        // Keys such as "r720" appear as "720". replace strips every "r", and the
                        // empty-key check skips blank entries.
                        for (String key : (ArrayList<String>) list) {
                            if (!AppUtils.isEmpty(key)) {
                                popup.getMenu().add(key.replace("r", ""));
                            }

                        }


                        isQualitiesAvailable = true;

                        popup.setOnMenuItemClickListener(menuItem -> {

                            // Prefixing "r" to the menu title rebuilds the map key, so "720" looks
                            // up "r720".
                            String videoUrl = (String) map.get("r" + menuItem.getTitle());

                            // The file name is the last path segment, so "a/b/lesson.mp4" is
                            // stored as "lesson.mp4" in the docs or video download directory,
                            // depending on isDocument.
                            String[] filename = videoUrl.split("/");
                            String abspath = "";
                            if (isDocument) {

                                abspath = PathshalaConstants.DOWNLOAD_DIRECTORY_DOCS + "/" + filename[filename.length - 1];

                            } else {
                                abspath = PathshalaConstants.DOWNLOAD_DIRECTORY_VIDEO + "/" + filename[filename.length - 1];
                            }

                            File file = new File(abspath);
                            // An existing file is not downloaded again. A path containing "mp4"
                            // gets the video message, and any other path gets the file message.
                            if (file.exists()) {
                                if (file.getPath().contains("mp4"))
                                    Toast.makeText(CourseDetailedViewActivity.this, getString(R.string.already_downloaded_video), Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(CourseDetailedViewActivity.this, getString(R.string.already_downloaded_file), Toast.LENGTH_SHORT).show();
                                PathshalaApplication.getInstance().dismissProgressDialog();
                            } else {
                                // The returned label names the topic and chapter in the download
                                // dialog. Its callback may replace chapterVideoObj[0] with the
                                // object it reports.
                                String topic_chapter_name = AppUtils.findTopicAndChapterName(mOriginalTopicsList, chapterVideoObj[0].getVideo(), response -> {
                                    chapterVideoObj[0] = (ChapterVideo) response;
                                });
                                // When the download completes, it is reported to the server with
                                // is_view "0" and is_download "1".
                                DownloadWrapper.showDownloadDialog(CourseDetailedViewActivity.this, chapterVideoObj[0].getdownload_links_object().getCdn_prefix(), videoUrl, filename[filename.length - 1], topic_chapter_name, asyncListener, response -> callViewDownloadCount(chapterVideoObj[0], "0", "1"));

                            }

                            return true;
                        });

                        popup.show();//showing popup menu
                    }
                }


                // Without a resolution map, the plain video name takes the generic download path
                // below.
                if (!isQualitiesAvailable) {
                    vid = chapterVideoObj[0].getVideo();
                }
            } else {
                // Over the limit, vid stays empty, so the generic download below is skipped too.
                Toast.makeText(this, "Your limit to download this video has exceeded.", Toast.LENGTH_SHORT).show();
            }


        } else if (item instanceof Assignment) {
            vid = ((Assignment) item).getDocument();
        }

        // The generic path fills chapterVideoObj[0] from the name lookup's callback, then reports
        // that object as a download once DownloadWrapper signals completion.
        if (!vid.equals("")) {
            final ChapterVideo[] chapterVideoObj = new ChapterVideo[1];
            DownloadWrapper.downloadFile(item, CourseDetailedViewActivity.this, AppUtils.findTopicAndChapterName(mOriginalTopicsList, vid, new ResponseListener() {
                @Override
                public void onResponse(Object data) {
                    chapterVideoObj[0] = (ChapterVideo) data;
                }
            }), isDocument, asyncListener, new ResponseListener() {
                @Override
                public void onResponse(Object data) {

                    callViewDownloadCount(chapterVideoObj[0], "0", "1");

                }
            });
        }
    }
    /**
     * True while a view or download report is in flight. Both request callbacks reset it, and
     * checkToCallRestriction sends nothing while it is set.
     */
    private boolean isCalled = false;

    /**
     * Builds the single ExoPlayer used for non-YouTube courses, with a bandwidth meter, an
     * adaptive track selector and logging listeners. It attaches the player to exoPlayerView and
     * wires buffering, errors and playlist moves to the UI and to view counting. It must run
     * before buildMediaSource and setupVideoPlaylist, which use mDataSourceFactory.
     */
    private void setupVideoPlayer() {


        // The initial bitrate estimate of Integer.MAX_VALUE makes adaptive selection start as high
        // as the track constraints allow, rather than ramping up.
        final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(this).setInitialBitrateEstimate(Integer.MAX_VALUE)
                .build();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory
                = new AdaptiveTrackSelection.Factory();

        trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);
        // DefaultDataSourceFactory handles file URIs for downloaded videos and delegates http(s)
        // to the HTTP factory. The HTTP factory's user agent is built from the app name.
        mDataSourceFactory = new DefaultDataSourceFactory(this,
                BANDWIDTH_METER, new DefaultHttpDataSourceFactory(Util.getUserAgent(this,
                getResources().getString(R.string.app_name)), BANDWIDTH_METER));

        // Caps automatic video selection at 256 by 144 pixels, so playback starts at the smallest
        // size. Higher tracks are reached through the quality dialog.
        trackSelector.setParameters(
                trackSelector.buildUponParameters().setMaxVideoSize(256, 144));
        com.google.android.exoplayer2.util.Clock clock=com.google.android.exoplayer2.util.Clock.DEFAULT;
        // This collector's listener mostly logs player events with the position at the time.
        AnalyticsCollector analyticsCollector=new AnalyticsCollector(clock);
        analyticsCollector.addListener(new AnalyticsListener() {
            public void onReadingStarted(EventTime eventTime) {
                Log.d("eventTime1", "onReadingStarted: "+eventTime.currentPlaybackPositionMs+" reason "    );
            }

            @Override
            public void onSeekStarted(EventTime eventTime) {
                if (previousChapterVideo != null &&current_chapter_obj!=null&&previousChapterVideo.getTitle()!=null&&current_chapter_obj.getTitle()!=null&&previousChapterVideo.getVideo()!=current_chapter_obj.getVideo())

                Log.d("eventTime2", "onSeekStarted: "+ previousChapterVideo.getTitle()+ eventTime.currentPlaybackPositionMs +"reason ");
                                     }

            @Override
            public void onSeekProcessed(EventTime eventTime) {
                Log.d("eventTime1", "onSeekProcessed: "+(eventTime.currentPlaybackPositionMs)+"reason ");
            }

            @Override
            public void onTimelineChanged(EventTime eventTime, int reason) {
                Log.d("eventTime1", "onTimelineChanged: "+eventTime.currentPlaybackPositionMs+"reason ");
            }

            @Override
            public void onLoadingChanged(EventTime eventTime, boolean isLoading) {

                // Remembers the chapter that was current when loading last changed, for the seek
                // and transition logs.
                if (current_chapter_obj!=null)
                previousChapterVideo=current_chapter_obj;

                Log.d("eventTime1", "onLoadingChanged: "+eventTime.currentPlaybackPositionMs+"reason ");
            }

            @Override
            public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
                Log.d("eventTime1", "onPlayerError: "+eventTime.currentPlaybackPositionMs+"reason ");
            }

            @Override
            public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        Log.d("eventTime1", "ExoPlayer.STATE_IDLE: "+eventTime.currentPlaybackPositionMs+"reason ");
                        break;
                    case Player.STATE_BUFFERING:
                    {
                        Log.d("eventTime1", "ExoPlayer.STATE_BUFFERING: "+eventTime.currentPlaybackPositionMs+"reason ");
                    }
                        break;
                    case Player.STATE_READY:
                          Log.d("eventTime1", "ExoPlayer.STATE_READY: "+eventTime.currentPlaybackPositionMs+"reason ");
                           break;
                    case Player.STATE_ENDED:
                        {
                            Log.d("eventTime1", "ExoPlayer.STATE_ENDED: "+eventTime.currentPlaybackPositionMs+"reason ");
                        }
                     break;
                }
                Log.d("eventTime1", "onPlayerStateChanged: "+eventTime.currentPlaybackPositionMs+"reason ");
            }



            @Override
            public void onPlaybackSuppressionReasonChanged(EventTime eventTime, int playbackSuppressionReason) {
                Log.d("eventTime1", "onPlaybackSuppressionReasonChanged: "+eventTime.currentPlaybackPositionMs+"reason ");
            }

            @Override
            public void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {
                Log.d("eventTime1", "onPlaybackParametersChanged: "+eventTime.currentPlaybackPositionMs+"reason ");
            }

            @Override
            public void onTracksChanged(EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d("eventTime1", "onTracksChanged: "+eventTime.currentPlaybackPositionMs+"reason ");
            }

            @Override
            public void onPositionDiscontinuity(EventTime eventTime, int reason) {
                if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                    Log.d("eventTime2", "onPositionDiscontinuity: "+previousChapterVideo.getTitle()+" "+  previousChapterVideo.getDuration()+"reason "+reason);

                }
            }


        });
        // The player uses the same track selector and bandwidth meter built above, so the quality
        // dialog and the size cap act on it.
        mExoPlayerView = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setBandwidthMeter(BANDWIDTH_METER).setAnalyticsCollector(analyticsCollector).build() ;
        // With keepHistory false, the stats callback fires when a playback session ends, and only
        // the total play time is logged.
        com.google.android.exoplayer2.analytics.PlaybackStatsListener playbackStatsListener=new com.google.android.exoplayer2.analytics.PlaybackStatsListener(false, new PlaybackStatsListener.Callback() {
            @Override
            public void onPlaybackStatsReady(AnalyticsListener.EventTime eventTime, PlaybackStats playbackStats) {
                Log.d("eventTime1", "onPlaybackStatsReady: "+playbackStats.getTotalPlayTimeMs());
            }
        });


        ((SimpleExoPlayer) mExoPlayerView).addAnalyticsListener(playbackStatsListener);

        mExoPlayerView.getVideoComponent().addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {


                // The resolution label follows the decoded size, so a 1280 by 720 stream shows
                // "720p".
                if (findViewById(R.id.txt_resolution) != null)
                    ((TextView) findViewById(R.id.txt_resolution)).setText(height + "p");
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {

            }

            @Override
            public void onRenderedFirstFrame() {

            }
        });
        // If the course has not loaded yet, current_chapter_obj is null, so eligibleToPlay returns
        // false and playback stays paused while the null branch hides the lock views.
        mPlayerView = findViewById(R.id.exoPlayerView);
        mPlayerView.setVisibility(View.VISIBLE);
        mPlayerView.setUseController(true);
        mPlayerView.setPlayer(mExoPlayerView);
        checkEligibleToPlayExoplayer();
        mExoPlayerView.addListener(new Player.EventListener() {

            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.i("Info", "onLoadingChanged");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                mExoPlayerView.setPlaybackParameters(playbackParameters);
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d("exoplayer", "onTracksChanged: " + mExoPlayerView.getDuration());
                if (trackGroups != lastSeenTrackGroupArray) {
                    lastSeenTrackGroupArray = trackGroups;
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // The progress bar is visible only during buffering and is hidden in every other
                // state.
                if (playbackState == Player.STATE_BUFFERING) {
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
                Log.d("exoplayer", "onPlayerStateChanged: " + playbackState);
            }

            // EXO_VIDEO_PLAY_POSITION is only set by playFile and is 0 otherwise. After logging,
            // retry() re-prepares the same playlist, except after a source error (a dead link, no
            // network): the loader has already retried that one, so the player waits for the user's
            // play.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Crashlytics.getInstance();
                Crashlytics.logException(error);
                Crashlytics.getInstance();
                Crashlytics.log("Error in Video :" + mVideoList.get(EXO_VIDEO_PLAY_POSITION).getVideo());
                Crashlytics.getInstance();
                Crashlytics.logException(error);
                if (error.type != ExoPlaybackException.TYPE_SOURCE)
                    mExoPlayerView.retry();
            }

            // DISCONTINUITY_REASON_AUTO_TRANSITION (reason 0) means the playlist moved on to
            // the next video by itself. Only that case counts a new view; seeks (reason 1) and
            // other jumps only move the highlighted row. This relies on playlist window i being
            // mVideoList entry i.
            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.e("Listener", "exoplayer playlist position : " + mExoPlayerView.getCurrentWindowIndex()+" reaseon "+reason);
                int videoPlayPosition = mExoPlayerView.getCurrentWindowIndex();
                if (mVideoList.size() > videoPlayPosition && mCourseDetailContentFragment != null) {
                    ChapterVideo chapterVideo = mVideoList.get(videoPlayPosition);
                    String videoName = chapterVideo.getVideo();

                    if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION){
                        Log.d("automatic", "onPositionDiscontinuity: ");
                        update_video_view_status(TYPE_UPDATE_VIDEO_VIEW_COUNT, String.valueOf(mVideoList.get(videoPlayPosition).getId()));}

                    mCourseDetailContentFragment.updateCurrentlyPlayingItem(videoName);
                }
            }


        });

    }

    /**
     * lastPosition is the mVideoList index of the last-viewed chapter, lastVideoId its id, and
     * lastTime the resume offset in whole seconds. previousSecond holds the last whole second
     * handled by the YouTube listener, so the per-second work runs once per second.
     */
    private int lastPosition = 0;
    private int lastVideoId = 0;
    private long lastTime = 0;
    private long previousSecond = 0;


    /**
     * Saves where the user stopped. lastTime is in whole seconds; for example, 95,400 ms gives 95.
     * Until current_chapter_obj and courseResponse are set (offline, data not yet loaded, or a
     * course without videos) nothing has played and nothing is saved. getStudentsCourse() must
     * have at least one entry.
     */
    private void stopPlayer() {
        if (current_chapter_obj == null || courseResponse == null)
            return;
        lastVideoId = current_chapter_obj.getId();
        if (mExoPlayerView != null) {
            mPlaybackPosition = mExoPlayerView.getCurrentPosition();
            mCurrentWindow = mExoPlayerView.getCurrentWindowIndex();
            Log.d("getTypeVideo", courseResponse.getTypeVideo().toString());
            // For YouTube courses, lastTime comes instead from the YouTube listener's
            // onCurrentSecond.
            if (!courseResponse.getTypeVideo().toString().equals("youtube")) {

                lastTime = mExoPlayerView.getCurrentPosition()/1000;

            }
            Log.d("lastVideoId", lastVideoId + ":" + lastTime);
            // Pauses without releasing, so onStart can resume the same prepared playlist.
            mExoPlayerView.setPlayWhenReady(false);
            mPlayerView.onResume();
        }
        if (glob_youTubePlayerView != null) {
            glob_youTubePlayerView.getYouTubePlayerWhenReady(youTubePlayer -> {
                youTubePlayer.pause();
            });
        }
        // Writes the resume point back into the loaded response, so it matches what is sent
        // through CourseHawk.
        courseResponse.getStudentsCourse().get(0).setLast_viewed_chapter_duration(lastTime);
        courseResponse.getStudentsCourse().get(0).setLast_viewed_chapter_id(lastVideoId);
      Log.d("courseResponse", mVideoList.toString());
        // Stops the once-a-second tracker started by handleExoplayerCurrentDuration.
        if (handler != null && runnable != null) //Prevent background running of handler
            handler.removeCallbacks(runnable);

        if (courseResponse != null && mVideoList != null && mVideoList.size() > 0)
                        saveToHawk(courseResponse, mVideoList);
    }

    /**
     * Builds the analytics model. It records the last-viewed chapter id and seconds, plus one
     * entry per video with its duration string as total time and the time spent from its first
     * count entry, or "0". For example, lastVideoId 12 and lastTime 95 give last-view data "12"
     * and "95", whose total time is filled in when id 12 is found in the list. The model is then
     * saved and the upload worker queued.
     */
    private void saveToHawk(CourseDetailResponse courseResponse, List<ChapterVideo> mVideoList) {

        CourseAnalyticModel courseAnalyticModel = new CourseAnalyticModel();
        courseAnalyticModel.setCourse_id(String.valueOf(courseResponse.getId()));
        ChapterData last_viewed_chapter = new ChapterData();
        last_viewed_chapter.setChapter_video_id(String.valueOf(lastVideoId));
        last_viewed_chapter.setDuration(String.valueOf(lastTime));
        ArrayList<ChapterData> chapterList = new ArrayList<>();
        for (ChapterVideo chapterVideo : mVideoList) {
            ChapterData chapterData = new ChapterData();
            chapterData.setChapter_video_id(String.valueOf(chapterVideo.getId()));
            chapterData.setTotal_time(chapterVideo.getDuration());
            String timespent = "0";
            if (chapterVideo.getUserViewDownloadCount() != null && chapterVideo.getUserViewDownloadCount().size() > 0)
                timespent = String.valueOf(chapterVideo.getUserViewDownloadCount().get(0).getTime_spent());
            chapterData.setDuration(timespent);
            chapterList.add(chapterData);
            if (last_viewed_chapter.getChapter_video_id().equals(String.valueOf(chapterVideo.getId()))){
                last_viewed_chapter.setTotal_time(chapterVideo.getDuration());
            }
        }
        courseAnalyticModel.setLast_view_data(last_viewed_chapter);
        courseAnalyticModel.setChapter_data(chapterList);


        CourseHawk.saveCourseAnalyticModel(courseAnalyticModel);
        callWorkManager();
    }

    /**
     * Each call enqueues a separate one-time upload that waits for any network connection. On
     * retry, the linear backoff waits 10 s, then 20 s, then 30 s, and so on.
     */
    private void callWorkManager() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(CourseDataSubmitWorker.class)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                .build();

        WorkManager.getInstance().enqueue(request);
    }


    /**
     * Plays a chosen chapter. It records a view and finds the chapter's index in mVideoList by
     * video name, then resumes at the stored time spent. For example, a match at index 3 with 42 s
     * spent seeks ExoPlayer to window 3 at 42,000 ms. With no match the index stays -1, and the
     * ExoPlayer branch does nothing.
     */
    public void playFile(ChapterVideo mchapterVideo) {

        Log.d("video", "playFile: " + mchapterVideo);
        current_chapter_obj = mchapterVideo;
        update_video_view_status(TYPE_UPDATE_VIDEO_VIEW_COUNT, String.valueOf(mchapterVideo.getId()));
        long time = 0;
        int video_position = -1;
        for (int i = 0; i < mVideoList.size(); i++) {
            ChapterVideo chapterVideo = mVideoList.get(i);

            Log.d("chapterVideo1", chapterVideo.toString());

            if (chapterVideo.getVideo().equals(mchapterVideo.getVideo())) {
                video_position = i;
                if (chapterVideo.getUserViewDownloadCount() != null && chapterVideo.getUserViewDownloadCount().size() > 0)
                    time = chapterVideo.getUserViewDownloadCount().get(0).getTime_spent();
                break;
            }

        }

        Log.d("intent", "playFile: " + video_position + YOUTUBE_PLAYER + mExoPlayerView);
        try {
            if (YOUTUBE_PLAYER && glob_youTubePlayerView != null) {
                play(video_position);

            } else if (mExoPlayerView != null && video_position >= 0) {
                EXO_VIDEO_PLAY_POSITION = video_position;
                Log.d("video", "playFile: " + video_position + "  time:" + time + "    " + YOUTUBE_PLAYER + "   " + glob_youTubePlayerView);
                // retry() re-prepares the current playlist if an earlier error left the player
                // idle, so the seek that follows lands in a prepared player.
                mExoPlayerView.retry();
                mExoPlayerView.seekTo(video_position, time * 1000);
                 // Re-evaluates the view limit for the new chapter, either starting playback and
                 // the tracker or showing the lock.
                 checkEligibleToPlayExoplayer();
            }
        } catch (Exception e) {
            Crashlytics.getInstance();
            Crashlytics.logException(e);
            Crashlytics.getInstance();
            Crashlytics.log("Error in Video :" + mVideoList.get(EXO_VIDEO_PLAY_POSITION).getVideo());
            Toast.makeText(this, getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds all screen state from one course response, then picks the player. Videos are
     * numbered across the whole course, so with 2 videos in topic 1 and 3 in topic 2 they become 1
     * to 5. Quiz and assignment numbers restart at 1 in each topic. A null response only shows an
     * error toast.
     */
    private void setupCourseContentRecyclerView(CourseDetailResponse courseResponse) {
        PathshalaApplication.getInstance().dismissProgressDialog();
        if (courseResponse != null) {
            mCourseTitle.setText(courseResponse.getCourseName());
            mCourseAuthor.setText(courseResponse.getAuthor().getName());
            mVideoList.clear();
            mTopicsListForMoreFragment.clear();
            mTopicsList.clear();
            mChapterList.clear();
            mQuizList.clear();
            mAssignmentList.clear();
            mOriginalTopicsList.addAll(courseResponse.getTopics());
            Log.d("getTopics", courseResponse.getTopics().toString());

            int count = 0;
            for (Topic topic : courseResponse.getTopics()) {
                mTopicsList.add(topic);

                for (TopicChapter mTopicChapter : topic.getChapters()) {
                    mTopicsList.add(mTopicChapter);

                    for (int i = 0; i < mTopicChapter.getVideos().size(); i++) {
                        ChapterVideo mChapterVideo = mTopicChapter.getVideos().get(i);
                        count++;
                        mChapterVideo.setVideoNumber(count);
                        mTopicsList.add(mChapterVideo);
                        mVideoList.add(mChapterVideo);
                    }
                }

                // Only topics with quizzes get a header row in the quiz tab. The same rule holds
                // for assignments below.
                if (!topic.getQuizzes().isEmpty()) {
                    mQuizList.add(topic);
                    for (int i = 0; i < topic.getQuizzes().size(); i++) {
                        CourseQuiz mCourseQuiz = topic.getQuizzes().get(i);

                        mCourseQuiz.setQuizNumber(i + 1);
                        mQuizList.add(mCourseQuiz);
                    }
                }

                if (!topic.getAssignments().isEmpty()) {
                    mAssignmentList.add(topic);
                    for (int i = 0; i < topic.getAssignments().size(); i++) {
                        Assignment mAssignment = topic.getAssignments().get(i);

                        mAssignment.setAssignmentNumber(i + 1);
                        mAssignmentList.add(mAssignment);
                    }
                }
            }


            // The first students-course entry holds the server's resume point: the chapter id and
            // the seconds into it.
            if (courseResponse.getStudentsCourse() != null && courseResponse.getStudentsCourse().size() > 0) {


                lastVideoId = courseResponse.getStudentsCourse().get(0).getLast_viewed_chapter_id();
                lastTime = courseResponse.getStudentsCourse().get(0).getLast_viewed_chapter_duration();

            }

            // With no matching id, lastPosition keeps its earlier value, which is 0 on the first
            // load. With duplicate ids, the last match wins.
            for (int i = 0; i < mVideoList.size(); i++) {
                if (lastVideoId == mVideoList.get(i).getId()) {
                    lastPosition = i;
                }
            }


            // The fragments must exist before the players start, because the playlist and YouTube
            // callbacks call updateCurrentlyPlayingItem on the content fragment.
            setupViewPager(mViewPager);
            if (mVideoList.size() > 0)
                current_chapter_obj = mVideoList.get(lastPosition);
            // With no videos, current_chapter_obj may still be null. The resulting
            // NullPointerException is caught, so the like button is left without a listener.
            try {
                if (current_chapter_obj.getId() != null)
                    img_like_unlike.setOnClickListener(view -> {
                        update_video_view_status(TYPE_UPDATE_LIKE, String.valueOf(current_chapter_obj.getId()));

                    });
            } catch (NullPointerException ignored) {
            }

            // A "youtube" course shows the YouTube frame and uses initPlayer. Every other type
            // shows the ExoPlayer frame and builds a playlist.
            if (courseResponse.getTypeVideo().toString().equalsIgnoreCase("youtube")) {

                YOUTUBE_PLAYER = true;
                video_view = findViewById(R.id.video_view);
                initPlayer(findViewById(R.id.youtube_player_view));
                findViewById(R.id.main_media_frame).setVisibility(View.INVISIBLE);
                findViewById(R.id.youtube_media_frame).setVisibility(View.VISIBLE);

                // A notification carrying both a topic id and an assignment id opens the
                // assignment tab (index 2).
                if (NOTIFICATION_SCRN_TOPIC_ID != -1 && NOTIFICATION_SCRN_ASSIGNMENT_ID != -1) {
                    mViewPager.setCurrentItem(2);
                }
            } else {
                findViewById(R.id.main_media_frame).setVisibility(View.VISIBLE);
                findViewById(R.id.youtube_media_frame).setVisibility(View.INVISIBLE);

                setupVideoPlaylist();
            }

            // Counts one view for the video the screen resumes at.
            if (mVideoList.size() > 0)
                update_video_view_status(TYPE_UPDATE_VIDEO_VIEW_COUNT, String.valueOf(mVideoList.get(lastPosition).getId()));

        } else {
            Toast.makeText(CourseDetailedViewActivity.this, getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one media source per chapter and prepares them as a single ExoPlayer playlist.
     * Sources are gathered through an AsyncCounter sized to mVideoList, because resolving YouTube
     * URLs happens asynchronously, while the other kinds report at once. The deep-link handling
     * runs after all sources have been requested.
     */
    private void setupVideoPlaylist() {
        // Clears the cached signed URL table, so the lookups below start from an empty table.
        if (db_obj != null)
            db_obj.getvideoDAO().deleteAllFromTable();

        AsyncCounter<MediaSource> mVideoMediaSourceAsyncCounter = new AsyncCounter<>(mVideoList.size(), list -> {
            if (list != null && !list.isEmpty()) {
                mVideoMediaSourceList.clear();
                mVideoMediaSourceList.addAll(list);
                if (!mVideoMediaSourceList.isEmpty() && mExoPlayerView != null && mPlayerView != null) {
                    // Lazy preparation lets each item load only when it is reached. The shuffle
                    // order is sized to the list, although shuffling is not switched on here.
                    mMediaPlaylist = new ConcatenatingMediaSource(true, true, new ShuffleOrder.DefaultShuffleOrder(mVideoMediaSourceList.size()));
                    mMediaPlaylist.addMediaSources(mVideoMediaSourceList);
                    mExoPlayerView.prepare(mMediaPlaylist);

                    // Resumes at the server's resume point, so lastPosition 2 with lastTime 95
                    // starts window 2 at 95,000 ms.
                    mExoPlayerView.seekTo(lastPosition, lastTime * 1000);

                    if (mVideoList.size() > 0) {
                        // Marks the resume chapter as current, highlights it, and applies its view
                        // limit.
                        current_chapter_obj = mVideoList.get(lastPosition);
                        mCourseDetailContentFragment.updateCurrentlyPlayingItem(current_chapter_obj.getVideo());
                        checkEligibleToPlayExoplayer();
                    }
                }
                Log.e("setupVideoPlaylist", "Async counter response size : " + list.size());
            }
        });
        for (ChapterVideo mchapterVideo : mVideoList) {
            String dataSource = null;
            // YouTube-hosted entries get a watch URL from their id. AppUtils.getYoutubeDownloadUrl
            // resolves it and reports to the counter itself.
            if (mchapterVideo.getVideo().contains("youtube.com") || mchapterVideo.getUploadType().getValue().equals("youtube")) {
                String urlPrefix = "https://www.youtube.com/watch?v=";
                dataSource = urlPrefix + mchapterVideo.getVideo();
                AppUtils.getYoutubeDownloadUrl(this, mDataSourceFactory, dataSource, mVideoMediaSourceAsyncCounter, null);

            } else if (mchapterVideo.getVideo().contains("mp4")) {

                File file = new File(PathshalaConstants.DOWNLOAD_DIRECTORY_VIDEO + "/" + mchapterVideo.getVideo());
                if (file.exists()) {
                    ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(mDataSourceFactory).createMediaSource(Uri.fromFile(file));
                    mVideoMediaSourceAsyncCounter.success(videoSource);
                } else {
                    VideoKeyStore videoKeyStore = null;


                    // HLS entries are looked up by stream name and other entries by video name,
                    // each together with course, topic and update time.
                    if (mchapterVideo.isM3U8()) {
                        videoKeyStore = db_obj.getvideoDAO().getSignedUrl(mchapterVideo.getStream(), mchapterVideo.getCourseId(), mchapterVideo.getTopicId(), mchapterVideo.getUpdatedAt());

                    } else {
                        videoKeyStore = db_obj.getvideoDAO().getSignedUrl(mchapterVideo.getVideo(), mchapterVideo.getCourseId(), mchapterVideo.getTopicId(), mchapterVideo.getUpdatedAt());

                    }

                    String URL = null;
                    if (videoKeyStore == null) {

                        VideoKeyStore videoKeyStore1 = new VideoKeyStore();
                        videoKeyStore1.setCourse_id(mchapterVideo.getCourseId());
                        videoKeyStore1.setTopic_id(mchapterVideo.getTopicId());
                        videoKeyStore1.setUpdate_at(mchapterVideo.getUpdatedAt());

                        // With stream link data, the URL is the CDN prefix or the bucket prefix,
                        // chosen by the cdnEnabled flag, followed by the "playlist" path from the
                        // resolution map.
                        if (mchapterVideo.getStream_link_object() != null) {

                            Gson gson = new Gson();
                            HashMap map = gson.fromJson(mchapterVideo.getStream_link_object().getResolution_urls().toString(), HashMap.class); //converts to your java object based on json keys


                            if (map != null) {
                                if (mchapterVideo.getStream_link_object().getCdnEnabled() == 1) {
                                    URL = mchapterVideo.getStream_link_object().getCdn_prefix() + ((String) map.get("playlist"));
                                    videoKeyStore1.setKey_url(URL);
                                    videoKeyStore1.setUnsigned_file_name(((String) map.get("playlist")));
                                } else {
                                    URL = mchapterVideo.getStream_link_object().getBucket_prefix() + ((String) map.get("playlist"));
                                    videoKeyStore1.setKey_url(URL);
                                    videoKeyStore1.setUnsigned_file_name(((String) map.get("playlist")));
                                }


                            }


                        } else if (mchapterVideo.isM3U8()) {
                            String baseurl = "https://media.example/prod/videos/courses/";
                            URL = baseurl + mchapterVideo.getStream();
                            videoKeyStore1.setKey_url(URL);
                            videoKeyStore1.setUnsigned_file_name((mchapterVideo.getStream()));

                        } else {
                            // Without stream link data and not HLS, the URL comes from
                            // AppUtils.generates3ShareUrl for the video name.
                            URL = AppUtils.generates3ShareUrl(mchapterVideo.isM3U8() ? mchapterVideo.getStream() : mchapterVideo.getVideo(), this, false);
                            Log.d("generates3ShareUrl", mchapterVideo.isM3U8() ? mchapterVideo.getStream() : mchapterVideo.getVideo() + "\n" + URL);
                            videoKeyStore1.setKey_url(URL);
                            videoKeyStore1.setUnsigned_file_name((mchapterVideo.isM3U8() ? mchapterVideo.getStream() : mchapterVideo.getVideo()));
                        }
                    } else {
                        URL = videoKeyStore.getKey_url();
                    }


                    // HLS entries and entries with stream link data are forced to HLS through the
                    // ".m3u8" override. Everything else plays progressively. Entries that are
                    // neither YouTube nor mp4 add no source to the counter.
                    if (mchapterVideo.isM3U8() || mchapterVideo.getStream_link_object() != null)
                        mVideoMediaSourceAsyncCounter.success(buildMediaSource(Uri.parse(URL), ".m3u8"));
                    else {
                        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(mDataSourceFactory).createMediaSource(Uri.parse(URL));
                        mVideoMediaSourceAsyncCounter.success(videoSource);
                    }
                }
            }
        }

        // Deep links either open the assignment tab or play the requested video through
        // NotificationData.
        if (NOTIFICATION_SCRN_TOPIC_ID != -1 && NOTIFICATION_SCRN_ASSIGNMENT_ID != -1) {
            mViewPager.setCurrentItem(2);
        } else {
            if (NOTIFICATION_SCRN_VIDEO_ID != null || SplashActivity.getVideoId() != null)
                NotificationData(mTopicsList);
        }
    }

    /**
     * Loads the mVideoList entry at videoPosition, which must be a valid index, once the YouTube
     * player is ready. It starts at that chapter's stored time spent in seconds. loadOrCueVideo
     * only cues the video when the lifecycle is not resumed, so nothing auto-plays in the
     * background.
     */
    private void play(int videoPosition) {
        Log.d("youtube video", "ic_play: " + videoPosition + "VIdeo " + mVideoList.get(videoPosition).getVideo());
        glob_youTubePlayerView.getYouTubePlayerWhenReady(youTubePlayer -> {
            float timespent = (mVideoList.get(videoPosition).getUserViewDownloadCount() != null && mVideoList.get(videoPosition).getUserViewDownloadCount().size() > 0) ? mVideoList.get(videoPosition).getUserViewDownloadCount().get(0).getTime_spent() : 0;
            YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, getLifecycle(), mVideoList.get(videoPosition).getVideo(), timespent);
            glob_youTubePlayer = youTubePlayer;
            checkEligibleToPlayYoutube(youTubePlayer);
        });
    }

    /**
     * Starts a once-a-second tracker on the main thread for ExoPlayer playback, replacing any
     * earlier one. Each tick stores the position in whole seconds as time spent. For limited
     * chapters not yet reported, it checks the watched percent, so 48,000 ms of 60,000 ms gives
     * 80. The runnable re-posts itself until stopPlayer removes it.
     */
    private void handleExoplayerCurrentDuration() {

        if (handler != null && runnable != null) //Prevent background running of handler
            handler.removeCallbacks(runnable);
        handler = new Handler();
        runnable = () -> {
            if (mExoPlayerView != null) {
                if (current_chapter_obj!=null &&current_chapter_obj.getUserViewDownloadCount() != null && current_chapter_obj.getUserViewDownloadCount().size() > 0)
                    current_chapter_obj.getUserViewDownloadCount().get(0).setTime_spent(mExoPlayerView.getCurrentPosition() / 1000);


                if (current_chapter_obj != null && !current_chapter_obj.isRestrictionApiCalled() && current_chapter_obj.getView_restriction_count() > 0) {

                    int progressRatio = (int) ((mExoPlayerView.getCurrentPosition() * 100) / mExoPlayerView.getDuration());
                    checkToCallRestriction(progressRatio);
                }


            }
            handler.postDelayed(runnable, 1000);
        };
        handler.postDelayed(runnable, 0);
    }

    private void checkToCallRestriction(int progressRatio) {
        Log.d("progress", progressRatio + " : " + current_chapter_obj.getView_threshold());

        // The view count comes from the first count entry and is 0 when there is none.
        int viewCount = 0;
        if (current_chapter_obj.getUserViewDownloadCount() != null
                && current_chapter_obj.getUserViewDownloadCount().size() > 0)
            viewCount = current_chapter_obj.getUserViewDownloadCount().get(0).getView_count();

        // A view is reported once playback passes the chapter's threshold percent and the user is
        // still under the view limit. For example, with threshold 80 and limit 3, a view is sent
        // at 81 percent only if fewer than 3 views are recorded, and not while an earlier report is
        // still unanswered (isCalled).
        if (progressRatio > current_chapter_obj.getView_threshold()
                && viewCount < current_chapter_obj.getView_restriction_count() && !isCalled) {

            // A reported view is what makes the rating dialog eligible on back.
            isUserTimeSpent = true;
            callViewDownloadCount(current_chapter_obj, "1", "0");
        }
    }

    /**
     * The YouTube counterpart of checkEligibleToPlayExoplayer. It plays and hides the lock when
     * the view limit allows, or pauses and shows it otherwise. A null chapter hides the lock, and
     * a non-null one refreshes the count label.
     */
    private void checkEligibleToPlayYoutube(YouTubePlayer youTubePlayer) {
        if (youTubePlayer != null) {
            if (eligibleToPlay()) {
                youTubePlayer.play();

                lockedImage.setVisibility(View.GONE);
                lockedText.setVisibility(View.GONE);
            } else {
                youTubePlayer.pause();
                lockedImage.setVisibility(View.VISIBLE);
                lockedText.setVisibility(View.VISIBLE);
            }
            if (current_chapter_obj == null) {
                lockedImage.setVisibility(View.GONE);
                lockedText.setVisibility(View.GONE);
            } else {
                handleRestrictionCountVisibility();
            }
        }
    }

    /**
     * The fullscreen button sits inside the ExoPlayer controller layout. mExoPlayerFullscreen
     * decides whether a tap opens or closes the dialog.
     */
    private void initFullscreenButton() {

        PlayerControlView controlView = mPlayerView.findViewById(R.id.exo_controller);
        mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
        mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mExoPlayerFullscreen)
                    openFullscreenDialog();
                else
                    closeFullscreenDialog();
            }
        });
    }

    private void initFullscreenDialog() {

        // Back while in fullscreen first moves the player back into the page, then the dialog's
        // own back handling dismisses it.
        mFullScreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            public void onBackPressed() {
                if (mExoPlayerFullscreen)
                    closeFullscreenDialog();
                super.onBackPressed();
            }
        };
    }

    /**
     * A view can have only one parent, so the PlayerView is removed from the page before being
     * added to the dialog. The dialog window gets FLAG_SECURE as well.
     */
    private void openFullscreenDialog() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        ((ViewGroup) mPlayerView.getParent()).removeView(mPlayerView);
        mFullScreenDialog.addContentView(mPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(CourseDetailedViewActivity.this, R.drawable.ic_fullscreen_skrink));
        mExoPlayerFullscreen = true;
        if (mFullScreenDialog.getWindow() != null) {
            mFullScreenDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        mFullScreenDialog.show();
    }

    /**
     * Moves the PlayerView back into main_media_frame, the frame it is shown in outside
     * fullscreen.
     */
    private void closeFullscreenDialog() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        ((ViewGroup) mPlayerView.getParent()).removeView(mPlayerView);
        ((FrameLayout) findViewById(R.id.main_media_frame)).addView(mPlayerView);
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(CourseDetailedViewActivity.this, R.drawable.ic_fullscreen_expand));
    }

    public int getCourseId() {
        return glob_course_id;
    }

    /**
     * The passed view is youtube_player_view itself, and View.findViewById returns the view when
     * its own id matches. A custom controller replaces the default UI, hiding the YouTube button
     * and showing a seek bar. video_view must be set before addFullScreenListener reads its layout
     * params.
     */
    private void initPlayer(@NonNull View view) {
        glob_youTubePlayerView = view.findViewById(R.id.youtube_player_view);
        glob_youTubePlayerView.setVisibility(View.VISIBLE);

        getLifecycle().addObserver(glob_youTubePlayerView);
        updateYoutubePlaylist(glob_youTubePlayerView);

        glob_youTubePlayerView.getYouTubePlayerWhenReady(player -> { PlayerUiController playerUiController = new com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController(glob_youTubePlayerView, player); glob_youTubePlayerView.setCustomPlayerUi(((com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController) playerUiController).getRootView());
        playerUiController.showYouTubeButton(false);
        playerUiController.showSeekBar(true); });


        addFullScreenListener();
    }

    /**
     * Applies the view limit to ExoPlayer. When allowed, it starts playback and the per-second
     * tracker and hides the lock; otherwise it pauses and shows the lock. As in the YouTube
     * version, a null chapter hides the lock, and a non-null one refreshes the count label.
     */
    private void checkEligibleToPlayExoplayer() {
        if (mExoPlayerView != null) {
            if (eligibleToPlay()) {
                mExoPlayerView.setPlayWhenReady(true);
                handleExoplayerCurrentDuration();
                lockedImage.setVisibility(View.GONE);
                lockedText.setVisibility(View.GONE);
            } else {
                mExoPlayerView.setPlayWhenReady(false);
                lockedImage.setVisibility(View.VISIBLE);
                lockedText.setVisibility(View.VISIBLE);
            }

            if (current_chapter_obj == null) {
                lockedImage.setVisibility(View.GONE);
                lockedText.setVisibility(View.GONE);
            } else {
                handleRestrictionCountVisibility();
            }
        }
    }

    /**
     * For a limited chapter, the label reads, for example, "Played Count: 2  |  Limit: 3", using 0
     * when there is no count entry. Unlimited chapters hide the label.
     */
    private void handleRestrictionCountVisibility() {

        if (current_chapter_obj != null && current_chapter_obj.getView_restriction_count() > 0) {

            StringBuilder text = new StringBuilder().append("Played Count: ");

            if (current_chapter_obj.getUserViewDownloadCount() != null && current_chapter_obj.getUserViewDownloadCount().size() > 0) {
                text.append(current_chapter_obj.getUserViewDownloadCount().get(0).getView_count());
            } else {
                text.append("0");
            }
            text.append("  |  ").append("Limit: ").append(current_chapter_obj.getView_restriction_count());
            txt_video_count.setText(text);
            txt_video_count.setVisibility(View.VISIBLE);
        } else {
            txt_video_count.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one more listener to the YouTube view on each call. The listener tracks seconds for
     * resume and view limits, and picks the first video when the player becomes ready.
     */
    private void updateYoutubePlaylist(YouTubePlayerView youTubePlayerView) {


        Log.d("intent", "updateYoutubePlaylist: " + SplashActivity.getVideoId() + SplashActivity.getCourse_id());
        mProgressBar.setVisibility(View.INVISIBLE);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {

            @Override
            public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
                super.onCurrentSecond(youTubePlayer, second);
                // Rounding to whole seconds means the work below runs once per new second, not on
                // every callback.
                lastTime = Math.round(second);
                if (previousSecond != lastTime) {
                    previousSecond = lastTime;
                    if (current_chapter_obj != null && current_chapter_obj.getUserViewDownloadCount() != null && current_chapter_obj.getUserViewDownloadCount().size() > 0)
                        current_chapter_obj.getUserViewDownloadCount().get(0).setTime_spent(lastTime);

                    if (current_chapter_obj != null && !current_chapter_obj.isRestrictionApiCalled() && current_chapter_obj.getView_restriction_count() > 0) {

                        // Treats getDuration() as minutes. With duration "2.5", the video lasts
                        // 150 s, and at second 120 the ratio is 120 * 100 / 150 = 80 percent.
                        checkToCallRestriction((int) ((lastTime * 100) / Math.round((Double.parseDouble(current_chapter_obj.getDuration()) * 60))));

                    }
                }
            }

            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                String videoId = null;

                // A deep-link video id wins. Otherwise the last-viewed chapter resumes at its
                // stored seconds, and otherwise the first video starts at 0.
                videoId = SplashActivity.getVideoId() != null ? SplashActivity.getVideoId() : NOTIFICATION_SCRN_VIDEO_ID;

                if (videoId != null && !videoId.isEmpty()) {
                    youTubePlayer.loadVideo(videoId, 0);
                    checkEligibleToPlayYoutube(youTubePlayer);
                    mCourseDetailContentFragment.updateCurrentlyPlayingItem(videoId);
                } else if (mVideoList.size() > 0) {
                    if (courseResponse != null && courseResponse.getStudentsCourse() != null && courseResponse.getStudentsCourse().size() > 0 && courseResponse.getStudentsCourse().get(0).getLast_viewed_chapter_id() != 0) {
                        boolean isVideoPlayed = false;
                        // The loop does not break, so if several entries share the id the last one
                        // loaded wins.
                        for (int i = 0; i < mVideoList.size(); i++) {
                            if (mVideoList.get(i).getId() == courseResponse.getStudentsCourse().get(0).getLast_viewed_chapter_id()) {
                                youTubePlayer.loadVideo(mVideoList.get(i).getVideo(), courseResponse.getStudentsCourse().get(0).getLast_viewed_chapter_duration());
                                checkEligibleToPlayYoutube(youTubePlayer);
                                mCourseDetailContentFragment.updateCurrentlyPlayingItem(mVideoList.get(i).getVideo());
                                isVideoPlayed = true;
                            }
                        }
                        if (!isVideoPlayed) {
                            youTubePlayer.loadVideo(mVideoList.get(0).getVideo(), 0);
                            checkEligibleToPlayYoutube(youTubePlayer);
                            mCourseDetailContentFragment.updateCurrentlyPlayingItem(mVideoList.get(0).getVideo());
                        }
                    } else {
                        youTubePlayer.loadVideo(mVideoList.get(0).getVideo(), 0);
                        checkEligibleToPlayYoutube(youTubePlayer);
                        mCourseDetailContentFragment.updateCurrentlyPlayingItem(mVideoList.get(0).getVideo());
                    }
                }
            }
        });
    }

    /**
     * Playing is allowed when the chapter has no view limit (0), has no count list, has an empty
     * count list, or has a first entry whose view_count is below the limit. A null chapter gives
     * false. For example, limit 3 with 3 recorded views gives false, and with 2 views gives true.
     */
    private boolean eligibleToPlay() {
        if (current_chapter_obj != null && (current_chapter_obj.getView_restriction_count() == 0)) {
            return true;
        }
        if (current_chapter_obj != null && (current_chapter_obj.getUserViewDownloadCount() == null)) {
            return true;
        }
        if (current_chapter_obj != null && (current_chapter_obj.getUserViewDownloadCount() != null && current_chapter_obj.getUserViewDownloadCount().size() == 0)) {
            return true;
        }
        if (current_chapter_obj != null && (current_chapter_obj.getView_restriction_count() > 0 && current_chapter_obj.getUserViewDownloadCount() != null && current_chapter_obj.getUserViewDownloadCount().size() > 0 && current_chapter_obj.getUserViewDownloadCount().get(0).getView_count() < current_chapter_obj.getView_restriction_count())) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same rules as eligibleToPlay but with download counts. With download limit 2, a
     * first entry showing 1 download gives true and 2 gives false. A null chapter gives false.
     */
    private boolean eligibleToDownload(ChapterVideo currentChapterObj) {

        if (currentChapterObj != null && (currentChapterObj.getDownload_restriction_count() == 0)) {
            return true;
        }
        if (currentChapterObj != null && (currentChapterObj.getUserViewDownloadCount() == null)) {
            return true;
        }
        if (currentChapterObj != null && (currentChapterObj.getUserViewDownloadCount() != null && currentChapterObj.getUserViewDownloadCount().size() == 0)) {
            return true;
        }
        if (currentChapterObj != null && (currentChapterObj.getUserViewDownloadCount() != null && currentChapterObj.getUserViewDownloadCount().size() > 0 && currentChapterObj.getUserViewDownloadCount().get(0).getDownload_count() < currentChapterObj.getDownload_restriction_count())) {
            return true;
        }
        return false;

    }

    /**
     * Both callbacks edit the same LayoutParams object taken from video_view when the listener is
     * created. Entering fullscreen sets its height to MATCH_PARENT, and exiting restores 230 dp.
     */
    private void addFullScreenListener() {
        glob_youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {

            ViewGroup.LayoutParams params = video_view.getLayoutParams();

            @Override
            public void onYouTubePlayerEnterFullScreen() {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                glob_youTubePlayerView.enterFullScreen();
                if (mFullScreenDialog.getWindow() != null) {
                    mFullScreenDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);


            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                // 230dp converted to pixels
                int height = (int) (230 * getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
                params.height = height;
                glob_youTubePlayerView.exitFullScreen();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            }
        });
    }

    @Override
    public void onBackPressed() {
        // An undefined orientation leaves YouTube fullscreen instead of navigating.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_UNDEFINED) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            glob_youTubePlayerView.exitFullScreen();
        } else {
            if (courseResponse != null) {
                // Taken together, the two conditions show the rating dialog only when a view was
                // reported, the app is the EduStore build, the course is unrated and the dialog
                // has not been shown yet. In every other case, back behaves normally. While
                // courseResponse is null, back has no effect.
                if (isUserTimeSpent && (!PathshalaApplication.getInstance().isEduStoreApp() || AppUtils.isEmpty(courseResponse.getHas_rated()) && !isRatingDialogCalled))
                    if (isUserTimeSpent && PathshalaApplication.getInstance().isEduStoreApp() && AppUtils.isEmpty(courseResponse.getHas_rated()) && !isRatingDialogCalled) {
                        isRatingDialogCalled = true;
                        // Calling onPause pauses the players before the dialog covers the screen.
                        // On API 23 and below, it also saves the resume point.
                        onPause();
                        new RatingDialog(CourseDetailedViewActivity.this, this).showDialog(String.valueOf(glob_course_id), "course");
                    } else if (SplashActivity.getVideoId() == null && !isSplash_scrn) super.onBackPressed();
                    else {
                        // A screen opened from the splash screen or a deep link has no task
                        // history to return to, so back goes to HomeActivity and finishes.
                        Intent intent = new Intent(CourseDetailedViewActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                else {
                    if (SplashActivity.getVideoId() == null && !isSplash_scrn) {
                        super.onBackPressed();
                    } else {
                        Intent intent = new Intent(CourseDetailedViewActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void OnDynamicLinkSuccessListener(String shortDynamicLink) {
        // The share button uses this link once it is set.
        shareUrl = shortDynamicLink;
    }

    @Override
    public void OnDynamicLinkFailureListener(String Status) {
        // Only dismisses the progress dialog, leaving shareUrl empty, so sharing stays
        // unavailable.
        PathshalaApplication.getInstance().dismissProgressDialog();
    }

    /**
     * Sends a view or like update for one video. The reply refreshes the like icon and the view
     * count.
     */
    private void update_video_view_status(String type, String video_id) {
        VideoViewRequest viewRequest = new VideoViewRequest();
        viewRequest.setType(type);
        viewRequest.setVideo_id(video_id);
        call_update_view_count_or_like(viewRequest);
    }

    private void call_update_view_count_or_like(VideoViewRequest viewRequest) {
        // Offline, the request is built but never enqueued.
        Call<CourseVideoViewModel> call_view_count_update = CommunicationManager.getInstance().Video_view_CountUpdate(viewRequest.getType(), viewRequest.getVideo_id());
        if (NetworkUtil.checkNetworkStatus(CourseDetailedViewActivity.this) && call_view_count_update != null) {
            call_view_count_update.enqueue(new Callback<CourseVideoViewModel>() {
                @Override
                public void onResponse(Call<CourseVideoViewModel> call, Response<CourseVideoViewModel> response) {
                    CourseVideoViewModel body = response.body();
                    // Only a body with code 200 and a response object changes the UI. like_video
                    // "1" shows the liked icon, and any other value shows the unliked one.
                    if (body != null && body.getCode() == 200 && body.getVideoViewResponse() != null) {

                        CourseVideoViewResponse videoViewResponse = body.getVideoViewResponse();
                        if (videoViewResponse.getLike_video().equals("1")) {
                            // video is liked
                            setLikeVideoCount(true, videoViewResponse.getView_count());


                        } else {
                            setLikeVideoCount(false, videoViewResponse.getView_count());

                        }
                    }

                }

                @Override
                public void onFailure(Call<CourseVideoViewModel> call, Throwable t) {
                    //api call failed

                    Log.d("Video_count", "update failed");
                }
            });
        }
    }

    private void setLikeVideoCount(boolean isLiked, String update_view_count) {

        if (isLiked) { // video is liked
            img_like_unlike.setImageResource(R.drawable.ic_thumb_up);

        } else {
            img_like_unlike.setImageResource(R.drawable.ic_unlike);
        }
        // The server's view count string is shown as is, so "57" becomes "57 views".
        txt_view_count.setText(update_view_count + " views");
    }

    private void setupSpinner() {
        spinnerSpeeds = findViewById(R.id.spinner_speeds);
        spinnerSpeeds.setOnItemSelectedListener(this);
    }

    /**
     * Only a ChapterVideo produces a link. It is built from the course id and the video name, and
     * the result arrives later through OnDynamicLinkSuccessListener. Offline, no link is made.
     */
    private void CreateShare(RecyclerViewItem item) {
        if (item instanceof ChapterVideo) {
            Log.d("video", "onTopicClick: inside " + item);
            ChapterVideo mchapterVideo = (ChapterVideo) item;
            Log.d("chapterVideo", "setupCourseContentRecyclerView: " + mchapterVideo.getVideo());
            if (NetworkUtil.checkNetworkStatus(this)) {

                DynamicLinkPresenter mDynamicLinkPresenter = new DynamicLinkUtil();
                mDynamicLinkPresenter.Initialise(this);
                mDynamicLinkPresenter.SetCourseUrl(mchapterVideo.getCourseId().toString(), mchapterVideo.getVideo());
                mDynamicLinkPresenter.GenerateDynamicLink();
            }
        }
    }

    /**
     * Reports one view or one download of a chapter, with is_view and is_download each sent as "1"
     * or "0". Sets isCalled until a reply or failure arrives, so the once-a-second checks do not
     * send duplicates meanwhile.
     */
    final void callViewDownloadCount(ChapterVideo chapterVideo, String isView, String isDownload) {
        Log.d("dev", "chapterVideo: view " + isView + " download" + isDownload);
        Log.d("dev", "inside: view " + isView + " download" + isDownload);
        isCalled = true;

        RestrictionVideoRequest viewRequest = new RestrictionVideoRequest();
        viewRequest.setCourse_id(String.valueOf(chapterVideo.getCourseId()));
        viewRequest.setType("Chapter");
        viewRequest.setType_id(String.valueOf(chapterVideo.getId()));
        viewRequest.setIs_view(isView);
        viewRequest.setIs_download(isDownload);
        Call<CommonBaseResponse> call_view_count_update = CommunicationManager.getInstance().callViewDownloadCount(viewRequest);
        if ( call_view_count_update != null) {
            call_view_count_update.enqueue(new Callback<CommonBaseResponse>() {
                @Override
                public void onResponse(Call<CommonBaseResponse> call, Response<CommonBaseResponse> response) {
                    isCalled = false;
                    // A 200 reply marks the chapter as reported, which stops further restriction
                    // checks for it. Any other code clears the mark, so a later tick can try
                    // again.
                    if (response.code() == 200) {

                        chapterVideo.setRestrictionApiCalled(true);


                    } else {
                       chapterVideo.setRestrictionApiCalled(false);
                    }

                }

                @Override
                public void onFailure(Call<CommonBaseResponse> call, Throwable t) {
                    //api call failed
                    isCalled = false;

                }
            });
        }
    }

    @Override
    public void onSubmitSuccess() {
        CourseHawk.setUserRated(true);
    }


}
