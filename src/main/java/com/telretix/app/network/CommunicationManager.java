/*
 * Builds one shared HTTP stack on first use and exposes the server's endpoints as methods that
 * return Retrofit Calls not yet started. Callers enqueue those Calls and get their callbacks on
 * the main thread. Every request passes through one interceptor that reads the current token from
 * PathshalaApplication, so sign-in and sign-out take effect without rebuilding the client. Most
 * methods forward their arguments unchanged, but some fill fixed values (page size 10, platform
 * "android", mode strings), pick an endpoint from a flag or TYPE_VIEW_ALL, or unpack a request
 * object. A few return null instead of a Call when a required id is null, so their callers must
 * check before enqueueing.
 */
package com.telretix.app.network;

import com.telretix.app.Teacher.Model.CategoryBaseResponse;
import com.telretix.app.Teacher.Model.TutorQuizBaseResponse;
import com.telretix.app.Teacher.Model.TutorCourseBaseResponse;
import com.telretix.app.request.AnswerRequest;
import com.telretix.app.request.AttemptRequest;
import com.telretix.app.account.model.attampts.AttemptResponse;
import com.telretix.app.account.model.attampts.QuizAttemptsBaseResponse;
import com.telretix.app.account.model.review.ReviewQuizBaseResponse;
import com.telretix.app.account.model.quiz.StartQuizBaseResponse;
import com.telretix.app.response.device.RegisterDeviceResponse;
import com.telretix.app.request.RegisterDevice;
import org.json.JSONObject;
import com.telretix.app.notification.RemoteMessageModel;
import com.google.gson.JsonObject;
import com.telretix.app.request.PaymentConfirmationRequest;
import com.telretix.app.common.payment.package_checkout.PackageCheckoutResponseModel;
import com.telretix.app.utils.PathshalaConstants;
import com.telretix.app.filter.FilterBaseResponse;
import com.telretix.app.response.cart.CartPostBaseResponse;
import com.telretix.app.request.CartRequest;
import com.telretix.app.account.model.Transactions.TransactionStatusModel;
import com.telretix.app.account.model.quiz.MyQuizListBaseResponse;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import com.telretix.app.response.chat.ChatPostResponse;
import com.telretix.app.response.chat.ChatResponse;
import com.google.gson.Gson;
import com.telretix.app.response.mycourses.MyCoursesResponse;
import com.telretix.app.forum.model.getcommentmodel.GetCommentListModel;
import com.telretix.app.viewall_model.ViewAllStatusModel;
import com.telretix.app.home.response.youtube.YoutubeResponse;
import com.telretix.app.home.request.YoutubeRequest;
import com.telretix.app.Subscription.Model.LiveClassesResponse;
import com.telretix.app.liveChat.Interface.LoadInitialResponse;
import com.telretix.app.liveChat.Model.UserModel;
import com.telretix.app.mycourse.analytics.RestrictionVideoRequest;
import com.telretix.app.mycourse.model.CourseVideoViewModel;
import com.telretix.app.account.model.user.FollowBaseResponse;
import com.telretix.app.account.model.quiz.QuizBookmarkResponse;
import com.telretix.app.mocktest.model.mock_test_submit.MockTestSubmitResponse;
import com.telretix.app.mocktest.model.mock_test.MockTestResponse;
import com.telretix.app.mocktest.model.mock_result_analysis_graph.PerformanceResponse;
import com.telretix.app.mocktest.model.mock_result_analysis_graph.MockAnalysisCompareResponse;
import com.telretix.app.mocktest.model.mock_result_analysis.ResultAnalysisResponse;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRLeaderboardRespoonse;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageStatusModel;
import com.telretix.app.mocktest.model.mock_package.PackageResponse;
import com.telretix.app.mocktest.model.mock_package.PackageRequest;
import com.telretix.app.mocktest.model.mock_package.MyPackageResponse;
import com.telretix.app.mocktest.model.mock_package.AllPackageResponse;
import com.telretix.app.mocktest.model.mock_bookmark.MockTestBookmarkResponse;
import com.telretix.app.mocktest.model.mock_bookmark.MTBookmarkingResponse;
import com.telretix.app.mocktest.model.mock_attempt.MockTestAttemptResponse;
import com.telretix.app.mocktest.model.mock_attempt.MockTestAttemptRequest;
import java.util.Map;
import com.telretix.app.Teacher.Model.AverageRatingResponseModel;
import com.telretix.app.Teacher.ViewModel.TutorDataBaseResponse;
import com.telretix.app.Teacher.Model.AuthorBaseResponse;
import com.telretix.app.response.login.CommonBaseResponse;
import com.telretix.app.Analytics.Model.AnalyticsBaseResponse;
import com.telretix.app.Analytics.Model.AnalyticsRequestModel;
import com.telretix.app.Follow.Model.EducatorBaseResponse;
import com.telretix.app.Subscription.Model.RefundResponse;
import com.telretix.app.Subscription.Model.TransationBaseResponse;
import com.telretix.app.Subscription.Model.EbookSubBaseResponse;
import com.telretix.app.ebook.Model.EBookPkgList.EBookPackageListResponse;
import com.telretix.app.ebook.Model.EbookBaseResponse;
import com.telretix.app.ebook.Model.WishlistResponse;
import com.telretix.app.ebook.Model.PackageDetailBaseResponse;
import com.telretix.app.Teacher.Model.FollowModel;
import com.telretix.app.Teacher.Model.followBaseResponse;
import com.telretix.app.response.search.SearchDataResponse;
import com.telretix.app.response.cart.CartGetBaseResponse;
import com.telretix.app.request.PreferenceRequest;
import com.telretix.app.response.preference.PreferenceResponse;
import com.telretix.app.response.tutor.TutorBaseResponse;
import com.telretix.app.response.details.enroll.EnrollGetDetailBaseResponse;
import com.telretix.app.response.details.CourseDetailBaseResponse;
import com.telretix.app.home.Model.HomeBaseResponse;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Single entry point to the app's server: holds the Retrofit client built on the base URL
 * (string resource {@code base_url}) and forwards each call to {@link RetrofitPathshalaApi}.
 */
public class CommunicationManager {

    /**
     * Set once by getInstance and never cleared. Every caller shares the same client, interceptor
     * and API proxy for the life of the process.
     */
    private static CommunicationManager instance;

    /**
     * Used only in the constructor, to create the api proxy.
     */
    private final Retrofit retrofit;
    /**
     * Retrofit-generated implementation of RetrofitPathshalaApi. Each method call on it builds a
     * new Call that sends nothing until it is executed or enqueued.
     */
    private final RetrofitPathshalaApi api;

    /**
     * Private, so instances come only from getInstance. It reads the base URL from resources, so
     * PathshalaApplication must already exist when getInstance is first called.
     */
    private CommunicationManager() {
        // Connect, read and write each time out after 30 seconds. A stalled request then ends in
        // the caller's onFailure instead of waiting forever.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // Works on a copy of the outgoing request, so headers can be added without
                    // changing the original.
                    Request.Builder builder = chain.request().newBuilder();
                    PathshalaApplication application = PathshalaApplication.getInstance();
                    // The token is looked up on every request instead of being stored here. A
                    // token saved after sign-in is used by the next call, and a cleared token
                    // stops being sent. A missing application instance counts as no token.
                    String token = application != null ? application.getToken() : null;
                    // Both headers are added only when a token exists; with a null or empty token
                    // the request goes out with neither. header() replaces any header of the same
                    // name that was already set.
                    if (!TextUtils.isEmpty(token)) {
                        builder.header("Authorization", "Bearer " + token);
                        builder.header("Accept", "application/json");
                    }
                    // Continues the chain with the changed request and returns the response
                    // untouched.
                    return chain.proceed(builder.build());
                })
                .build();
        // The base URL comes from the base_url string resource. Retrofit requires it to end with a
        // slash so that relative endpoint paths resolve. Each callback is posted to the main
        // looper, which is why Callback methods may update views directly.
        retrofit = new Retrofit.Builder()
                .baseUrl(PathshalaApplication.getInstance().getString(R.string.base_url))
                .client(client)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The proxy is created once, so every method below shares the same converter, client and
        // callback executor.
        api = retrofit.create(RetrofitPathshalaApi.class);
    }

    /**
     * synchronized so two threads calling at the same time cannot each build a client. After the
     * first call, the lock only guards the null check.
     */
    public static synchronized CommunicationManager getInstance() {
        if (instance == null) {
            instance = new CommunicationManager();
        }
        return instance;
    }

    /** Sign-in by phone and OTP (POST auth/otp): action "send_otp" asks for a code, "verify_otp" checks it. */
    public Call<Object> authOtp(String action, Long phone, Long clientId, String clientSecret, String otp) {
        // Two further arguments of the API method are always null here. Only action, phone, client
        // id, secret and otp change between calls.
        return api.AuthOtp(action, phone, clientId, clientSecret, null, null, otp);
    }

    /** The home page's sections (GET dynamic/home). */
    public Call<HomeBaseResponse> getHomeScreenData(int page, int perPageCount) {
        return api.getHomeScreenData(page, perPageCount);
    }

    /** A course's detail: the public page (course/{id}) or, for an enrolled student, student/course/{id}. */
    public Call<CourseDetailBaseResponse> getCourseDetail(int courseId, boolean isEnrolledView) {
        // isEnrolledView true selects the ViewCourse variant and false the plain one. For example,
        // getCourseDetail(7, false) asks for the public page of course 7.
        return isEnrolledView ? api.getCourseDetailNonLoginFlowViewCourse(courseId) : api.getCourseDetailNonLoginFlow(courseId);
    }

    /** Enrollment of the signed-in user in a course (GET enroll/course/{id}); an error code means not enrolled. */
    public Call<EnrollGetDetailBaseResponse> checkCourseEnrollStatus(int courseId) {
        // Only the course id is sent; the only user-specific data is the bearer token added by the
        // interceptor.
        return api.checkCourseEnrollStatus(courseId);
    }

    /** A tutor's public profile (GET author/{id}). */
    public Call<TutorBaseResponse> getTutorDetail(int authorId) {
        return api.getTutorDetail(authorId);
    }

    /** Saves the user's preferred categories (POST preference). */
    public Call<PreferenceResponse> addPreferences(PreferenceRequest preferenceRequest) {
        return api.addPreferences(preferenceRequest);
    }

    /** The signed-in user's cart (GET cart). */
    public Call<CartGetBaseResponse> getCart() {
        return api.getCart();
    }

    /** Searches courses by text (GET search, mode "course"). */
    public Call<SearchDataResponse> getSearchByType(String search, int page, int perPage) {
        // The first argument is always null and the mode is fixed to "course", so this method
        // never searches other content types. page and perPage pass through unchanged.
        return api.getSearchByType(null, search, page, perPage, "course");
    }

    /** Follows or unfollows (the server toggles) a user (POST user-follow). */

    public Call<followBaseResponse> FollowApi(FollowModel followModel) {
        return api.followApi(followModel);
    }

    /** Follows or unfollows (the server toggles) an author by id (POST user-follow). */

    public Call<followBaseResponse> postFollowUser(Long authorId) {
        // Returns null for a null id instead of a Call, so callers must check before enqueueing.
        if (authorId == null) return null;
        // The Long id is narrowed to int with intValue and sent with the fixed text "follow". For
        // example, 42L becomes FollowModel(42, "follow").
        return api.followApi(new FollowModel(authorId.intValue(), "follow"));
    }

    /** One e-book package with its e-books (GET ebook/packages/{id}). */

    public Call<PackageDetailBaseResponse> getEbookPackageDetail(Long packageId) {
        // A null package id gives null instead of a Call.
        if (packageId == null) return null;
        return api.getPackageDetails(packageId);
    }

    /** Adds (1) or removes (0) an e-book package from the wishlist (POST wishlist/ebook). */

    public Call<WishlistResponse> send_EbookPkg_Wishlist(String packageId, int wishlist) {
        // The package id goes as a String and the wishlist flag as the given int, without change.
        return api.sendEbookPkgWishlist(packageId, wishlist);
    }

    /** A page of a package's free or paid e-books (GET viewlist). */

    public Call<EbookBaseResponse> getFilteredEbookPackageDetail(Long packageId, boolean isPaid, Integer page) {
        // The page size is fixed at 10 and the flag becomes the type text: true sends "paid" and
        // false sends "free". For example, (5L, false, 2) asks for the second page of ten free
        // e-books of package 5.
        return api.getfiteredPackageDetails(packageId, isPaid ? "paid" : "free", 10, page);
    }

    /** A page of a package's free or paid e-books matching a search text (GET viewlist). */

    public Call<EbookBaseResponse> getTextFilteredEbookPackageDetail(Long packageId, boolean isPaid, Integer page, String search) {
        // Same paid/free mapping and fixed page size as the unfiltered variant, with the search
        // text added.
        return api.getTextfiteredPackageDetails(packageId, isPaid ? "paid" : "free", 10, page, search);
    }

    /** A page of the e-book package catalogue: type free/paid/wishlist or null for all (GET ebook/packages). */

    public Call<EBookPackageListResponse> getEbook_Pkg_list(String type, Integer categoryId, String search, int page) {
        // All four filters pass through unchanged. type, categoryId and search are objects, so
        // each may be null.
        return api.getEbookPkgList(type, categoryId, search, page);
    }

    /** A page of the student's subscribed e-book packages (GET ebook/subscribed). */

    public Call<EbookSubBaseResponse> getSubscribedEbookPackageDetail(int page, String search) {
        // Page and search pass straight through.
        return api.ebookSubBaseResponse(page, search);
    }

    /** The educators or institutes the user follows (GET user/following?type=&page=; no page: the first). */

    public Call<EducatorBaseResponse> getUserFollowed(String type) {
        // Delegates with a null page, so both overloads reach the same API method.
        return getUserFollowed(type, null);
    }

    public Call<EducatorBaseResponse> getUserFollowed(String type, Integer page) {
        return api.getUser_followed(type, page);
    }

    /** Uploads time spent per date (POST student/timespent). */

    public Call<CommonBaseResponse> callTimeSpent(AnalyticsRequestModel analyticsRequestModel) {
        return api.callTimeSpent(analyticsRequestModel);
    }

    /** A page of the student's time spent on Android, optionally between two dates (GET student/timespent). */

    public Call<AnalyticsBaseResponse> getTimeSpent(Integer page, String fromDate, String toDate) {
        // The platform is fixed to "android" and the page size to 10. The page and both dates pass
        // through, and each of them may be null.
        return api.getTimeSpent("android", 10, page, fromDate, toDate);
    }

    /** The student's payments (GET payment). */

    public Call<TransationBaseResponse> getTransationDetails() {
        // The overload without arguments; the paged overload further down takes a page and a
        // transaction type.
        return api.getTransationDetails();
    }

    /** Asks a refund of a payment (POST refund/{id}). */

    public Call<RefundResponse> PostRefundApi(Integer id) {
        // The Integer id goes into the path as given.
        return api.PostRefundApi(id);
    }

    /** A teacher's profile for the given user (GET author/{id}). */

    public Call<AuthorBaseResponse> getTutorPageDetail(int authorId, int userId) {
        // Sends both the author id and the id of the user who is viewing.
        return api.getTutorPageDetail(authorId, userId);
    }

    /** Everything a teacher offers: courses, quizzes, live classes (GET tutordata/{id}?type=all). */

    public Call<TutorDataBaseResponse> getTutorDataDetail(int authorId) {
        return api.getTutorDataDetail(authorId);
    }

    /** An author's average ratings (GET average-rating). */

    public Call<AverageRatingResponseModel> getAuthorAverageRatingModel(Long authorId) {
        return api.getAuthorAverageRatingModel(authorId);
    }

    /** One page of bookmarked mock test questions (GET question/bookmark). */

    public Call<MockTestBookmarkResponse> getBookmarkedList(PackageRequest packageRequest) {
        // Reads only page, page size and search from the request, and ignores its other fields. A
        // null packageRequest throws NullPointerException before any Call exists.
        return api.getBookmarkedList(packageRequest.getPage(), packageRequest.getPerPageCount(), packageRequest.getSearch());
    }

    /** Stores or removes a mock test question bookmark (POST question/bookmark/store, form fields). */

    public Call<MTBookmarkingResponse> bookmarkMockTest(Map<String, String> params) {
        // The map's entries are sent as form fields as given, so the keys must match the server's
        // field names.
        return api.updateBookmark(params);
    }

    /** One page of mock test packages by type, category and search (GET packages). */

    public Call<PackageResponse> getMockTestPackages(PackageRequest packageRequest) {
        // The eight request fields go through in the same order here and in the two methods below;
        // only the endpoint differs.
        return api.getMockTestPackages(packageRequest.getType(), packageRequest.getCategory_id(), packageRequest.getSubcategory_id(), packageRequest.getSort(), packageRequest.getSearch(), packageRequest.getAuthor(), packageRequest.getPage(), packageRequest.getPerPageCount());
    }

    /** The mock test home sections: live, free and paid packages (GET packagelist/mobile). */

    public Call<AllPackageResponse> getAllMockTestPackages(PackageRequest packageRequest) {
        return api.getAllMockTestPackages(packageRequest.getType(), packageRequest.getCategory_id(), packageRequest.getSubcategory_id(), packageRequest.getSort(), packageRequest.getSearch(), packageRequest.getAuthor(), packageRequest.getPage(), packageRequest.getPerPageCount());
    }

    /** One page of the student's mock test packages (GET student/mocktest). */

    public Call<MyPackageResponse> getMyMockTestPackages(PackageRequest packageRequest) {
        return api.getMyMockTestPackages(packageRequest.getType(), packageRequest.getCategory_id(), packageRequest.getSubcategory_id(), packageRequest.getSort(), packageRequest.getSearch(), packageRequest.getAuthor(), packageRequest.getPage(), packageRequest.getPerPageCount());
    }

    /** One mock test package with its tests and the student's attempts (GET packages/{id}). */

    public Call<MockPackageStatusModel> getMockPackageDetails(Long packageId) {
        return api.getMockPackageDetail(packageId);
    }

    /** Asks to be reminded when a live mock test package starts (POST mocktest/reminder). */

    public Call<CommonBaseResponse> setNotificationMockTestLive(Long packageId, String createdBy, String startTime, String packageTitle) {
        return api.setNotification_MockTestLive(packageId, createdBy, startTime, packageTitle);
    }

    /** Starts an attempt of a mock test (POST mocktest/attempts). */

    public Call<MockTestAttemptResponse> startMockTestAttempt(MockTestAttemptRequest mockTestAttemptRequest) {
        return api.startMockTestAttempt(mockTestAttemptRequest);
    }

    /** An attempt with its sections, questions and stored answers (GET mocktest/attempts/{id}). */

    public Call<MockTestResponse> getMockTest(String attemptId) {
        // A null attempt id gives null instead of a Call.
        if (attemptId == null) return null;
        return api.getMockTest(attemptId);
    }

    /** Submits (pauses or completes) an attempt (POST mocktest/attempts/mobile, form fields). */

    public Call<MockTestSubmitResponse> postMockTest(Map<String, String> params) {
        // The map decides whether the attempt is paused or completed; this method only forwards
        // it.
        return api.postMockTest(params);
    }

    /** The result analysis of an attempt (GET mocktest/mobile/attempt/result/{id}). */

    public Call<ResultAnalysisResponse> getMockResult(Long attemptId) {
        // This call and getMockSolution both parse into ResultAnalysisResponse, so one model
        // serves both replies.
        return api.getMockResult(attemptId);
    }

    /** The solutions of an attempt (GET mocktest/attempt/result/{id}). */

    public Call<ResultAnalysisResponse> getMockSolution(Long attemptId) {
        return api.getMockSolution(attemptId);
    }

    /** The user against the toppers by score, accuracy and section time (GET analytics/compare). */

    public Call<MockAnalysisCompareResponse> getMockTestComparison(String packageId, String mocktestId, String count) {
        // The package id, mock test id and count are all strings and are passed as given.
        return api.getMockTestComparison(packageId, mocktestId, count);
    }

    /** Correct answers by tag of the user and the toppers (GET analytics/compare/tagwise). */

    public Call<PerformanceResponse> getMockTestPerformance(String packageId, String mocktestId, String count) {
        return api.getMockTestPerformance(packageId, mocktestId, count);
    }

    /** One page of the live leaderboard of a mock test and its package (GET analytics/liveleaderboard). */

    public Call<MTRLeaderboardRespoonse> getLeaderBoard(String packageId, String mocktestId, String count, int skip) {
        // skip is the only int and is passed unchanged, so the caller moves through the
        // leaderboard by raising it.
        return api.getLeaderBoard(packageId, mocktestId, count, skip);
    }

    /** One page of bookmarked quiz questions (GET quizquestion/bookmark/list). */

    public Call<QuizBookmarkResponse> getQuizBookmarkList(PackageRequest packageRequest) {
        // Like getBookmarkedList, this reads only page, page size and search from the request.
        return api.getQuizBookmarkList(packageRequest.getPage(), packageRequest.getPerPageCount(), packageRequest.getSearch());
    }

    /** Bookmarks or un-bookmarks a quiz question (POST quizquestion/bookmark, form fields "bookmarked" and "question_id"). */

    public Call<Object> updateQuizBookmark(Map<String, String> params) {
        return api.updateQuizBookmark(params);
    }

    /** The signed-in user with the follower counts (GET user/followers). */

    public Call<FollowBaseResponse> getMyDetails() {
        return api.getMyDetails();
    }

    /** Counts a view ("count") of a video or toggles the user's like ("like") (POST chapter/view-count). */

    public Call<CourseVideoViewModel> Video_view_CountUpdate(String type, String videoId) {
        // type should be "count" or "like", as for VideoViewRequest. The reply is parsed into
        // CourseVideoViewModel, whose response holds the new like state and view count as strings.
        return api.getUpdateVideoViewCount(type, videoId);
    }

    /** Counts one view or download of a chapter video against its limits (POST chapter/view/download/update). */

    public Call<CommonBaseResponse> callViewDownloadCount(RestrictionVideoRequest restrictionVideoRequest) {
        // The request object is sent exactly as the caller built it.
        return api.callViewDownloadCount(restrictionVideoRequest);
    }

    /** Uploads the watch-time snapshot of a course, form field course_data (POST course/chapter/analysis). */

    public Call<Object> postCourseAnalyticData(Map<String, String> params) {
        // The map is sent as given, so the caller must put the snapshot under course_data.
        return api.postCourseAnalyticData(params);
    }

    /** Sends a live chat message to a room; the user goes as JSON text (POST live/chat). */

    public Call<Object> liveChatApiCall(String channel, UserModel userModel, String message, String event) {
        // A new Gson turns UserModel into a JSON string on every call. The server gets the user as
        // text inside the request, not as a nested object.
        return api.liveChatApiCall(channel, new Gson().toJson(userModel), message, event);
    }

    /** Announces that the user joins or leaves a live chat room (POST live/chat/event). */

    public Call<Object> liveChatEventApiCall(String channel, UserModel userModel, String event) {
        // Same UserModel serialization as liveChatApiCall, with an event and no message.
        return api.liveChatEventApiCall(channel, new Gson().toJson(userModel), event);
    }

    /** One page of the earlier messages of a live chat room (GET live/chat/load/{channel}). */

    public Call<LoadInitialResponse> liveChatLoadApiCall(String channel, Integer page) {
        // Channel and page pass through; the page is an Integer and may be null.
        return api.liveChatLoadApiCall(channel, page);
    }

    /** The student's live classes (GET students/live/courses). */

    public Call<LiveClassesResponse> getMyLiveClassesList() {
        return api.getMyLiveClassesList();
    }

    /** The student's live classes of one batch (GET students/live/courses?batch_id). */

    public Call<LiveClassesResponse> getMyLiveClassesList(String batchId) {
        // Overload that narrows the list to one batch by its id.
        return api.getMyLiveClassesList(batchId);
    }

    /** One page of a channel's YouTube classes of the request's event type (GET youtube/scheduled/classes/{channelId}). */

    public Call<YoutubeResponse> getScheduledClasses(YoutubeRequest youtubeRequest) {
        // A null event type is sent as null. Otherwise the enum constant's exact Java name, from
        // name(), is sent.
        String eventType = youtubeRequest.getEventType() != null ? youtubeRequest.getEventType().name() : null;
        // youtubeRequest itself must not be null, because its getters are called without a check.
        return api.getYoutubeLiveClasses(youtubeRequest.getChannelId(), eventType, youtubeRequest.getPage());
    }

    /** One page of the forum feed (GET posts); a null filter or type is left out. */

    public Call<ViewAllStatusModel> getFeedList(int page, String postFilter, String postType) {
        return api.getFeedList(page, postFilter, postType);
    }

    /** One page of the forum feed that shows the given post (GET posts?post_id). */

    public Call<ViewAllStatusModel> getSelectedFeedList(int page, String postFilter, String postType, Long postId) {
        // Same as getFeedList, with the post id added so the server can return the page that holds
        // that post.
        return api.getSelectedFeedList(page, postFilter, postType, postId);
    }

    /** One page of the comments of a forum post (GET posts/comments). */

    public Call<GetCommentListModel> getCommentList(int page, String postId) {
        return api.getCommentList(page, postId);
    }

    /** One page of the comments of a forum post around one comment (GET posts/comments?comment_id). */

    public Call<GetCommentListModel> getFilteredCommentList(int page, String postId, Long commentId) {
        // Same as getCommentList, with the comment id that the page should contain.
        return api.getFilteredCommentList(page, postId, commentId);
    }

    /** One page of the courses the student is enrolled in (GET enroll/course). */

    public Call<MyCoursesResponse> getMyCourseList(int page, int perPageCount) {
        // MyCoursesFragment calls this with page 1 and 10 per page to fill its row.
        return api.getMyCourseList(page, perPageCount);
    }

    /** One page of the chat of a course (GET chat). */

    public Call<ChatResponse> getChatList(String type, int typeId, int userId, String userType, int page, int perPage) {
        return api.getChatList(type, typeId, userId, userType, page, perPage);
    }

    /** Posts a text chat message with no attachment (POST chat, multipart). */

    public Call<ChatPostResponse> postChatMessage(String type, int typeId, String comment, int userId, String userType) {
        // Every text part is wrapped as a text/plain RequestBody. The int ids go through
        // String.valueOf first, so typeId 12 becomes the part "12".
        MediaType text = MediaType.parse("text/plain");
        // The last three arguments of postAttachmentChat are always null here, so this method
        // sends only the five text parts.
        return api.postAttachmentChat(RequestBody.create(text, type), RequestBody.create(text, String.valueOf(typeId)),
                RequestBody.create(text, comment), RequestBody.create(text, String.valueOf(userId)),
                RequestBody.create(text, userType), null, null, null);
    }

    /** Deletes one of the user's chat messages (DELETE chat/{id}). */

    public Call<CommonBaseResponse> deleteChat(int id) {
        return api.deleteChat(id);
    }

    /** A page of the student's attempted quizzes, optionally searched (GET quiz/attempts). */

    public Call<MyQuizListBaseResponse> getMyQuizList(int page, int perPageCount, String search) {
        // search is passed as given and may be null.
        return api.getMyQuizList(page, perPageCount, search);
    }

    /** Adds a course to the cart (action "cart") or enrolls in a free course (action "enroll/course"). */

    public Call<CartPostBaseResponse> addToCart(CartRequest cartRequest, String action) {
        return api.addToCart(cartRequest, action);
    }

    /** The category tree used by the category filters and the preference screen (GET basecategoryfilter). */

    public Call<FilterBaseResponse> dynamic_filterApi() {
        return api.dynamic_filter_api();
    }

    /**
     * A page of the "view all" list of the given type, filtered by category (home category),
     * sub-category and, for quizzes, subject. A student's own quizzes have no filters.
     */

    public Call<ViewAllStatusModel> getFilteredCourses(int categoryId, int subcategoryId, int subjectId, String sort,
                                                       int page, int perPageCount, PathshalaConstants.TYPE_VIEW_ALL type) {
        // A null type falls back to TYPE_COURSE, so the switch below never gets null; switching on
        // a null enum would throw NullPointerException.
        if (type == null) {
            type = PathshalaConstants.TYPE_VIEW_ALL.TYPE_COURSE;
        }
        switch (type) {
            // Quizzes are the only case that also sends subjectId; every other list leaves it out.
            case TYPE_QUIZ:
                return api.getFilteredQuiz(categoryId, subcategoryId, subjectId, sort, page, perPageCount);
            // A student's own quizzes ignore every filter and the sort, and are requested with a
            // null search.
            case TYPE_MY_QUIZ:
                return api.getViewAllMyQuizList(page, perPageCount, null);
            // Category, sub-category, sort and paging apply, but no subject.
            case TYPE_YOUTUBE_LIVE:
                return api.getFilteredYoutubeLive(categoryId, subcategoryId, sort, page, perPageCount);
            case TYPE_POPULAR_COURSE:
                return api.getFilteredPopularCourse(categoryId, subcategoryId, sort, page, perPageCount);
            case TYPE_FEATURED_COURSE:
                return api.getFilteredFeaturedCourse(categoryId, subcategoryId, sort, page, perPageCount);
            case TYPE_POPULAR_FREE_COURSE:
                return api.getFilteredPopular_FreeCourse(categoryId, subcategoryId, sort, page, perPageCount);
            // TYPE_COURSE and any constant not listed above fall through to the plain course list.
            case TYPE_COURSE:
            default:
                return api.getFilteredCourse(categoryId, subcategoryId, sort, page, perPageCount);
        }
    }

    /**
     * A page of the "view all" list of the given type, optionally searched. Without a search, the
     * category picked on the list (SELECTED_PREFERENCE_DATA_ID) narrows it; a search goes over all.
     */

    public Call<ViewAllStatusModel> getViewAll_call(int page, int perPageCount, PathshalaConstants.TYPE_VIEW_ALL type, String search) {
        // Same fallback to TYPE_COURSE as in getFilteredCourses, for the same reason.
        if (type == null) {
            type = PathshalaConstants.TYPE_VIEW_ALL.TYPE_COURSE;
        }
        // Read from the application on every call, so a category picked on the list applies to the
        // next page fetched.
        int categoryId = PathshalaApplication.getInstance().getSelectedPreferenceId();
        // Example: with a null search, a selected id of 5 and TYPE_QUIZ, the call goes to
        // getFilteredCourses(5, 0, 0, null, ...) and so to getFilteredQuiz with sub-category 0,
        // subject 0 and no sort. With a non-null search, the same type reaches getViewAllQuiz
        // instead. An id of 0 or less, or TYPE_MY_QUIZ, always takes the switch below.
        if (search == null && categoryId > 0 && type != PathshalaConstants.TYPE_VIEW_ALL.TYPE_MY_QUIZ) {
            return getFilteredCourses(categoryId, 0, 0, null, page, perPageCount, type);
        }
        switch (type) {
            case TYPE_POPULAR_COURSE:
                return api.getViewAllPopularCourse(page, perPageCount, search);
            case TYPE_FEATURED_COURSE:
                return api.getViewAllFeatured_course(page, perPageCount, search);
            case TYPE_POPULAR_FREE_COURSE:
                return api.getViewAllPopular_free_course(page, perPageCount, search);
            case TYPE_QUIZ:
                return api.getViewAllQuiz(page, perPageCount, search);
            case TYPE_MY_QUIZ:
                // The only path that gives the student's own quiz list a search text, because
                // getFilteredCourses always sends it null.
                return api.getViewAllMyQuizList(page, perPageCount, search);
            case TYPE_YOUTUBE_LIVE:
                return api.getViewAllYoutube_Class(page, perPageCount, search);
            case TYPE_COURSE:
            default:
                // TYPE_COURSE and any constant not listed fall back to the plain course list, as
                // in getFilteredCourses.
                return api.getViewAllCourse(page, perPageCount, search);
        }
    }

    /** Starts the checkout of a package: "package" (mock tests) or "ebook" (POST cart?type_id&type). */

    public Call<PackageCheckoutResponseModel> getPackageTxnId(Long packageId, String type) {
        // A null package id gives null instead of a Call, so no checkout is started.
        if (packageId == null) return null;
        return api.getPackageTxnId(packageId, type);
    }

    /** Confirms a package payment with the gateway's answer (POST payment). */

    public Call<Object> package_payment_confirm(PaymentConfirmationRequest paymentConfirmationRequest) {
        return api.package_payment_confirm(paymentConfirmationRequest);
    }

    /** The user's notification settings: the topics and the course, tutor and live course ids to subscribe to (POST settings). */

    public Call<JsonObject> notificationData() {
        // The user id is read from the application at call time, so the request carries whoever is
        // signed in then. The two 0 arguments are the same constants passed by the other
        // notification calls below.
        return api.notificationData(PathshalaApplication.getInstance().getPathshalaUserId(), 0, 0);
    }

    /** The number of unread notifications (POST unread/count). */

    public Call<JsonObject> notificationCount() {
        // Uses the same user id lookup and fixed arguments as notificationData.
        return api.notificationCount(PathshalaApplication.getInstance().getPathshalaUserId(), 0, 0);
    }

    /** Stores a received push message for the notification list (POST notification). */

    public Call<CommonBaseResponse> notificationStore(RemoteMessageModel model, JSONObject data) {
        // A null push model gives null instead of a Call.
        if (model == null) return null;
        // Batch id, topic, sender, type and action come from the push model, and the user id comes
        // from the application. The raw JSON data is passed on as given.
        return api.notificationStore(model.getBatchId(), PathshalaApplication.getInstance().getPathshalaUserId(),
                model.getTopic(), 0, 0, model.getCreatedBy(), model.getType(), model.getAction(), data);
    }

    /** A page of the user's notifications (POST user/notifications). */

    public Call<ViewAllStatusModel> getNotificationList(int page, int perPageCount) {
        // Adds the page and page size to the same user id and fixed arguments as the other
        // notification calls.
        return api.getNotification(PathshalaApplication.getInstance().getPathshalaUserId(), 0, 0, page, perPageCount);
    }

    /** Marks one notification as read (POST read/notification). */

    public Call<CommonBaseResponse> notificationRead(int notificationId) {
        // Only the notification id changes here; unlike the calls above, no user id is sent.
        return api.notificationRead(notificationId, 0, 0);
    }

    /** Marks the notifications of a push batch as read (POST read/notification/batchId). */

    public Call<CommonBaseResponse> notificationReadBatchId(String batchId) {
        // A null batch id gives null instead of a Call.
        if (batchId == null) return null;
        return api.notificationReadBatchId(batchId);
    }

    /** Registers this device's push token for the user (POST v2/device). */

    public Call<RegisterDeviceResponse> registerDevice(RegisterDevice registerDevice) {
        return api.registerDevice(registerDevice);
    }

    /** Rates a package or e-book ("mocktest", "ebook"...) with a review (POST review). */

    public Call<CommonBaseResponse> call_package_rating(String typeId, String type, String rating, String review) {
        // All four values are strings, so the caller formats a numeric rating as text, such as
        // "4", before calling.
        return api.call_package_rating(typeId, type, rating, review);
    }

    /** Rates a course with a review; courses are rated on the same review endpoint with type "course" (POST review). */

    public Call<CommonBaseResponse> call_course_rating(String typeId, String type, String rating, String review) {
        // Calls the same API method as call_package_rating and passes the type argument on as
        // given.
        return api.call_package_rating(typeId, type, rating, review);
    }

    /** Signs the user out on the server; the token goes in the Authorization header (POST signout). */

    public Call<CommonBaseResponse> logout() {
        // Sends no arguments, so the server can tell who is signing out only from the
        // Authorization header.
        return api.logout();
    }

    /** A quiz with its questions, to start it (GET quizzes/{id}?type=question). */

    public Call<StartQuizBaseResponse> getQuizQuesList(int quizId) {
        // Both quiz calls use one API endpoint and differ only in the fixed type text: "question"
        // here and "review" in reviewQuizQuesList.
        return api.getQuizQuesList(quizId, "question");
    }

    /** The student's reviewed result of a quiz (GET quizzes/{id}?type=review). */

    public Call<ReviewQuizBaseResponse> reviewQuizQuesList(int quizId) {
        return api.reviewQuizQuesList(quizId, "review");
    }

    /** A page of the student's transactions of one type: "package" or "ebook" (GET payment/transactions). */
    public Call<TransactionStatusModel> getTransationDetails(int page, String type) {
        // Page and type pass through unchanged to the paged transaction list.
        return api.getTransationDetails(page, type);
    }

    /** The signed-in user's preferred categories (GET preference). */
    public Call<PreferenceResponse> getPreferences() {
        return api.getPreferences();
    }

    /** Starts an attempt of a quiz (POST quiz/attempts). */

    public Call<QuizAttemptsBaseResponse> attempts(AttemptRequest attemptRequest) {
        // Together the quiz calls form a sequence: attempts opens an attempt, answer stores each
        // picked option, and submitQuiz scores the open attempt.
        return api.attempts(attemptRequest);
    }

    /** Stores the option picked for one question of an attempt (POST question/user/answers). */

    public Call<Object> answer(AnswerRequest answerRequest) {
        // Each answer is sent in its own call, one question at a time.
        return api.answer(answerRequest);
    }

    /** Submits the open attempt of a quiz; the server scores it (PUT quiz/attempts/{quizId}). */

    public Call<AttemptResponse> submitQuiz(int quizId) {
        return api.submitQuiz(quizId);
    }

    /** One page of a teacher's courses (GET tutordata/{id}?type=course). */

    public Call<TutorCourseBaseResponse> getTutorDetail(int authorId, String type, int page, int perPageCount) {
        // Author id, type, page and page size all pass through unchanged.
        return api.getTutorDetail(authorId, type, page, perPageCount);
    }

    /** One page of a teacher's quizzes (GET tutordata/{id}?type=quiz). */

    public Call<TutorQuizBaseResponse> getQuizDetail(int authorId, String type, int page, int perPageCount) {
        return api.getQuizDetail(authorId, type, page, perPageCount);
    }

    /** A teacher's courses by category, sub category and sort (GET courselist?tutor_id). */

    public Call<TutorCourseBaseResponse> getFilteredTutorDetail(String type, Integer categoryId, Integer subCategoryId, String sort,
                                                                String search, Integer page, Integer perPageCount, Integer tutorId) {
        // Every filter is a boxed type and may be null. The filters pass through in the order of
        // the parameters, with tutorId last.
        return api.getFilteredTutorDetail(type, categoryId, subCategoryId, sort, search, page, perPageCount, tutorId);
    }

    /** A teacher's quizzes by category, sub category, subject and sort (GET quizlist?tutor_id). */

    public Call<TutorQuizBaseResponse> getFilterQuizDetail(Integer tutorId, String search, String sort, Integer subCategoryId,
                                                           Integer categoryId, Integer subjectId, Integer page, Integer perPageCount) {
        // Here tutorId comes first and the category filters follow in reverse order, so arguments
        // must be matched by position with care.
        return api.getFilterQuizDetail(tutorId, search, sort, subCategoryId, categoryId, subjectId, page, perPageCount);
    }

    /** The categories with their sub categories for FilterDialog (GET basecategoryfilter/?type=category). */

    public Call<CategoryBaseResponse> filterApi() {
        return api.filterApi();
    }
}
