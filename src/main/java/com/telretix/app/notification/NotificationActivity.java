/*
 * Fetches the signed-in user's notifications in a single request of up to 50 and turns a tap into
 * the screen that notification points to. onCreate wires the adapter's position callback to
 * mNotifications. loadNotifications refills that list on every response, and showList turns it
 * into row texts, so adapter positions and list indexes always line up. A tap first sends a read
 * request, whose success reloads the whole list. buildIntent then picks a target screen from the
 * notification's channel and starts it if one was found.
 */
package com.telretix.app.notification;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telretix.app.R;
import com.telretix.app.Teacher.Activity.TeacherScreenActivity;
import com.telretix.app.account.activity.QuizIntroductionActivity;
import com.telretix.app.ebook.Activity.EBookPackageDtlActivity;
import com.telretix.app.forum.activities.FeedActivity;
import com.telretix.app.forum.activities.FeedCommentActivity;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.mocktest.activity.MockPackageDetailActivity;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.response.login.CommonBaseResponse;
import com.telretix.app.response.notification.Notification;
import com.telretix.app.response.notification.NotificationOptions;
import com.telretix.app.ui.activity.PathshalaActivity;
import com.telretix.app.ui.adapter.SimpleTitleAdapter;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.viewall_model.ViewAllResponseModel;
import com.telretix.app.viewall_model.ViewAllStatusModel;
import com.telretix.app.youtube.activity.YoutubeLiveActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's notifications (POST user/notifications) as a plain list. A tap marks the
 * notification as read and opens the course, quiz, mock test or e-book package, forum post, live
 * class or teacher it is about, as the push routing and ScreenNavigationUtill open them.
 */
public class NotificationActivity extends PathshalaActivity {

    /**
     * Only this first page is ever requested, so at most PER_PAGE_COUNT notifications appear and
     * older ones can't be reached from this screen.
     */
    private static final int PAGE = 1;
    private static final int PER_PAGE_COUNT = 50;

    private ProgressBar mProgressBar;
    private TextView mEmptyText;
    private SimpleTitleAdapter mAdapter;
    /**
     * Backs the adapter rows by index, because the click lambda calls get(position). This list and
     * the titles given to the adapter must therefore always be rebuilt together, as showList does.
     */
    private final List<Notification> mNotifications = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        setUpToolBar(getString(R.string.lbl_notifications));
        mProgressBar = findViewById(R.id.progress_bar);
        mEmptyText = findViewById(R.id.emptyText);
        RecyclerView list = findViewById(R.id.list_item);
        // The row position is looked up in mNotifications at tap time, so it always refers to the
        // list as it stood after the latest reload.
        mAdapter = new SimpleTitleAdapter(this, position -> onNotificationClick(mNotifications.get(position)));
        list.setAdapter(mAdapter);
        loadNotifications();
    }

    private void loadNotifications() {
        // When offline, no request is made and only the empty text is shown. Any rows already
        // listed stay as they were.
        if (!NetworkUtil.checkNetworkStatus(this)) {
            mEmptyText.setVisibility(View.VISIBLE);
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        CommunicationManager.getInstance().getNotificationList(PAGE, PER_PAGE_COUNT).enqueue(new Callback<ViewAllStatusModel>() {
            @Override
            public void onResponse(Call<ViewAllStatusModel> call, Response<ViewAllStatusModel> response) {
                mProgressBar.setVisibility(View.GONE);
                // Cleared on every response, including error codes and bodies without a response
                // object, so an unusable reply shows the empty state rather than stale rows.
                mNotifications.clear();
                ViewAllStatusModel body = response.body();
                if (response.isSuccessful() && body != null && body.getResponse() != null) {
                    ViewAllResponseModel page = body.getResponse();
                    if (page.getDataModel() != null) {
                        Gson gson = new Gson();
                        // The page model holds its items as raw JsonElement values, so each one is
                        // converted into a Notification here, one at a time.
                        for (JsonElement element : page.getDataModel()) {
                            mNotifications.add(gson.fromJson(element, Notification.class));
                        }
                    }
                }
                showList();
            }

            @Override
            public void onFailure(Call<ViewAllStatusModel> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                // A network failure is shown exactly like an empty list.
                mNotifications.clear();
                showList();
            }
        });
    }

    private void showList() {
        List<String> titles = new ArrayList<>();
        for (Notification notification : mNotifications) {
            titles.add(rowText(notification));
        }
        mAdapter.setTitles(titles);
        // The same text serves for both the offline case and the case with no notifications.
        mEmptyText.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Title, description and date; unread notifications are marked with a dot. */
    private String rowText(Notification notification) {
        StringBuilder text = new StringBuilder();
        // A missing read flag counts as unread, so only a non-zero value hides the dot. For
        // example, read null or 0 shows the dot, and read 1 shows none.
        boolean unread = notification.getRead() == null || notification.getRead() == 0;
        if (unread) {
            text.append("\u25CF ");
        }
        NotificationOptions options = notification.getNotify_options();
        // Each part is skipped when it is empty, and the description and date each start on a new
        // line. An unread notification with no title but a description "Desc" therefore reads as
        // the dot, a space, then "\nDesc".
        if (options != null && !TextUtils.isEmpty(options.getTitle())) {
            text.append(options.getTitle());
        }
        if (options != null && !TextUtils.isEmpty(options.getDescription())) {
            text.append("\n").append(options.getDescription());
        }
        if (!TextUtils.isEmpty(notification.getCreated_at())) {
            text.append("\n").append(notification.getCreated_at());
        }
        return text.toString();
    }

    private void onNotificationClick(Notification notification) {
        // The read request is only queued, so the target screen opens at once. The list reloads
        // later, in the background, and only if the read call succeeds.
        markRead(notification);
        Intent intent = buildIntent(notification);
        // A notification with an unknown channel or no usable id is still marked read but opens
        // nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void markRead(Notification notification) {
        if (!NetworkUtil.checkNetworkStatus(this)) {
            return;
        }
        // On success the whole list is reloaded instead of updating this one item, so the unread
        // dot always reflects the server's state.
        CommunicationManager.getInstance().notificationRead(notification.getNotify_id()).enqueue(new Callback<CommonBaseResponse>() {
            @Override
            public void onResponse(Call<CommonBaseResponse> call, Response<CommonBaseResponse> response) {
                if (response.isSuccessful()) {
                    loadNotifications();
                }
            }

            @Override
            public void onFailure(Call<CommonBaseResponse> call, Throwable t) {
                // the list keeps showing it as unread
            }
        });
    }

    /** The screen the notification is about, by its channel; null when there is none. */
    private Intent buildIntent(Notification notification) {
        NotificationOptions options = notification.getNotify_options();
        // Without options or a channel there is nothing to open. Channels are matched after
        // lower-casing, so "Course" and "course" both route to the course screen.
        if (options == null || options.getChannel() == null) {
            return null;
        }
        Intent intent = null;
        switch (options.getChannel().toLowerCase()) {
            case "course":
                // A course id of 0 is treated as absent, so no screen opens.
                if (options.getCourseId() != 0) {
                    intent = new Intent(this, CourseDetailActivity.class);
                    intent.putExtra("CourseId", options.getCourseId());
                }
                break;
            case "quiz":
                if (options.getQuizId() != 0) {
                    intent = new Intent(this, QuizIntroductionActivity.class);
                    intent.putExtra("QUIZ_ID", options.getQuizId());
                    intent.putExtra("FROM_QUIZ_LIST", true);
                }
                break;
            case "mocktest":
            case "mocktest_live":
                // The dedicated mock-test package id wins, and package_id is the fallback. The id
                // must be all digits because it is parsed to a long: "125" becomes 125L, while
                // "12a" or empty opens nothing.
                String packageId = !TextUtils.isEmpty(options.getMocktestPackageId())
                        ? options.getMocktestPackageId() : options.getPackage_id();
                if (!TextUtils.isEmpty(packageId) && TextUtils.isDigitsOnly(packageId)) {
                    intent = new Intent(this, MockPackageDetailActivity.class);
                    intent.putExtra("package_id", Long.parseLong(packageId));
                }
                break;
            case "ebook":
                // Unlike the mock test's long, the e-book package id is passed on unchanged as a
                // string.
                if (!TextUtils.isEmpty(options.getEbookPackageId())) {
                    intent = new Intent(this, EBookPackageDtlActivity.class);
                    intent.putExtra("package_id", options.getEbookPackageId());
                }
                break;
            case "forum":
                // Forum always opens something: the comment screen when a comment id is present,
                // otherwise the feed. Both ids are sent as extras even when empty.
                intent = new Intent(this, TextUtils.isEmpty(options.getCommentId()) ? FeedActivity.class : FeedCommentActivity.class);
                intent.putExtra("post_id", options.getPostId());
                intent.putExtra("comment_id", options.getCommentId());
                break;
            case "youtube_live":
                // A channel id is required here, but the video id is passed as is, even if empty.
                if (!TextUtils.isEmpty(options.getChannel_id())) {
                    intent = new Intent(this, YoutubeLiveActivity.class);
                    intent.putExtra("CHANNEL_ID", options.getChannel_id());
                    intent.putExtra("VIDEO_NOTIFICATION_ID", options.getVideo_id());
                    intent.putExtra("push_notification", true);
                }
                break;
            case "tutor":
                // A stored push names its teacher in created_by.
                String tutorId = options.getTutor_id() != 0 ? String.valueOf(options.getTutor_id()) : notification.getCreated_by();
                // A non-zero tutor_id is used as its decimal text; otherwise created_by is used,
                // and it must be all digits for the int parse. Example: tutor_id 0 with created_by
                // "42" gives author_id 42.
                if (!TextUtils.isEmpty(tutorId) && TextUtils.isDigitsOnly(tutorId)) {
                    intent = new Intent(this, TeacherScreenActivity.class);
                    intent.putExtra("author_id", Integer.parseInt(tutorId));
                }
                break;
            default:
                break;
        }
        return intent;
    }
}
