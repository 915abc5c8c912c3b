/*
 * Teacher profile screen with two modes that share one RecyclerView. The default mode shows
 * TeacherAdopter over items, filled from the tutordata call. The view-all mode starts in
 * openViewAll and lasts while viewAllType is non-null; it swaps in ViewAllAdopter and loads pages
 * through loadViewAll and pageCallback. viewAllPage, hasMore, loading, filter and sort hold the
 * view-all state, and the scroll listener reads them to fetch the next page. Answers for a mode
 * that is no longer shown are dropped by comparing their type with viewAllType. Back leaves
 * view-all before leaving the screen. The profile, follow, rating and filter categories each come
 * from a separate call.
 */
package com.telretix.app.Teacher.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bumptech.glide.request.RequestOptions;
import com.multilevelview.models.RecyclerViewItem;
import com.telretix.app.R;
import com.telretix.app.Teacher.Adopter.TeacherAdopter;
import com.telretix.app.Teacher.Adopter.ViewAllAdopter;
import com.telretix.app.Teacher.Fragment.FilterDialog;
import com.telretix.app.Teacher.Model.AuthorBaseResponse;
import com.telretix.app.Teacher.Model.AuthorDetailModel;
import com.telretix.app.Teacher.Model.AverageRatingResponseModel;
import com.telretix.app.Teacher.Model.CategoryBaseResponse;
import com.telretix.app.Teacher.Model.FollowModel;
import com.telretix.app.Teacher.Model.PublishedCourseModel;
import com.telretix.app.Teacher.Model.TutorCourseBaseResponse;
import com.telretix.app.Teacher.Model.TutorQuizBaseResponse;
import com.telretix.app.Teacher.Model.followBaseResponse;
import com.telretix.app.Teacher.ViewModel.TutorDataBaseResponse;
import com.telretix.app.account.activity.QuizIntroductionActivity;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.dynamicLink.DynamicLinkListener;
import com.telretix.app.dynamicLink.DynamicLinkPresenter;
import com.telretix.app.dynamicLink.DynamicLinkUtil;
import com.telretix.app.youtube.activity.YoutubeLiveActivity;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.home.response.youtube.YoutubeSnippet;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.response.details.CourseQuiz;
import com.telretix.app.filter.FilterCategoryBaseModel;
import com.telretix.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A teacher's page, opened with the int extra "author_id": profile (GET author/{id}), follow
 * button (POST user-follow), and the teacher's courses, quizzes and live classes
 * (GET tutordata/{id}?type=all) in one list. A course opens its detail, a quiz its introduction;
 * a live class its YouTube screen; the rating opens the average ratings; share sends the teacher's link.
 * "All courses" / "All quizzes" list one kind through ViewAllAdopter (GET tutordata/{id}?type=course|quiz,
 * paged on scroll); its filter (FilterDialog) reloads it from courselist / quizlist with tutor_id and the
 * chosen category. Back returns to the whole list.
 */
public class TeacherScreenActivity extends AppCompatActivity implements TeacherAdopter.OnClickTeacherListener, DynamicLinkListener,
        ViewAllAdopter.OnClickViewAllListener, FilterDialog.OnDoneClickListerner {

    /**
     * Intent key read in onCreate. If it is absent the id is 0 and the screen shows only the empty
     * text.
     */
    public static final String EXTRA_AUTHOR_ID = "author_id";
    /**
     * Prefix to which the picture name from the profile answer is appended before Glide loads it.
     */
    private static final String PROFILE_URL = "https://storage.example/prod/images/profiles/";

    /**
     * 0 means no teacher was passed. onCreate, share and openViewAll all check for it before
     * making a request.
     */
    private int authorId;
    /**
     * Null until the profile answer arrives; toggleFollow does nothing while it is null.
     */
    private AuthorDetailModel author;
    private TextView txtName, txtFollowers, txtFollow, txtAbout, emptyText;
    private ImageView imgProfile;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Backing list for TeacherAdopter: courses first, then quizzes, then live classes.
     */
    private final List<RecyclerViewItem> items = new ArrayList<>();
    private static final int PER_PAGE = 10;
    private TeacherAdopter teacherAdopter;
    private ViewAllAdopter viewAllAdopter;
    private View filterIcon;
    /** "course" or "quiz" while a view all is shown, else null. */
    private String viewAllType;
    /**
     * The last page that was added successfully; the scroll listener requests the page after it.
     */
    private int viewAllPage;
    /**
     * hasMore is true when the last answer had a next page URL. loading blocks a second page
     * request while one is in flight.
     */
    private boolean hasMore, loading;
    /** Category, sub category and subject of the filter (null: not filtered), and its sort. */
    private Integer[] filter;
    /**
     * Sort value sent with filtered requests; null while unfiltered.
     */
    private String sort;
    /**
     * Filter categories, fetched once and reused each time the filter dialog opens.
     */
    private List<FilterCategoryBaseModel> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_screen);
        authorId = getIntent().getIntExtra(EXTRA_AUTHOR_ID, 0);

        ((TextView) findViewById(R.id.txt_actionbar_title)).setText(R.string.title_teacher);
        findViewById(R.id.icon_view).setOnClickListener(v -> onBackPressed());
        txtName = findViewById(R.id.txt_teacher_name);
        txtFollowers = findViewById(R.id.txt_teacher_followers);
        txtFollow = findViewById(R.id.txt_teacher_follow);
        txtAbout = findViewById(R.id.txt_teacher_about);
        imgProfile = findViewById(R.id.img_teacher);
        emptyText = findViewById(R.id.emptyText);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.teacher_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        teacherAdopter = new TeacherAdopter(this, items, this, false);
        // Created once up front; openViewAll clears it before each use.
        viewAllAdopter = new ViewAllAdopter(this, new ArrayList<>(), this);
        recyclerView.setAdapter(teacherAdopter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // canScrollVertically(1) is false once the list can't move further down, so the
                // bottom is visible. For example, after page 2 loads with a next URL, reaching the
                // end requests page 3. Outside view-all the listener does nothing.
                if (viewAllType != null && hasMore && !loading && !rv.canScrollVertically(1)) {
                    loadViewAll(viewAllPage + 1);
                }
            }
        });
        filterIcon = findViewById(R.id.img_teacher_filter);
        filterIcon.setOnClickListener(v -> showFilter());
        findViewById(R.id.txt_teacher_view_courses).setOnClickListener(v -> openViewAll("course"));
        findViewById(R.id.txt_teacher_view_quizzes).setOnClickListener(v -> openViewAll("quiz"));

        txtFollow.setOnClickListener(v -> toggleFollow());
        findViewById(R.id.txt_teacher_rating).setOnClickListener(v -> showAverageRating());
        findViewById(R.id.share_icon).setOnClickListener(v -> {
            if (authorId != 0 && NetworkUtil.checkNetworkStatus(this)) {
                DynamicLinkPresenter presenter = new DynamicLinkUtil();
                // The presenter is initialised, given the teacher id and asked for a link. A
                // success arrives in OnDynamicLinkSuccessListener, which opens the share sheet.
                presenter.Initialise(this);
                presenter.SetTeacherUrl(String.valueOf(authorId));
                presenter.GenerateDynamicLink();
            }
        });

        // Without an id or a network, neither request is made and nothing retries later.
        if (authorId == 0 || !NetworkUtil.checkNetworkStatus(this)) {
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        // The two requests run in parallel and fill separate parts of the screen, so they may
        // complete in either order.
        loadProfile();
        loadTutorData();
    }

    private void loadProfile() {
        // The user's id goes with the request; bindProfile reads the answer's following count as
        // this user's follow state.
        int userId = PathshalaApplication.getInstance().getPathshalaUserId();
        Call<AuthorBaseResponse> call = CommunicationManager.getInstance().getTutorPageDetail(authorId, userId);
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<AuthorBaseResponse>() {
            @Override
            public void onResponse(Call<AuthorBaseResponse> call, Response<AuthorBaseResponse> response) {
                // Anything other than a 200 with a response leaves the header as it was laid out
                // and author null, which disables follow.
                if (response.code() == 200 && response.body() != null && response.body().getResponse() != null) {
                    author = response.body().getResponse();
                    bindProfile();
                }
            }

            @Override
            public void onFailure(Call<AuthorBaseResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Rebinds the whole header from author. It also runs after a follow toggle, so the count and
     * the label change together.
     */
    private void bindProfile() {
        txtName.setText(author.getName() != null ? author.getName() : "");
        // The count is shown as "<n> followers", e.g. "12 followers"; a missing count shows 0.
        long followers = author.getFollowersCount() != null ? author.getFollowersCount() : 0;
        txtFollowers.setText(followers + " followers");
        // Any following count above zero is treated as following.
        boolean following = author.getFollowingCount() != null && author.getFollowingCount() > 0;
        txtFollow.setText(following ? R.string.label_unfollow : R.string.label_follow);
        txtFollow.setVisibility(View.VISIBLE);
        // The about text and the picture are set only when present; a null never hides a value
        // that is already shown.
        if (author.getAbout() != null) {
            txtAbout.setText(author.getAbout());
            txtAbout.setVisibility(View.VISIBLE);
        }
        if (author.getProfilePic() != null) {
            Glide.with(this).load(PROFILE_URL + author.getProfilePic())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_person).error(R.drawable.ic_person))
                    .into(imgProfile);
        }
    }

    private void loadTutorData() {
        Call<TutorDataBaseResponse> call = CommunicationManager.getInstance().getTutorDataDetail(authorId);
        if (call == null) {
            return;
        }
        // The spinner is shown only once a call exists, so a null call never leaves it spinning.
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<TutorDataBaseResponse>() {
            @Override
            public void onResponse(Call<TutorDataBaseResponse> call, Response<TutorDataBaseResponse> response) {
                progressBar.setVisibility(View.GONE);
                // The list is cleared even for an error answer, so a failed reload leaves it
                // empty.
                items.clear();
                TutorDataBaseResponse body = response.body();
                if (response.code() == 200 && body != null && body.getResponse() != null) {
                    TutorDataBaseResponse.TutorData data = body.getResponse();
                    if (data.getCourses() != null) items.addAll(data.getCourses());
                    if (data.getQuizzes() != null) items.addAll(data.getQuizzes());
                    if (data.getYoutubeLive() != null) items.addAll(data.getYoutubeLive());
                }
                teacherAdopter.notifyDataSetChanged();
                // In view-all mode the empty text belongs to that list, so this answer leaves it
                // alone.
                if (viewAllType == null) {
                    emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<TutorDataBaseResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void toggleFollow() {
        if (author == null || !NetworkUtil.checkNetworkStatus(this)) {
            return;
        }
        Call<followBaseResponse> call = CommunicationManager.getInstance().FollowApi(new FollowModel(authorId, "follow"));
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<followBaseResponse>() {
            @Override
            public void onResponse(Call<followBaseResponse> call, Response<followBaseResponse> response) {
                if (response.code() != 200) {
                    return;
                }
                // The follow state is flipped locally rather than reloaded. Following with 10
                // followers becomes not following with 9; not following with 0 becomes following
                // with 1.
                boolean wasFollowing = author.getFollowingCount() != null && author.getFollowingCount() > 0;
                long followers = author.getFollowersCount() != null ? author.getFollowersCount() : 0;
                author.setFollowingCount(wasFollowing ? 0L : 1L);
                // Math.max stops the count going below 0 if the stored count was already 0 when
                // unfollowing.
                author.setFollowersCount(Math.max(0, followers + (wasFollowing ? -1 : 1)));
                bindProfile();
                Toast.makeText(TeacherScreenActivity.this, (wasFollowing ? "You unfollowed " : "You followed ") + author.getName(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<followBaseResponse> call, Throwable t) {
            }
        });
    }

    private void showAverageRating() {
        if (!NetworkUtil.checkNetworkStatus(this)) {
            return;
        }
        // The author id is widened to long for this call.
        Call<AverageRatingResponseModel> call = CommunicationManager.getInstance().getAuthorAverageRatingModel((long) authorId);
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<AverageRatingResponseModel>() {
            @Override
            public void onResponse(Call<AverageRatingResponseModel> call, Response<AverageRatingResponseModel> response) {
                // The isFinishing check keeps a late answer from opening a dialog on an activity
                // that is closing.
                if (response.code() == 200 && response.body() != null && response.body().getResponse() != null && !isFinishing()) {
                    AverageRatingResponseModel.AverageRating rating = response.body().getResponse();
                    // Shows the overall rating together with the separate course, mock test and
                    // e-book ratings.
                    new AverageRatingDialog(TeacherScreenActivity.this).showDialog(rating.getOverall(), rating.getCourse(), rating.getMocktest(), rating.getEbook());
                }
            }

            @Override
            public void onFailure(Call<AverageRatingResponseModel> call, Throwable t) {
            }
        });
    }

    private void openViewAll(String type) {
        if (authorId == 0 || !NetworkUtil.checkNetworkStatus(this)) {
            return;
        }
        // Entering view-all drops any earlier filter and sort. The new type also makes answers for
        // the previous mode stale.
        viewAllType = type;
        filter = null;
        sort = null;
        ((TextView) findViewById(R.id.txt_actionbar_title)).setText(type.equals("quiz") ? R.string.teacher_all_quizzes : R.string.teacher_all_courses);
        filterIcon.setVisibility(View.VISIBLE);
        // Cleared before it is attached so rows of the previous type never show.
        viewAllAdopter.ClearAllList();
        recyclerView.setAdapter(viewAllAdopter);
        loadViewAll(1);
    }

    private void loadViewAll(int page) {
        CommunicationManager manager = CommunicationManager.getInstance();
        // The type is captured now; pageCallback compares it with viewAllType when the answer
        // arrives and drops answers that came in after back.
        String type = viewAllType;
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        if (type.equals("quiz")) {
            // Unfiltered and filtered quizzes use different calls. The filter slots are category,
            // sub category and subject, as set by the dialog callbacks.
            Call<TutorQuizBaseResponse> call = filter == null ? manager.getQuizDetail(authorId, type, page, PER_PAGE)
                    : manager.getFilterQuizDetail(authorId, null, sort, filter[1], filter[0], filter[2], page, PER_PAGE);
            // The two lambdas pull the rows and the next page URL out of the body for
            // pageCallback.
            call.enqueue(pageCallback(type, page, b -> b.getResponse() == null ? null : b.getResponse().getData(),
                    b -> b.getResponse().getNextPageUrl()));
        } else {
            Call<TutorCourseBaseResponse> call = filter == null ? manager.getTutorDetail(authorId, type, page, PER_PAGE)
                    : manager.getFilteredTutorDetail(null, filter[0], filter[1], sort, null, page, PER_PAGE, authorId);
            call.enqueue(pageCallback(type, page, b -> b.getResponse() == null ? null : b.getResponse().getData(),
                    b -> b.getResponse().getNextPageUrl()));
        }
    }

    /**
     * Page handler shared by both response types: data extracts the rows and next the next page
     * URL. Page 1 replaces the list; later pages append to it.
     */
    private <T> Callback<T> pageCallback(String type, int page, Function<T, List<? extends RecyclerViewItem>> data, Function<T, String> next) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // An answer whose type no longer matches viewAllType is ignored, for example one
                // that arrives after back set it to null. onBackPressed has already cleared
                // loading and the spinner.
                if (!type.equals(viewAllType)) {
                    return;
                }
                loading = false;
                progressBar.setVisibility(View.GONE);
                // The list is cleared here, not when the request starts, so after a filter is
                // applied the old rows stay visible until the new first page arrives.
                if (page == 1) {
                    viewAllAdopter.ClearAllList();
                }
                List<? extends RecyclerViewItem> list = response.code() == 200 && response.body() != null ? data.apply(response.body()) : null;
                // A failed page sets hasMore to false, which stops scroll requests until a new
                // page-1 load.
                hasMore = list != null && next.apply(response.body()) != null;
                if (list != null) {
                    // viewAllPage moves forward only on success, so the next scroll asks again for
                    // the page that failed to add.
                    viewAllPage = page;
                    viewAllAdopter.UpdateDataList(new ArrayList<>(list));
                }
                // The empty text follows the adapter's total row count, not just this page.
                emptyText.setVisibility(viewAllAdopter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (type.equals(viewAllType)) {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(viewAllAdopter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        };
    }

    private void showFilter() {
        // After the first fetch the cached categories open the dialog straight away. The second
        // argument is true in quiz mode.
        if (categories != null) {
            new FilterDialog(this, this).showDialog(categories, "quiz".equals(viewAllType));
            return;
        }
        if (!NetworkUtil.checkNetworkStatus(this)) {
            return;
        }
        CommunicationManager.getInstance().filterApi().enqueue(new Callback<CategoryBaseResponse>() {
            @Override
            public void onResponse(Call<CategoryBaseResponse> call, Response<CategoryBaseResponse> response) {
                // Categories are cached only when the dialog can be shown. If the user left
                // view-all while they were loading, the answer is dropped and fetched again next
                // time.
                if (response.code() == 200 && response.body() != null && response.body().getResponse() != null
                        && viewAllType != null && !isFinishing()) {
                    categories = response.body().getResponse();
                    new FilterDialog(TeacherScreenActivity.this, TeacherScreenActivity.this).showDialog(categories, "quiz".equals(viewAllType));
                }
            }

            @Override
            public void onFailure(Call<CategoryBaseResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onQuizclick(Integer categoryId, Integer subCategoryId, Integer subjectId, String sort) {
        // The slot order category, sub category, subject is the one loadViewAll reads.
        this.filter = new Integer[]{categoryId, subCategoryId, subjectId};
        this.sort = sort;
        // Reloads from page 1; the current rows stay until that answer replaces them.
        loadViewAll(1);
    }

    @Override
    public void onCourseclick(Integer categoryId, Integer subCategoryId, String sort) {
        // Course filters have no subject, so the third slot stays null.
        this.filter = new Integer[]{categoryId, subCategoryId, null};
        this.sort = sort;
        loadViewAll(1);
    }

    @Override
    public void onBackPressed() {
        // In the default mode back leaves the screen; in view-all it returns to the teacher's full
        // list.
        if (viewAllType == null) {
            super.onBackPressed();
            return;
        }
        // Clearing viewAllType makes any view-all answer still in flight stale. Clearing loading
        // lets a later view-all start fresh.
        viewAllType = null;
        loading = false;
        ((TextView) findViewById(R.id.txt_actionbar_title)).setText(R.string.title_teacher);
        filterIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // items is kept while view-all is shown, so the full list comes back without a reload.
        recyclerView.setAdapter(teacherAdopter);
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(RecyclerViewItem recyclerViewItem) {
        // Both list callbacks share one handler, which opens a course or a quiz depending on the
        // item's kind.
        onQuizClick(recyclerViewItem);
    }

    @Override
    public void onShareclick(String body) {
        // Shares the adapter's text through the same share sheet that the generated link uses.
        OnDynamicLinkSuccessListener(body);
    }

    @Override
    public void onQuizClick(RecyclerViewItem recyclerViewItem) {
        // Items of any other kind, or without an id, do nothing when tapped.
        if (recyclerViewItem instanceof PublishedCourseModel && ((PublishedCourseModel) recyclerViewItem).getId() != null) {
            Intent intent = new Intent(this, CourseDetailActivity.class);
            intent.putExtra("CourseId", ((PublishedCourseModel) recyclerViewItem).getId().intValue());
            startActivity(intent);
        } else if (recyclerViewItem instanceof CourseQuiz && ((CourseQuiz) recyclerViewItem).getId() != null) {
            Intent intent = new Intent(this, QuizIntroductionActivity.class);
            // The quiz id is converted to an int through its string form.
            intent.putExtra("QUIZ_ID", Integer.parseInt(((CourseQuiz) recyclerViewItem).getId().toString()));
            intent.putExtra("FROM_QUIZ_LIST", true);
            startActivity(intent);
        }
    }

    @Override
    public void onYoutubeList(List<YoutubeSnippet> youtubeSnippetList, RecyclerViewItem topicChapter) {
    }

    @Override
    public void onYoutubeLiveList(List<YoutubeSnippet> youtubeSnippetList, RecyclerViewItem topicChapter) {
        // The tapped item carries the channel id and video id, and the whole snippet is passed on
        // as JSON.
        YoutubeSnippet snippet = (YoutubeSnippet) topicChapter;
        Intent intent = new Intent(this, YoutubeLiveActivity.class);
        intent.putExtra(YoutubeLiveActivity.EXTRA_CHANNEL_ID, snippet.getChannelId());
        intent.putExtra(YoutubeLiveActivity.EXTRA_VIDEO_NOTIFICATION_ID, snippet.getVideoId());
        intent.putExtra(YoutubeLiveActivity.EXTRA_YOUTUBE_SNIPPET, new Gson().toJson(snippet));
        startActivity(intent);
    }

    @Override
    public void OnDynamicLinkSuccessListener(String shortDynamicLink) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, shortDynamicLink);
        // Plain-text share of the short link through the system chooser.
        startActivity(Intent.createChooser(share, getString(R.string.label_share)));
    }

    @Override
    public void OnDynamicLinkFailureListener(String status) {
    }
}
