/*
 * Full-screen video screen that builds one ExoPlayer, picks a media source for the path or URL in
 * the "intro_video" extra and plays it with a controller, speed spinner and quality dialog.
 * Online, a value with no dot is resolved as a YouTube stream, .mp4 URLs go through a generated
 * share URL and others are built as HLS; offline, it reads from the application's download cache
 * or a local file, depending on remote config. Playback position and window are saved on pause or
 * stop and in the instance state, and onStart seeks back to them. The fullscreen button closes the
 * screen.
 */
package com.telretix.app.home.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.remoteConfig.RemoteConfig;
import com.telretix.app.utils.AppUtils;

import java.io.File;

public class FullScreenVideoViewActivity extends AppCompatActivity {

    /**
     * Window index to resume from, together with mPlaybackPosition in ms; both are restored from
     * the saved bundle in onCreate, refreshed by stopPlayer and onSaveInstanceState, and consumed
     * by restartPlayer.
     */
    private int mCurrentWindow;

    private FrameLayout mFullScreenButton;
    private ImageView mFullScreenIcon;
    private PlayerView mPlayerView;
    private SimpleExoPlayer mExoPlayer;
    private long mPlaybackPosition;
    private ProgressBar mProgressBar;
    private DefaultDataSourceFactory mDataSourceFactory;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set from the IS_OFFLINE_VIDEO extra before setupVideoPlayer runs, and selects its online or
     * offline branch.
     */
    private boolean from_isOffline_videos_screen;
    private Spinner spinnerSpeeds;
    /**
     * Created in setupVideoPlayer and shared by the player and the quality dialog, so the dialog
     * edits the selections the player uses.
     */
    DefaultTrackSelector trackSelector;
    ImageView img_resolution;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE marks the window as secure, so Android blocks screenshots and screen
        // recording of the video.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_full_screen_video_view);
        from_isOffline_videos_screen = getIntent().getBooleanExtra("IS_OFFLINE_VIDEO", false);

        img_resolution = findViewById(R.id.img_resolution);
        img_resolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupVideoResolution();
            }
        });

        FrameLayout frameLayout = findViewById(R.id.exo_video_resolution);
        frameLayout.setVisibility(View.GONE);

        mProgressBar = findViewById(R.id.progressBar);
        // On a fresh launch both stay at their default 0, so restartPlayer seeks to the start of
        // window 0.
        if (savedInstanceState != null) {
            mCurrentWindow = savedInstanceState.getInt("currentWindow", 0);
            mPlaybackPosition = savedInstanceState.getLong("playbackPosition", 0);
        }

        // setupVideoPlayer must run first, because initFullScreenButton reads mPlayerView and the
        // speed listener uses mExoPlayer.
        setupVideoPlayer();
        initFullScreenButton();
        setupSpinner();
    }

    private void setupVideoResolution() {
        try {
            // Shows a track list for renderer index 0 of trackSelector; any exception while
            // building or showing it is caught and ignored, so the tap then does nothing.
            TrackSelectionDialogBuilder trackSelectionDialogBuilder = new TrackSelectionDialogBuilder(this, "Video Quality", trackSelector, 0);
            trackSelectionDialogBuilder.build().show();
        } catch (Exception e) {
        }
    }

    private void setupSpinner() {
        spinnerSpeeds = findViewById(R.id.spinner_speeds);
        // Spinner positions index into this array, so its entries must line up with the spinner's
        // items and each must parse as a float; "1.5" becomes 1.5x speed, while a non-numeric
        // entry makes Float.valueOf throw.
        final String[] speeds = getResources().getStringArray(R.array.speed_values);
        spinnerSpeeds.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Float inputValue = Float.valueOf(speeds[position]);
                PlaybackParameters param = new PlaybackParameters(inputValue);
                // Relies on mExoPlayer being built before this listener can fire, which the call
                // order in onCreate provides.
                mExoPlayer.setPlaybackParameters(param);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void initFullScreenButton() {

        // The icon and button live inside the player view's controller layout, so they are looked
        // up through exo_controller.
        final PlayerControlView controlView = mPlayerView.findViewById(R.id.exo_controller);
        mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
        mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
        // The shrink icon suits a screen that is already full screen; tapping the button just
        // finishes this activity.
        mFullScreenIcon.setImageResource(R.drawable.ic_fullscreen_skrink);
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void setupVideoPlayer() {
        // An initial estimate of Integer.MAX_VALUE makes adaptive selection treat bandwidth as
        // unlimited until real measurements arrive.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).setInitialBitrateEstimate(Integer.MAX_VALUE).build();

        ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector =
            new DefaultTrackSelector(this, trackSelectionFactory);

        // Wraps an HTTP factory, whose user agent is built from the app name, with the shared
        // bandwidth meter; the HTTP layer gets its own separate DefaultBandwidthMeter.
        mDataSourceFactory = new DefaultDataSourceFactory(
            this, bandwidthMeter,
            new DefaultHttpDataSourceFactory(
                Util.getUserAgent(this, getResources().getString(R.string.app_name)), new DefaultBandwidthMeter()));
        // Limits automatic video selection to tracks no larger than 256x144; the quality dialog
        // works on this same selector.
        trackSelector.setParameters(
            trackSelector.buildUponParameters().setMaxVideoSize(256, 144));

        mExoPlayer = new SimpleExoPlayer.Builder(this)
            .setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter)
            .build();


        mPlayerView = findViewById(R.id.exoPlayerView);
        mPlayerView.setUseController(true);

        if (!from_isOffline_videos_screen) {

            String videoUrl = getIntent().getStringExtra("intro_video");
            if (!TextUtils.isEmpty(videoUrl)) {
                // Only a value with no dot at all takes this branch, e.g. "abc123" becomes a
                // YouTube watch URL; "clip.mp4" takes the next branch and any other dotted value,
                // such as "list.m3u8" or "a.webm", the last one.
                if (!videoUrl.endsWith(".mp4") && !videoUrl.endsWith(".m3u8") && !videoUrl.contains(".")) {
                    // a bare value without extension is treated as a YouTube video id
                    String youtubeUrl = "https://www.youtube.com/watch?v=" + videoUrl;
                    AppUtils.getYoutubeDownloadUrl(this, mDataSourceFactory, youtubeUrl, null, streamUrl -> {
                        // If no stream URL comes back, the player is left unprepared and nothing
                        // plays.
                        if (streamUrl != null) {
                            mExoPlayer.prepare(new ProgressiveMediaSource.Factory(mDataSourceFactory)
                                    .createMediaSource(Uri.parse(streamUrl)));
                        }
                    });
                } else if (videoUrl.endsWith(".mp4")) {
                    // The mp4 URL is first rewritten by AppUtils.generates3ShareUrl and the result
                    // is played progressively.
                    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mDataSourceFactory).createMediaSource(Uri.parse(AppUtils.generates3ShareUrl(videoUrl, this, false)));
                    mExoPlayer.prepare(mediaSource);
                } else {
                    // The .m3u8 override makes inferContentType report HLS, so buildMediaSource
                    // takes its HLS case here.
                    MediaSource mediaSource = buildMediaSource(Uri.parse(videoUrl), ".m3u8");
                    mExoPlayer.prepare(mediaSource);
                }
            }

        } else {

            // With downloads enabled, the extra is treated as a URI whose data is read through the
            // application's download cache; otherwise it is a file path.
            if (RemoteConfig.getExo_player_download_enable()) {
                String introVideoPath = getIntent().getStringExtra("intro_video");
                if (introVideoPath != null) {
                    PathshalaApplication application = (PathshalaApplication) getApplication();
                    Cache cache = application.getDownloadCache();
                    DefaultDataSourceFactory dataSourceFactory =
                        new DefaultDataSourceFactory(this, application.buildHttpDataSourceFactory());
                    CacheDataSourceFactory cacheDataSourceFactory =
                        PathshalaApplication.buildReadOnlyCacheDataSource(dataSourceFactory, cache);
                    ProgressiveMediaSource progressiveMediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory)
                        .createMediaSource(Uri.parse(getIntent().getStringExtra("intro_video")));
                    mExoPlayer.prepare(progressiveMediaSource);
                    mExoPlayer.setPlayWhenReady(true);
                }
            } else {
                // The extra must be present here, since new File throws on a null path.
                File file = new File(getIntent().getStringExtra("intro_video"));
                if (file.exists()) {
                    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mDataSourceFactory).createMediaSource(Uri.fromFile(file));
                    mExoPlayer.prepare(mediaSource);
                } else {
                    // A missing file leaves the player unprepared and only shows the error toast.
                    Toast.makeText(this, getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
                }
            }

        }
        mExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The progress bar shows only in the buffering state and hides for idle, ready and
                // ended.
                if (playbackState == Player.STATE_BUFFERING) {
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {

                mProgressBar.setVisibility(View.VISIBLE);
                mExoPlayer.stop();
                mExoPlayer.setPlayWhenReady(true);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reattaches the player to the view and seeks to the stored window and position each time
        // the screen becomes visible again.
        if (mExoPlayer != null) {
            restartPlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with the inner check, this only acts on API 23 and below: on a newer device the
        // outer test needs a null player, which the inner test then rejects.
        if ((Util.SDK_INT <= Build.VERSION_CODES.M || mExoPlayer == null)) {
            if (mExoPlayer != null && mPlayerView != null) {
                mExoPlayer.setForegroundMode(true);
                mPlayerView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // API 23 and below pause in onPause; newer versions wait until onStop, so the pair never
        // pauses twice in one lifecycle.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            stopPlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            stopPlayer();
        }
    }

    private void restartPlayer() {
        mPlayerView.setPlayer(mExoPlayer);
        mExoPlayer.seekTo(mCurrentWindow, mPlaybackPosition);
        mExoPlayer.setPlayWhenReady(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Position and window are read from the live player before being stored, so mExoPlayer
        // must exist when the state is saved.
        mPlaybackPosition = mExoPlayer.getCurrentPosition();
        mCurrentWindow = mExoPlayer.getCurrentWindowIndex();
        outState.putLong("playbackPosition", mPlaybackPosition);
        outState.putInt("currentWindow", mCurrentWindow);
    }

    @Override
    protected void onDestroy() {
        // The player is released only here, so it survives stop and start cycles and is resumed by
        // restartPlayer.
        if (mExoPlayer != null) {
            mExoPlayer.stop();
            mExoPlayer.release();
        }
        super.onDestroy();
    }

    private void stopPlayer() {
        if (mExoPlayer != null) {
            // Records where playback stopped and pauses without releasing, so restartPlayer can
            // continue from the same point.
            mPlaybackPosition = mExoPlayer.getCurrentPosition();
            mCurrentWindow = mExoPlayer.getCurrentWindowIndex();
            mExoPlayer.setPlayWhenReady(false);
            mPlayerView.onResume();
        }
    }

    private MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension) {
        // The override extension takes precedence over the URI's own ending; with ".m3u8" the
        // result is C.TYPE_HLS.
        int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                Log.d("Media_Type", "DASH" + uri);
                return new DashMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                Log.d("Media_Type", "SS" + uri);
                return new SsMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                Log.d("Media_Type", "HLS" + uri);
                // Chunkless preparation lets the HLS source prepare from the playlist alone when
                // it carries enough format information.
                return new HlsMediaSource.Factory(mDataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(uri);
            case C.TYPE_OTHER:
                Log.d("Media_Type", "OTHER" + uri);
                return new ProgressiveMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);
            default: {
                // Any type other than the four handled cases throws IllegalStateException.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }


}
