/*
 * Receives Firebase Cloud Messaging pushes, shows each as a custom-layout notification whose tap
 * opens a screen picked from the message's channel, and reports the message to the server.
 * onMessageReceived resets the shared retry counter, lets NotificationFirebaseUtil decide whether
 * to show the message, and records any batch id as an analytics user property. showNotification
 * copies the data map into a RemoteMessageModel field, buildIntent turns that model into the tap
 * intent, and Picasso fills the images on the main thread. callNotificationStore then sends the
 * raw data as JSON, resending through the shared retry counter. onNewToken unsubscribes the stored
 * topics and pushes the new token.
 */
package com.telretix.app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telretix.app.OtpLogin.OtpLoginActivity;
import com.telretix.app.R;
import com.telretix.app.account.activity.QuizIntroductionActivity;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.ebook.Activity.EBookPackageDtlActivity;
import com.telretix.app.firebaseAnalytics.FirebaseAnalyticsUtil;
import com.telretix.app.forum.activities.FeedActivity;
import com.telretix.app.forum.activities.FeedCommentActivity;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.home.activity.HomeActivity;
import com.telretix.app.liveClasses.activity.LiveClassesActivity;
import com.telretix.app.mocktest.activity.MockPackageDetailActivity;
import com.telretix.app.mycourse.activity.ChatScreenActivity;
import com.telretix.app.mycourse.activity.CourseDetailedViewActivity;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.response.login.CommonBaseResponse;
import com.telretix.app.ui.activity.SplashActivity;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.CircleTransform;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.youtube.activity.YoutubeLiveActivity;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PathshalaNotificationService extends FirebaseMessagingService {
    /**
     * Rebuilt by each showNotification call; besides feeding buildIntent's parameters, it is read
     * directly by the mocktest branches of buildIntent and by the image lambda posted to the main
     * thread.
     */
    private RemoteMessageModel remoteMessageModel;
    private CommunicationManager communicationManager;
    /**
     * Public key used twice: to read the batch id from message data and as the extra name under
     * which buildIntent attaches that id to every tap intent.
     */
    public static final String BATCH_ID = "batch_id";
    private static final String QUIZ_ID = "quiz_id";
    private static final String COURSE_ID = "course_id";
    /**
     * Data key holding a YouTube channel id for youtube_live messages, not the Android
     * notification channel, which comes from CHANNEL_KEY.
     */
    private static final String CHANNEL_ID = "channel_id";
    private static final String CHANNEL_KEY = "channel";
    /**
     * Channel name given to messages that carry none, and also the user-visible name of every
     * NotificationChannel created below, whatever its id.
     */
    private static final String DEFAULT_CHANNEL = "all";
    /**
     * Shared by every message and instance, and reset to 1 per message. A failure or a non-success
     * reply resends only while it stays below 4: 1→2 resend, 2→3 resend, 3→4 stop. That gives at
     * most three calls per message.
     */
    private static int retryCount = 1;

    public PathshalaNotificationService() {
        communicationManager = CommunicationManager.getInstance();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        retryCount = 1;
        // Only messages passing this check are shown and reported to the server, since
        // callNotificationStore runs from inside showNotification; the batch id property below is
        // set either way.
        if (NotificationFirebaseUtil.isRequiredConditionsMet(remoteMessage))
            showNotification(this, remoteMessage, null);

        // Each message carrying batch_id sets the user property again, whether or not it was
        // shown.
        if (remoteMessage.getData() != null && remoteMessage.getData().get("batch_id") != null) {
            //Setting Batch Id User Property
            FirebaseAnalyticsUtil.userProperty("notificationBatchId", remoteMessage.getData().get("batch_id"));
        }
    }

    /**
     * Runs when FCM issues a new token: the topic subscriptions saved in Hawk are dropped first,
     * then the token is sent to the server.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        // With nothing saved, Hawk returns the supplied new instance, whose topics start as "", so
        // the unsubscribe block is skipped.
        TopicSubscription topicSubscription = Hawk.get("topicSubscription", new TopicSubscription());
        if (!AppUtils.isEmpty(topicSubscription.getTopics())) {
            String selectedTopics = Objects.requireNonNull(topicSubscription.getTopics());

            // Topics are stored as one comma-separated string; for example "math,science" splits
            // into two entries and gives two unsubscribe calls.
            String topics[] = selectedTopics.split(",");

            if (topics.length > 0 && !topics[0].equalsIgnoreCase("")) {

                for (String selectedTopic :
                        topics) {
                    NotificationFirebaseUtil.unsubscribeFromTopic(selectedTopic);
                }
            }
        }
        Log.d("token", "onNewToken: " + token);
        NotificationFirebaseUtil.PushDeviceDataToServer(this, CommunicationManager.getInstance(), token, false);
    }

    /**
     * Show a notification message.
     *
     * @param remoteMessage Firebase Message Object
     */
    private void showNotification(Context context, RemoteMessage remoteMessage, Intent intent) {
        // A fresh model per message, so ids from an earlier message cannot reach this one's
        // intent.
        remoteMessageModel = new RemoteMessageModel();
        if (remoteMessage != null) {
            // Read without a null check; a missing or empty channel is replaced by DEFAULT_CHANNEL
            // further down.
            remoteMessageModel.setChannelName(remoteMessage.getData().get(CHANNEL_KEY));
            if (remoteMessage.getData().get("mocktest_package_id") != null) {
                remoteMessageModel.setMocktest_package_id(remoteMessage.getData().get("mocktest_package_id"));
            }
            if (remoteMessage.getData().get("ebook_package_id") != null) {
                remoteMessageModel.setEbook_package_id(remoteMessage.getData().get("ebook_package_id"));
            }
            if (remoteMessage.getData().get("batch_id") != null) {
                remoteMessageModel.setBatchId(remoteMessage.getData().get(BATCH_ID));
            }
            // Set unconditionally, so a message without batch_id leaves the model's batch id null,
            // which buildIntent then attaches as is.
            remoteMessageModel.setBatchId(remoteMessage.getData().get(BATCH_ID));

            // Here video_id is kept only together with live_course_id; the course, chat and
            // youtube_live branches below read it again under their own conditions.
            if (remoteMessage.getData().get("live_course_id") != null) {
                remoteMessageModel.setCourseClassId(remoteMessage.getData().get("live_course_id"));
                if (remoteMessage.getData().get("video_id") != null) {
                    remoteMessageModel.setVideoId(remoteMessage.getData().get("video_id"));
                }
            }
            if (remoteMessage.getData().get("post_id") != null) {
                remoteMessageModel.setPostId(remoteMessage.getData().get("post_id"));
            }
            if (remoteMessage.getData().get("comment_id") != null) {
                remoteMessageModel.setCommentId(remoteMessage.getData().get("comment_id"));
            }
            if (remoteMessage.getData().get("topic") != null) {
                remoteMessageModel.setTopic(remoteMessage.getData().get("topic"));
            }
            if (remoteMessage.getData().get("type") != null) {
                remoteMessageModel.setType(remoteMessage.getData().get("type"));
            }
            if (remoteMessage.getData().get("action") != null) {
                remoteMessageModel.setAction(remoteMessage.getData().get("action"));
            }
            if (remoteMessage.getData().get("notification_image_url") != null) {
                remoteMessageModel.setNotificationImageUrl(remoteMessage.getData().get("notification_image_url"));
            }
            if (remoteMessage.getData().get("image_url") != null) {
                remoteMessageModel.setBasicImageUrl(remoteMessage.getData().get("image_url"));
            }
            // created_by is parsed to an int; text such as "abc" stores 0 instead of failing, and
            // a missing key leaves the model's value untouched.
            if (remoteMessage.getData().get("created_by") != null) {
                try {
                    remoteMessageModel.setCreatedBy(Integer.parseInt(Objects.requireNonNull(remoteMessage.getData()
                            .get("created_by"))));

                } catch (Exception e) {
                    remoteMessageModel.setCreatedBy(0);
                }
            }
            // Title and body come from the notification block when the message has one, otherwise
            // from the "title" and "description" data keys.
            if (remoteMessage.getNotification() != null) {
                remoteMessageModel.setTitle(remoteMessage.getNotification().getTitle());
                remoteMessageModel.setDescription(remoteMessage.getNotification().getBody());
            } else {
                remoteMessageModel.setTitle(remoteMessage.getData().get("title"));
                remoteMessageModel.setDescription(remoteMessage.getData().get("description"));
            }
            // The channel name decides which data keys fill the model's id fields, and buildIntent
            // later branches on the same name, compared without case.
            if (!AppUtils.isEmpty(remoteMessageModel.getChannelName())) {
                if (remoteMessageModel.getChannelName().equalsIgnoreCase("quiz")) {
                    remoteMessageModel.setId(remoteMessage.getData().get(QUIZ_ID));
                } else if (remoteMessageModel.getChannelName().equalsIgnoreCase("course")) {
                    remoteMessageModel.setId(remoteMessage.getData().get(COURSE_ID));
                    // video_id wins over assignment_id: when both are present only the video is
                    // stored, and the assignment and topic ids stay unset.
                    if (remoteMessage.getData().get("video_id") != null) {
                        remoteMessageModel.setVideoId(remoteMessage.getData().get("video_id"));
                    } else if (remoteMessage.getData().get("assignment_id") != null) {
                        remoteMessageModel.setAssignment_id(remoteMessage.getData().get("assignment_id"));
                        remoteMessageModel.setTopic_id(remoteMessage.getData().get("topic_id"));
                    }
                } else if (remoteMessageModel.getChannelName().equalsIgnoreCase("chat")) {
                    // Only course chats get an id and a video; other chat types keep just their
                    // chat_type.
                    if (remoteMessage.getData().get("chat_type") != null) {
                        remoteMessageModel.setChatType(remoteMessage.getData().get("chat_type"));
                        if (remoteMessageModel.getChatType().equalsIgnoreCase("course")) {
                            remoteMessageModel.setId(remoteMessage.getData().get(COURSE_ID));
                            if (remoteMessage.getData().get("video_id") != null) {
                                remoteMessageModel.setVideoId(remoteMessage.getData().get("video_id"));
                            }
                        }
                    }
                } else if (remoteMessageModel.getChannelName().equalsIgnoreCase("youtube_live")) {
                    remoteMessageModel.setChannelId(remoteMessage.getData().get(CHANNEL_ID));
                    remoteMessageModel.setVideoId(remoteMessage.getData().get("video_id"));
                } else if (remoteMessageModel.getChannelName().equalsIgnoreCase("tutor")) {
                    // Tutor messages start with the creator as id; promo_course and promo_quiz
                    // replace it with the course or quiz id, while promo_mock and promo_ebook
                    // store their ids in separate fields and leave the creator id in place.
                    remoteMessageModel.setId(remoteMessage.getData().get("created_by"));
                    if (remoteMessage.getData().get("promo_url") != null) {
                        remoteMessageModel.setPromoUrl(remoteMessage.getData().get("promo_url"));
                    }
                    if (remoteMessageModel.getAction().equalsIgnoreCase("promo_course")) {
                        remoteMessageModel.setId(remoteMessage.getData().get("course_id"));
                    } else if (remoteMessageModel.getAction().equalsIgnoreCase("promo_quiz")) {
                        remoteMessageModel.setId(remoteMessage.getData().get("quiz_id"));
                    } else if (remoteMessageModel.getAction().equalsIgnoreCase("promo_mock")) {
                        remoteMessageModel.setMockId(remoteMessage.getData().get("mock_id"));
                    } else if (remoteMessageModel.getAction().equalsIgnoreCase("promo_ebook")) {
                        remoteMessageModel.seteBookId(remoteMessage.getData().get("ebook_id"));
                    } else if (remoteMessageModel.getAction().equalsIgnoreCase("promo_general")) {

                    }
                } else if (remoteMessageModel.getChannelName().equalsIgnoreCase("all")) {
                    // The all channel only carries notify_msg, which buildIntent's final fallback
                    // passes to Home.
                    remoteMessageModel.setNotify_msg(remoteMessage.getData().get("notify_msg"));
                } else if (remoteMessageModel.getChannelName().equalsIgnoreCase("mocktest_live")) {
                    // Live mock tests read their package from package_id, unlike the
                    // mocktest_package_id key read above.
                    if (remoteMessage.getData().get("package_id") != null) {
                        remoteMessageModel.setLive_mocktest_package_id(remoteMessage.getData().get("package_id"));
                    }
                } else {
                    // Any other named channel, such as forum or ebook, gets id "0"; their screens
                    // take their ids from other fields.
                    remoteMessageModel.setId("0");
                }
            } else {
                //Set default Channel Name for Channel null case.
                remoteMessageModel.setChannelName(DEFAULT_CHANNEL);
            }
        }

        //Set the small image as Notification Logo
        int notificationLogo;

        notificationLogo = R.drawable.ic_notification_icon;

        // Request code 0 with FLAG_ONE_SHOT lets the tap intent fire only once; FLAG_UPDATE_CURRENT
        // gives a screen already pending the extras of this message. All arguments come from the
        // model filled above.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, buildIntent(context, remoteMessageModel.getBatchId(), remoteMessageModel.getChannelName(), remoteMessageModel.getId(), remoteMessageModel.getVideoId(), remoteMessageModel.getChannelId(), remoteMessageModel.getNotify_msg(), remoteMessageModel.getAssignment_id(), remoteMessageModel.getTopic_id(), remoteMessageModel.getChatType(), remoteMessageModel.getAction(), remoteMessageModel.getPostId(),
                remoteMessageModel.getCommentId(), remoteMessageModel.getCourseClassId(), remoteMessageModel.getEbook_package_id(), remoteMessageModel.getMocktest_package_id()), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Both layouts get the same title and text; the small one becomes the collapsed view and
        // the big one the expanded view, which alone shows the basic and promo images.
        RemoteViews notificationSmall = new RemoteViews(getPackageName(), R.layout.notification_small);
        notificationSmall.setTextViewText(R.id.notificationHeadline, remoteMessageModel.getTitle());
        notificationSmall.setTextViewText(R.id.notificationMessage, remoteMessageModel.getDescription());

        RemoteViews notificationLarge = new RemoteViews(getPackageName(), R.layout.notification_big);
        notificationLarge.setTextViewText(R.id.notificationHeadline, remoteMessageModel.getTitle());
        notificationLarge.setTextViewText(R.id.notificationMessage, remoteMessageModel.getDescription());

        // The message's channel name serves as the channel id, so each distinct value, such as
        // quiz or course, gets its own system channel created below; auto-cancel removes the
        // notification on tap.
        Notification notification = new NotificationCompat.Builder(context, remoteMessageModel.getChannelName())
                .setSmallIcon(notificationLogo)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(notificationSmall)
                .setCustomBigContentView(notificationLarge)
                .setContentIntent(pendingIntent)
                .setShowWhen(true)
                .setAutoCancel(true)
                .build();

        // Picasso's RemoteViews targets must be set up on the main thread, so the image loads are
        // posted there; the notification itself is posted below without waiting, and each finished
        // load updates notification 0.
        new Handler(Looper.getMainLooper()).post(() -> {

            // A placeholder fills an empty URL so the two checks below always pass and both loads
            // run; a failed load shows ic_profile_circle.
            if (AppUtils.isEmpty(remoteMessageModel.getNotificationImageUrl())) {
                remoteMessageModel.setNotificationImageUrl("dummy");
            }

            if (!AppUtils.isEmpty(remoteMessageModel.getNotificationImageUrl())) {
                // Loads a 100x100 circle-cropped image into the collapsed view; the last argument
                // makes Picasso re-post notification 0 with the image once it arrives.
                Picasso.get().load(remoteMessageModel.getNotificationImageUrl()).transform(new CircleTransform()).resize(100, 100).error(R.drawable.ic_profile_circle).into(notification.contentView, R.id.notification_image, 0, notification);
            }

            // The basic image is hidden in the collapsed view; in the expanded view it shows only
            // when the message had image_url.
            notification.contentView.setViewVisibility(R.id.basic_image, View.GONE);
            if (!AppUtils.isEmpty(remoteMessageModel.getNotificationImageUrl())) {
                Picasso.get().load(remoteMessageModel.getNotificationImageUrl()).transform(new CircleTransform()).resize(100, 100).error(R.drawable.ic_profile_circle).into(notification.bigContentView, R.id.notification_image, 0, notification);
            }

            if (!AppUtils.isEmpty(remoteMessageModel.getBasicImageUrl())) {
                //Setting image bitmap
                notification.bigContentView.setViewVisibility(R.id.basic_image,View.VISIBLE);

                Picasso.get().load(remoteMessageModel.getBasicImageUrl()).resize(100, 100).error(R.drawable.logo).into(notification.bigContentView, R.id.basic_image, 0, notification);
            } else {
                notification.bigContentView.setViewVisibility(R.id.basic_image,View.GONE);
            }
            // promo_url is stored only for tutor messages, so only they can show the 640x360 promo
            // image; others hide that view.
            if (!AppUtils.isEmpty(remoteMessageModel.getPromoUrl())) {
                //Setting Promo image bitmap
                notification.bigContentView.setViewVisibility(R.id.notificationPromo, View.VISIBLE);
                Picasso.get().load(remoteMessageModel.getPromoUrl()).resize(640, 360).error(R.drawable.logo).into(notification.bigContentView, R.id.notificationPromo, 0, notification);
            } else {
                notification.bigContentView.setViewVisibility(R.id.notificationPromo,View.GONE);
            }

        });

        //showing notification
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Created on every message; for an id that already exists Android keeps the channel's
            // earlier importance and behaviour rather than resetting them.
            NotificationChannel channel = new NotificationChannel(remoteMessageModel.getChannelName(),
                    DEFAULT_CHANNEL,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.enableVibration(true);
            channel.setLightColor(Color.GREEN);
            // Private visibility hides the notification's content on a secure lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);
        }
        // The fixed id 0 makes each message replace the previous notification and matches the id
        // passed to Picasso above.
        notificationManager.notify(0, /* ID of notification */ notification);

        if (remoteMessage != null) {
            callNotificationStore(remoteMessageModel, remoteMessage.getData());
        }
    }

    /**
     * Sends the full data map as JSON, not only the fields the model kept. Each attempt builds a
     * new Call, since a Retrofit Call can be enqueued only once, and the callbacks call back into
     * this method until the shared retry counter stops them.
     */
    private void callNotificationStore(RemoteMessageModel remoteMessageModel, Map<String, String> data) {
        JSONObject payload = new JSONObject(data);
        Call<CommonBaseResponse> notificationStore = CommunicationManager.getInstance().notificationStore(remoteMessageModel, payload);
        // Without a network the attempt is dropped, and so is every further resend, since no
        // callback is registered.
        if (NetworkUtil.checkNetworkStatus(getApplicationContext())) {
            if (notificationStore != null) {
                notificationStore.enqueue(new Callback<CommonBaseResponse>() {
                    @Override
                    public void onResponse( Call<CommonBaseResponse> call, Response<CommonBaseResponse> response) {
                        CommonBaseResponse commonBaseResponse = response.body();
                        // Success needs a parsed body whose status equals "success" in any case; a
                        // null body, as after an HTTP error reply, counts as a failure and takes
                        // the resend path.
                        if (commonBaseResponse != null && commonBaseResponse.getStatus().equalsIgnoreCase("success")) {
                            Log.d("Notification", "Success");
                        } else {
                            retryCount++;
                            if (retryCount < 4)
                                callNotificationStore(remoteMessageModel, data);
                            Log.e("Notification", "Fail");
                        }
                    }

                    @Override
                    public void onFailure( Call<CommonBaseResponse> call, Throwable t) {
                        // A network or conversion failure uses the same counter and limit as a
                        // non-success reply.
                        retryCount++;
                        if (retryCount < 4)
                            callNotificationStore(remoteMessageModel, data);
                        Log.e("Notification", "Fail");
                    }
                });
            }
        }
    }


    /**
     * Maps the channel name to the screen opened on tap. Most targets require login and otherwise
     * open the login screen. Numeric ids are parsed with Integer.valueOf or Long.parseLong and
     * throw on non-numeric text. A chat or live_course message without a screen of its own opens
     * Home.
     */
    private Intent buildIntent(Context context, @Nullable String batchId, String notificationType, String id, String videoId, String channelId, String notify_msg, String assignmentId, String topicId, String chatType, String action, String postId, String commentId, String courseClassId, String ebookId, String mocktestPackageId) {
        Intent selectedIntent = null;
        // notificationType is the model's channel name, never empty here since showNotification
        // defaults it to "all".
        if (notificationType.equalsIgnoreCase("quiz")) {
            // Stored on SplashActivity before the login check, so the quiz id is kept even when
            // the tap leads to the login screen.
            SplashActivity.setQuizeId(id);
            if (PathshalaApplication.getInstance().isUserLoggedIn()) {
                selectedIntent = new Intent(context, QuizIntroductionActivity.class);
                selectedIntent.putExtra("QUIZ_ID", Integer.valueOf(id));
                selectedIntent.putExtra("FROM_QUIZ_LIST", true);
            } else {
                selectedIntent = launchActivity(context);
            }
        } else if (notificationType.equalsIgnoreCase("tutor")) {
            if (PathshalaApplication.getInstance().isUserLoggedIn()) {
               // These two promos read the id that showNotification replaced with the course or
               // quiz id; promo_mock, promo_ebook, promo_general and any other action open
               // NotificationActivity instead.
               if(action.equalsIgnoreCase("promo_course")){
                   selectedIntent = new Intent(context, CourseDetailActivity.class);
                   selectedIntent.putExtra("CourseId",Integer.valueOf(id));
               }else if(action.equalsIgnoreCase("promo_quiz")){
                   selectedIntent = new Intent(context, QuizIntroductionActivity.class);
                   selectedIntent.putExtra("QUIZ_ID", Integer.valueOf(id));
                   selectedIntent.putExtra("FROM_QUIZ_LIST", true);
               }
               else{
                    selectedIntent =new Intent(context, NotificationActivity.class);
                    selectedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
               }
            }else{
            selectedIntent = launchActivity(context);
            }

        } else if (notificationType.equalsIgnoreCase("chat")) {
            if (!PathshalaApplication.getInstance().isUserLoggedIn()) {
                selectedIntent = launchActivity(context);
            } else {


                // Only course chats have a chat screen. Other or missing chat types open Home, as
                // the channels without a screen do.
                if (chatType.equals("course")) {
                    // The course id is saved on SplashActivity before the chat for that course is
                    // opened.
                    SplashActivity.setCourse_id(id);

                    selectedIntent = new Intent(context, ChatScreenActivity.class);
                    selectedIntent.putExtra("CourseId", Integer.valueOf(id));
                } else {
                    selectedIntent = homeIntent(context);
                }

            }

        } else if (notificationType.equalsIgnoreCase("course")) {
            // Saved for both login outcomes, as in the quiz branch.
            SplashActivity.setCourse_id(id);
            // A bare course message opens the course detail; one with a video or an assignment
            // opens the detailed view. For example course_id "7" with video_id "v1" gives
            // CourseDetailedViewActivity with CourseId 7 and stores "v1" on SplashActivity.
            if (videoId.isEmpty() && assignmentId.isEmpty()) {
                if (PathshalaApplication.getInstance().isUserLoggedIn()) {

                    selectedIntent = new Intent(context, CourseDetailActivity.class);
                    selectedIntent.putExtra("CourseId", Integer.valueOf(id));
                } else {
                    selectedIntent = launchActivity(context);
                }
            } else {
                if (PathshalaApplication.getInstance().isUserLoggedIn()) {
                    selectedIntent = new Intent(context, CourseDetailedViewActivity.class);
                    selectedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    selectedIntent.putExtra("CourseId", Integer.valueOf(id));
                    // Assignment and topic ids are passed as ints only when an assignment id is
                    // present; topic_id is parsed alongside it.
                    if (!AppUtils.isEmpty(assignmentId)) {
                        selectedIntent.putExtra("assignmentId", Integer.parseInt(assignmentId));
                        selectedIntent.putExtra("topicId", Integer.parseInt(topicId));
                    }
                } else {
                    selectedIntent = launchActivity(context);
                }
                SplashActivity.setVideoId(videoId);
            }
        } else if (notificationType.equalsIgnoreCase("forum")) {
            // Forum taps need no login: a post with a comment opens that comment, a post alone
            // opens the feed at that post, and anything else opens the plain feed; ids stay
            // strings.
            if (!postId.isEmpty() && !commentId.isEmpty()) {
                selectedIntent = new Intent(context, FeedCommentActivity.class);
                selectedIntent.putExtra("post_id", postId);
                selectedIntent.putExtra("comment_id", commentId);
            } else {
                if (commentId.isEmpty() && !postId.isEmpty()) {
                    selectedIntent = new Intent(context, FeedActivity.class);
                    selectedIntent.putExtra("post_id", postId);
                } else {
                    selectedIntent = new Intent(context, FeedActivity.class);
                }
            }
        } else {
            // Only logged-in users reach the live mock test screen; logged out, a mocktest_live
            // message falls through to the checks below, none of which matches its name.
            if (PathshalaApplication.getInstance().isUserLoggedIn() && notificationType.equalsIgnoreCase("mocktest_live")) {
                selectedIntent = new Intent(context, MockPackageDetailActivity.class);
                // Package id and creator come from the model field, not from parameters; the
                // package id is parsed as a long.
                selectedIntent.putExtra("package_id", Long.parseLong(remoteMessageModel.getLive_mocktest_package_id()));
                selectedIntent.putExtra("created_by", remoteMessageModel.getCreatedBy());
                selectedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (notificationType.equalsIgnoreCase("live_course") && courseClassId != null) {
                if (action.equalsIgnoreCase("LIVE_COURSE_CLASS")) {
                    selectedIntent = new Intent(context, LiveClassesActivity.class);
                    selectedIntent.putExtra("live_classes_id", courseClassId);
                    if (videoId != null) {
                        selectedIntent.putExtra("live_video_id", videoId);
                    }
                } else {
                    selectedIntent = homeIntent(context);
                }
            } else if (notificationType.equalsIgnoreCase("mocktest")) {
                selectedIntent = new Intent(context, MockPackageDetailActivity.class);
                selectedIntent.putExtra("package_id", Long.parseLong(mocktestPackageId));
                selectedIntent.putExtra("created_by", remoteMessageModel.getCreatedBy());
                selectedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (notificationType.equalsIgnoreCase("ebook")) {
                selectedIntent = new Intent(context, EBookPackageDtlActivity.class);
                selectedIntent.putExtra("package_id", ebookId);
            } else if (channelId != null) {
                if (PathshalaApplication.getInstance().isUserLoggedIn()) {
                    selectedIntent = new Intent(context, YoutubeLiveActivity.class);
                    selectedIntent.putExtra("CHANNEL_ID", channelId);
                    selectedIntent.putExtra("VIDEO_NOTIFICATION_ID", videoId);
                    selectedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    selectedIntent.putExtra("push_notification", true);
                } else {
                    selectedIntent = launchActivity(context);
                }
            } else {
                // Final fallback: Home carries notify_msg, which showNotification fills only for
                // the all channel.
                selectedIntent = homeIntent(context);
                selectedIntent.putExtra("notify_msg", notify_msg);
            }
        }

        if (selectedIntent != null) {
            // Every intent, including the login screen, carries the batch id, null when the
            // message had none.
            selectedIntent.putExtra(BATCH_ID, batchId);
        }


        return selectedIntent;

    }

    /**
     * Home on a cleared task: the target of a message that has no screen of its own.
     */
    private Intent homeIntent(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Login screen for users who are not logged in; it gets no extras here, only the batch id that
     * buildIntent adds.
     */
    private Intent launchActivity(Context context) {
        return new Intent(context, OtpLoginActivity.class);
    }

    /**
     * Sets a per-channel default icon on an ImageView; the name is lowercased first, so matching
     * ignores case. Only quiz and course have their own drawables; every other name, general
     * included, gets ic_default_notify.
     */
    private void setDefaultNotificationImage(@NonNull ImageView imageView, String notificationType) {
        switch (notificationType.toLowerCase()) {
            case "quiz":
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_quiz_notify));
                break;
            case "course":
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_course_notify));
                break;
            case "forum":
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_notify));
                break;
            case "teacher":
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_notify));
                break;
            case "tutor":
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_notify));
                break;
            case "youtube_live":
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_notify));
                break;
            case "general":

            default:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_notify));
                break;
        }
    }


}
