/*
 * Declares the app's HTTP API as a Retrofit interface: each abstract method binds one server
 * endpoint, relative to the base URL the Retrofit instance was built with, to a Call that yields a
 * parsed response model. A caller invokes a method and then runs the returned Call with execute or
 * enqueue. Each Call runs only once, and clone gives a fresh one for a retry. Request data travels
 * in four forms: query strings, form-encoded fields, converted objects through @Body, and
 * multipart parts for file uploads. Several URLs appear more than once, each copy parsing the same
 * endpoint into a different model or sending a different subset of keys.
 */
package com.telretix.app.network;

import com.google.gson.JsonObject;
import com.telretix.app.Analytics.Model.AnalyticsBaseResponse;
import com.telretix.app.Analytics.Model.AnalyticsRequestModel;
import com.telretix.app.Follow.Model.EducatorBaseResponse;
import com.telretix.app.Subscription.Model.EbookSubBaseResponse;
import com.telretix.app.Subscription.Model.LiveClassesResponse;
import com.telretix.app.Subscription.Model.RefundResponse;
import com.telretix.app.Subscription.Model.TransationBaseResponse;
import com.telretix.app.Teacher.Model.AuthorBaseResponse;
import com.telretix.app.Teacher.Model.AverageRatingResponseModel;
import com.telretix.app.Teacher.Model.CategoryBaseResponse;
import com.telretix.app.Teacher.Model.FollowModel;
import com.telretix.app.Teacher.Model.TutorCourseBaseResponse;
import com.telretix.app.Teacher.Model.TutorQuizBaseResponse;
import com.telretix.app.Teacher.Model.followBaseResponse;
import com.telretix.app.Teacher.ViewModel.TutorDataBaseResponse;
import com.telretix.app.account.model.Transactions.TransactionStatusModel;
import com.telretix.app.account.model.attampts.AttemptResponse;
import com.telretix.app.account.model.attampts.QuizAttemptsBaseResponse;
import com.telretix.app.account.model.quiz.MyQuizListBaseResponse;
import com.telretix.app.account.model.quiz.QuizBookmarkResponse;
import com.telretix.app.account.model.quiz.QuizListBaseResponse;
import com.telretix.app.account.model.quiz.StartQuizBaseResponse;
import com.telretix.app.account.model.review.ReviewQuizBaseResponse;
import com.telretix.app.account.model.user.FollowBaseResponse;
import com.telretix.app.common.payment.package_checkout.PackageCheckoutResponseModel;
import com.telretix.app.ebook.Model.EBookPkgList.EBookPackageListResponse;
import com.telretix.app.ebook.Model.EbookBaseResponse;
import com.telretix.app.ebook.Model.PackageDetailBaseResponse;
import com.telretix.app.ebook.Model.WishlistResponse;
import com.telretix.app.filter.FilterBaseResponse;
import com.telretix.app.forum.TermsCondition.TermsConditionStatusModel;
import com.telretix.app.forum.model.AttemptStatusModel;
import com.telretix.app.forum.model.CommentReplyFeedModel;
import com.telretix.app.forum.model.McqFeedModel;
import com.telretix.app.forum.model.MrqFeedModel;
import com.telretix.app.forum.model.PostAttemptQuestionModel;
import com.telretix.app.forum.model.ReportPostModel;
import com.telretix.app.forum.model.SavePostModel;
import com.telretix.app.forum.model.TrueFalseFeedModel;
import com.telretix.app.forum.model.create_edit_comment_model.CreateCommentInputModel;
import com.telretix.app.forum.model.create_new_post.simple_mcq_attachment_post_model.SimplePostBaseModel;
import com.telretix.app.forum.model.createcommentModel.CreateCommentBaseModel;
import com.telretix.app.forum.model.getcommentmodel.GetCommentListModel;
import com.telretix.app.home.Model.HomeBaseResponse;
import com.telretix.app.home.response.banner.HomeBannerResponse;
import com.telretix.app.home.response.category.CategoryExploreResponse;
import com.telretix.app.home.response.featured.FeaturedCoursesResponse;
import com.telretix.app.home.response.popular.PopularCoursesResponse;
import com.telretix.app.home.response.youtube.YoutubeResponse;
import com.telretix.app.liveChat.Interface.LoadInitialResponse;
import com.telretix.app.mocktest.model.mock_attempt.MockTestAttemptRequest;
import com.telretix.app.mocktest.model.mock_attempt.MockTestAttemptResponse;
import com.telretix.app.mocktest.model.mock_bookmark.MTBookmarkingResponse;
import com.telretix.app.mocktest.model.mock_bookmark.MockTestBookmarkResponse;
import com.telretix.app.mocktest.model.mock_package.AllPackageResponse;
import com.telretix.app.mocktest.model.mock_package.MyPackageResponse;
import com.telretix.app.mocktest.model.mock_package.PackageResponse;
import com.telretix.app.mocktest.model.mock_package_checkout.MockPackageCheckoutResponseModel;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageStatusModel;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRLeaderboardRespoonse;
import com.telretix.app.mocktest.model.mock_result_analysis.ResultAnalysisResponse;
import com.telretix.app.mocktest.model.mock_result_analysis_graph.MockAnalysisCompareResponse;
import com.telretix.app.mocktest.model.mock_result_analysis_graph.PerformanceResponse;
import com.telretix.app.mocktest.model.mock_test.MockTestResponse;
import com.telretix.app.mocktest.model.mock_test_submit.MockTestSubmitResponse;
import com.telretix.app.mycourse.analytics.RestrictionVideoRequest;
import com.telretix.app.mycourse.model.CourseVideoViewModel;
import com.telretix.app.request.AnswerRequest;
import com.telretix.app.request.AttemptRequest;
import com.telretix.app.request.CartRequest;
import com.telretix.app.request.ContactRequest;
import com.telretix.app.request.EFrequencyBody;
import com.telretix.app.request.ForgotPasswordRequest;
import com.telretix.app.request.GoogleAuthRequest;
import com.telretix.app.request.OTPRequest;
import com.telretix.app.request.PaymentConfirmationRequest;
import com.telretix.app.request.PaymentRequest;
import com.telretix.app.request.PreferenceRequest;
import com.telretix.app.request.RegisterDevice;
import com.telretix.app.request.SignInRequest;
import com.telretix.app.request.SignUpRequest;
import com.telretix.app.response.cart.CartGetBaseResponse;
import com.telretix.app.response.cart.CartPostBaseResponse;
import com.telretix.app.response.cart.CouponBaseResponse;
import com.telretix.app.response.cart.CouponSearchBaseResponse;
import com.telretix.app.response.chat.ChatPostResponse;
import com.telretix.app.response.chat.ChatResponse;
import com.telretix.app.response.dashboard.UserDashboardResponse;
import com.telretix.app.response.details.CourseDetailBaseResponse;
import com.telretix.app.response.details.enroll.EnrollGetDetailBaseResponse;
import com.telretix.app.response.device.RegisterDeviceResponse;
import com.telretix.app.response.login.CommonBaseResponse;
import com.telretix.app.response.login.SocialAuthBaseResponse;
import com.telretix.app.response.mycourses.MyCoursesResponse;
import com.telretix.app.response.notification.NotificationResponse;
import com.telretix.app.response.payment.PaymentBaseResponse;
import com.telretix.app.response.preference.PreferenceResponse;
import com.telretix.app.response.profile.UserDataResponse;
import com.telretix.app.response.search.SearchDataResponse;
import com.telretix.app.response.tutor.TutorBaseResponse;
import com.telretix.app.viewall_model.ViewAllStatusModel;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Holds no state; Retrofit.create builds the implementation from these annotations, so a malformed
 * annotation surfaces as an exception when Retrofit parses that method, not at compile time.
 */
public interface RetrofitPathshalaApi {

    @FormUrlEncoded
    @POST("auth/otp")
    Call<Object> AuthOtp(@Field("action") String action,
                         @Field("phone") Long phone,
                         @Field("client_id") Long client_id,
                         @Field("client_secret") String client_secret,
                         @Field("name") String name,
                         @Field("email") String email,
                         @Field("otp") String otp

                         );



    /**
     * Call<Object> binds the reply to no model class, so the caller must read the parsed body's
     * keys itself; signUp, paymentConfirmation, answer and the other Object calls leave the same
     * work to their callers.
     */
    @POST("signin")
    Call<Object> signIn(@Body SignInRequest signInRequest);

    @POST("signup")
    Call<Object> signUp(@Body SignUpRequest signUpRequest);

    /**
     * With no parameters Retrofit sends a POST with an empty body.
     */
    @POST("signout")
    Call<CommonBaseResponse> logout();

    /**
     * The query type=category is fixed inside the relative URL, so every call sends it;
     * dynamic_filter_api requests the same URL but parses the reply into FilterBaseResponse.
     */
    @GET("basecategoryfilter/?type=category")
    Call<CategoryBaseResponse> filterApi();

    /**
     * urlPath fills the whole relative path, but without encoded=true a slash inside it is
     * percent-encoded, so the value can address only one path segment, unlike addToCart.
     */
    @POST("{urlPath}")
    Call<SocialAuthBaseResponse> doGSocialLogin(@Body GoogleAuthRequest googleAuthRequest, @Path("urlPath") String urlPath);

    @GET("auth/user")
    Call<UserDataResponse> getUserData();

    @POST("v2/device")
    Call<RegisterDeviceResponse> registerDevice(@Body RegisterDevice registerDevice);

    /**
     * Primitive int query values are always sent, so 0 goes out as a real value rather than being
     * dropped; the POST body is empty and the reply stays a raw JsonObject.
     */
    @POST("settings")
    Call<JsonObject> notificationData(@Query("user_id")int user_id,@Query("is_institute")int is_institute,@Query("institute_id")int institute_id);

    /**
     * A null filter or type is left out of the query, while page is primitive and always sent;
     * getBookMarkList, getMYFeedList and getSelectedFeedList send the same keys to other paths or
     * add post_id.
     */
    @GET("posts")
    Call<ViewAllStatusModel> getFeedList(@Query("page") int page ,@Query("filter") String postFilter,@Query("type") String postType);

    /**
     * category_id and subcategory_id are primitive longs, so a caller with no filter still sends a
     * number such as 0; only the String keys drop out on null. getFilteredTutorDetail uses the
     * same URL with boxed Integers that can be omitted.
     */
    @GET("courselist")
    Call<PopularCoursesResponse> getCourseListByType(@Query("type") String type,@Query("category_id") long category_id,@Query("subcategory_id") long subcategory_id,@Query("sort") String sort,@Query("search") String search,@Query("page") int page,@Query("perPageCount")int perPageCount);

    /**
     * Paging values are Strings sent exactly as given, so callers convert numbers themselves: page
     * "2" and perPageCount "10" produce page=2&perPageCount=10, with search appended only when
     * non-null.
     */
    @GET("question/bookmark")
    Call<MockTestBookmarkResponse> getBookmarkedList(@Query("page") String page, @Query("perPageCount") String perPageCount, @Query("search") String search );

    @GET("posts/bookmarks")
    Call<ViewAllStatusModel> getBookMarkList(@Query("page") int page ,@Query("filter") String postFilter,@Query("type") String postType);

    @GET("dynamic/home")
    Call<HomeBaseResponse> getHomeScreenData(@Query("page") int page,@Query("perPageCount")int perPageCount);

    /**
     * The trailing slash stays in the URL, so the request goes to youtube/channel/?type=…&id=…, a
     * different path from youtube/channel.
     */
    @GET("youtube/channel/")
    Call<YoutubeResponse> getChannelId(@Query("type") String type, @Query("id") int homeYoutubeListId);

    /**
     * Overloaded with the no-argument getTransationDetails, which requests payment and parses
     * TransationBaseResponse; Java picks the overload from the argument list.
     */
    @GET("payment/transactions")
    Call<TransactionStatusModel> getTransationDetails(@Query("page") int page, @Query("type") String type);

    @GET("get/tnc")
    Call<TermsConditionStatusModel> getTermsConditionVerify();

    /**
     * All eight filters are Strings and each is dropped when null, so one method serves both
     * filtered and unfiltered lists. getAllMockTestPackages and getMyMockTestPackages send the
     * identical key set to other paths and models.
     */
    @GET("packages")
    Call<PackageResponse> getMockTestPackages(@Query("type") String type, @Query("category_id") String categoryId, @Query("subcategory_id") String subcategoryId, @Query("sort") String sort, @Query("search") String search, @Query("author") String author, @Query("page") String page, @Query("perPageCount") String perPageCount);

    @GET("packagelist/mobile")
    Call<AllPackageResponse> getAllMockTestPackages(@Query("type") String type, @Query("category_id") String categoryId, @Query("subcategory_id") String subcategoryId, @Query("sort") String sort, @Query("search") String search, @Query("author") String author, @Query("page") String page, @Query("perPageCount") String perPageCount);

    @GET("packages/{package_id}")
    Call<MockPackageStatusModel> getMockPackageDetail(@Path("package_id") Long package_id);

    @POST("chapter/view/download/update")
    Call<CommonBaseResponse> callViewDownloadCount(@Body RestrictionVideoRequest videoViewRequest);

    /**
     * Overloaded with getMockTest(String), which reads mocktest/attempts/{id}; this form sends its
     * three ids as query keys and omits the null ones.
     */
    @GET("all/sections/questions")
    Call<MockTestResponse> getMockTest(@Query("package_id") String package_id, @Query("mocktest_id") String mocktest_id, @Query("user_id") String user_id);

    /**
     * The map's entries become form pairs. A null key or value makes Retrofit throw while building
     * the request, and an empty map yields an empty form body.
     */
    @FormUrlEncoded
    @POST("question/bookmark/store")
    Call<MTBookmarkingResponse> updateBookmark(@FieldMap Map<String, String> params);

    @GET("cart")
    Call<CartGetBaseResponse> getCart();

    @POST("user-follow")
    Call<followBaseResponse> followApi(@Body FollowModel followModel);

    /**
     * The endpoint comes from urlPath as written ("cart" or "enroll/course"), its slashes kept.
     */
    @POST("{urlPath}")
    Call<CartPostBaseResponse> addToCart(@Body CartRequest cartRequest, @Path(value = "urlPath", encoded = true) String urlPath);

    /**
     * Posts to cart/payment. package_payment_confirm and mock_package_payment_confirm send the
     * same request type to payment, and those two share URL and signature, differing only in name.
     */
    @POST("cart/payment")
    Call<Object> paymentConfirmation(@Body PaymentConfirmationRequest paymentConfirmationRequest);

    /**
     * courseId is primitive, so the path always receives a number; the DELETE carries no body.
     */
    @DELETE("cart/{courseId}")
    Call<CartPostBaseResponse> removeFromCart(@Path("courseId") int courseId);

    /**
     * couponId fills the path segment, and a null type is left out of the query.
     */
    @GET("usedcoupons/{couponId}")
    Call<CommonBaseResponse> applyCoupon(@Path("couponId") int couponId ,@Query("type") String type);

    @GET("coupons/search")
    Call<CouponSearchBaseResponse> couponSearch(@Query("coupon_code") String couponCode);

    @GET("coupons/list")
    Call<CouponBaseResponse> couponList();

    /**
     * course/{course} and student/course/{course} both parse into CourseDetailBaseResponse, so the
     * caller picks the path and gets the same model either way.
     */
    @GET("course/{course}")
    Call<CourseDetailBaseResponse> getCourseDetailNonLoginFlow(@Path("course") int course);

    @GET("student/course/{course}")
    Call<CourseDetailBaseResponse> getCourseDetailNonLoginFlowViewCourse(@Path("course") int course);

    @GET("enroll/course/{course}")
    Call<EnrollGetDetailBaseResponse> checkCourseEnrollStatus(@Path("course") int course);

    /**
     * getTutorDetail uses the same URL template. The reply model is fixed by the method, so the
     * type value passed must make the server return the shape TutorQuizBaseResponse reads;
     * Retrofit does not check this.
     */
    @GET("tutordata/{author}")
    Call<TutorQuizBaseResponse> getQuizDetail(@Path("author") int author ,@Query("type") String type , @Query("page") int page, @Query("perPageCount") int perPageCount);

    @GET("tutordata/{author}")
    Call<TutorCourseBaseResponse> getTutorDetail(@Path("author") int author ,@Query("type") String type , @Query("page") int page, @Query("perPageCount") int perPageCount);

    /**
     * type=all is fixed after the {author} segment; Retrofit replaces only the placeholder and
     * leaves the static query in place.
     */
    @GET("tutordata/{author}?type=all")
    Call<TutorDataBaseResponse> getTutorDataDetail(@Path("author") int author);

    /**
     * Overload of the four-argument getTutorDetail: this one reads author/{author} with no query
     * and parses TutorBaseResponse.
     */
    @GET("author/{author}")
    Call<TutorBaseResponse> getTutorDetail(@Path("author") int author);

    @GET("author/{author}")
    Call<AuthorBaseResponse> getTutorPageDetail(@Path("author") int author ,@Query("userId") int userId);

    /**
     * getBannerWithAuthorId and getBannerWithClientId each add one boxed id key; passing null for
     * it drops the key and produces the same request as this method.
     */
    @GET("banner")
    Call<HomeBannerResponse> getBanner(@Query("mode") String mode, @Query("client") String client);

    @GET("banner")
    Call<HomeBannerResponse> getBannerWithAuthorId(@Query("mode") String mode, @Query("client") String client, @Query("author_id") Integer authorId);

    @GET("banner")
    Call<HomeBannerResponse> getBannerWithClientId(@Query("mode") String mode, @Query("client") String client, @Query("client_id") Integer clientId);

    @GET("average-rating")
    Call<AverageRatingResponseModel> getAuthorAverageRatingModel(@Query("author_id") Long authorId);

    @GET("quizquestion/bookmark/list")
    Call<QuizBookmarkResponse> getQuizBookmarkList(@Query("page") String page, @Query("perPageCount") String perPageCount, @Query("search") String search );

    @GET("quiz/attempts")
    Call<MyQuizListBaseResponse> getMyQuizList(@Query("page") int page , @Query("perPageCount") int perPageCount, @Query("search") String search);

    @GET("quizlist")
    Call<QuizListBaseResponse> getQuizList(@Query("category_id") long category_id, @Query("subcategory_id") long subcategory_id, @Query("sort") String sort, @Query("search") String search, @Query("page") int page, @Query("perPageCount") int perPageCount);

    @GET("viewlist")
    Call<EbookBaseResponse> getfiteredPackageDetails(@Query("package_id") Long package_id, @Query("type") String type , @Query("perPageCount") Integer perCount, @Query("page") Integer pageNo);

    /**
     * Adds search to getfiteredPackageDetails; with search null the two methods build identical
     * requests.
     */
    @GET("viewlist")
    Call<EbookBaseResponse> getTextfiteredPackageDetails(@Query("package_id") Long package_id, @Query("type") String type , @Query("perPageCount") Integer perCount, @Query("page") Integer pageNo, @Query("search") String search);

    @GET("top/users")
    Call<EducatorBaseResponse> getUser( @Query("page") Integer pageNo, @Query("perPageCount") Integer pageCount, @Query("user_id") String user_id,
                                        @Query("selected_preference_id") String selected_preference_id,@Query("search") String search,@Query("subcategory_id") String subcategory_id, @Query("sort") String sort);

    /**
     * Unlike getUser and getInstitute, which take one sort value, this takes rating, newest,
     * max_watched, followers and popularity as separate keys. Each is omitted when null, so a
     * caller sets only the ones it needs.
     */
    @GET("top/educators")
    Call<EducatorBaseResponse> getEducator( @Query("page") Integer pageNo, @Query("perPageCount") Integer pageCount, @Query("user_id") String user_id
            ,@Query("selected_preference_id") String selected_preference_id,@Query("search") String search,@Query("subcategory_id") String subcategory_id,
                                            @Query("rating") String rating, @Query("newest") String newest, @Query("max_watched") String max_watched,
                                            @Query("followers") String followers, @Query("popularity") String popularity);
    @GET("top/institutes")
    Call<EducatorBaseResponse> getInstitute( @Query("page") Integer pageNo, @Query("perPageCount") Integer pageCount, @Query("user_id") String user_id
            ,@Query("selected_preference_id") String selected_preference_id,@Query("search") String search,@Query("subcategory_id") String subcategory_id,@Query("sort") String sort);

    @GET("student/dashboard")
    Call<UserDashboardResponse> getUserDashboard();

    @GET("enroll/course")
    Call<MyCoursesResponse> getMyCourseList(@Query("page") int page, @Query("perPageCount") int perPageCount);

    /**
     * reviewQuizQuesList requests the same URL and differs only in the bound model, so type must
     * fit StartQuizBaseResponse here and ReviewQuizBaseResponse there.
     */
    @GET("quizzes/{quizId}")
    Call<StartQuizBaseResponse> getQuizQuesList(@Path("quizId") int quizId, @Query("type") String type);

    /**
     * A PUT with no body parameter, so Retrofit sends an empty body and the path's quizId is the
     * only data this call supplies.
     */
    @PUT("quiz/attempts/{quizId}")
    Call<AttemptResponse>submitQuiz(@Path("quizId") int quizId);

    @FormUrlEncoded
    @POST("quizquestion/bookmark")
    Call<Object> updateQuizBookmark(@FieldMap Map<String, String> params);

    @GET("quizzes/{quizId}")
    Call<ReviewQuizBaseResponse> reviewQuizQuesList(@Path("quizId") int quizId, @Query("type") String type);

    @POST("quiz/attempts")
    Call<QuizAttemptsBaseResponse> attempts(@Body AttemptRequest attemptRequest);

    @GET("basecategoryfilter/?type=category")
    Call<FilterBaseResponse> dynamic_filter_api();

    @GET("dynamic/popular_course")
    Call<ViewAllStatusModel> getViewAllPopularCourse(@Query("page") int page ,@Query("perPageCount") int perPageCount,@Query("search") String search);

    @GET("dynamic/course")
    Call<ViewAllStatusModel> getViewAllCourse(@Query("page") int page ,@Query("perPageCount") int perPageCount,@Query("search") String search);

    @GET("dynamic/course")
    Call<ViewAllStatusModel> getFilteredCourse(@Query("category_id") int categoryId,@Query("subcategory_id") int subcategory_id ,@Query("sort") String sort,@Query("page") int page,@Query("perPageCount") int perPageCount );

    @GET("dynamic/quiz")
    Call<ViewAllStatusModel> getViewAllQuiz(@Query("page") int page ,@Query("perPageCount") int perPageCount,@Query("search") String search);

    @GET("dynamic/quiz")
    Call<ViewAllStatusModel> getFilteredQuiz(@Query("category_id") int categoryId,@Query("subcategory_id") int subcategory_id,@Query("subject_id") int subject_id,@Query("sort") String sort,@Query("page") int page,@Query("perPageCount") int perPageCount );



    @POST("student/timespent")
    Call<CommonBaseResponse> callTimeSpent(@Body AnalyticsRequestModel analyticsRequestModel);

    /**
     * Page size goes out as page_count, not perPageCount as on most list calls. The dates are
     * Strings sent verbatim, so the caller fixes their format.
     */
    @GET("student/timespent")
    Call<AnalyticsBaseResponse> getTimeSpent(@Query("platform") String platform,@Query("page_count") Integer page_count ,@Query("page") Integer pageNo,@Query("from_date") String from_date,@Query("to_date") String to_date);

    /**
     * A POST with its data only in the query and an empty body; wishlist is primitive and always
     * sent, while a null package_id drops out.
     */
    @POST("wishlist/ebook")
    Call<WishlistResponse> sendEbookPkgWishlist(@Query("package_id") String package_id, @Query("wishlist") int wishlist);

    /**
     * category_id is boxed and omitted when null; page is primitive and always sent.
     */
    @GET("ebook/packages")
    Call<EBookPackageListResponse> getEbookPkgList(@Query("type") String type, @Query("category_id") Integer category_id, @Query("search") String search, @Query("page") int pageNumber);

    @POST("forgot/password")
    Call<CommonBaseResponse> forgotPassword(@Body ForgotPasswordRequest forgotPasswordRequest);

    @GET("ebook/packages/{package_id}")
    Call<PackageDetailBaseResponse> getPackageDetails(@Path("package_id") Long package_id);

    /**
     * getMockPackageTxnId and getPackageTxnId send the same POST to cart with type_id and type in
     * the query and differ only in the model the reply is parsed into.
     */
    @POST("cart")
    Call<MockPackageCheckoutResponseModel> getMockPackageTxnId(@Query("type_id") Long package_id, @Query("type") String type );

    @POST("cart")
    Call<PackageCheckoutResponseModel> getPackageTxnId(@Query("type_id") Long package_id, @Query("type") String type);

    @POST("payment")
    Call<Object> package_payment_confirm(@Body PaymentConfirmationRequest paymentConfirmationRequest);

    @POST("mocktest/attempts")
    Call<MockTestAttemptResponse> startMockTestAttempt(@Body MockTestAttemptRequest mockAttemptTestRequest);

    /**
     * getMockResult and getMockSolution take the same attempt id and parse into
     * ResultAnalysisResponse, one under the mobile path and one without it.
     */
    @GET("mocktest/mobile/attempt/result/{attempt_id}")
    Call<ResultAnalysisResponse> getMockResult(@Path("attempt_id") Long attempt_id);

    @GET("mocktest/attempt/result/{attempt_id}")
    Call<ResultAnalysisResponse> getMockSolution(@Path("attempt_id") Long attempt_id);

    @FormUrlEncoded
    @POST("mocktest/attempts/mobile")
    Call<MockTestSubmitResponse> postMockTest(@FieldMap Map<String, String> params);

    @POST("users/response")
    Call<AttemptStatusModel> postQuestionAttempt(@Body PostAttemptQuestionModel postAttemptQuestionModel);

    /**
     * Returns the raw ResponseBody with no conversion, leaving the caller to read or ignore it;
     * removeFromComment does the same.
     */
    @DELETE("posts/{id}")
    Call<ResponseBody> removeFromMyPost(@Path("id") Long id);

    @DELETE("comments/{id}")
    Call<ResponseBody> removeFromComment(@Path("id") Integer id);

    /**
     * The leading slash makes the path absolute, so it resolves against the host root and drops
     * any path in the base URL; postReplyCommentFeed uses the same form.
     */
    @POST("/savePost")
    Call<SavePostModel> postSaveFeed();

    @GET("mocktest/attempts/{id}")
    Call<MockTestResponse> getMockTest(@Path("id") String id);

    /**
     * Overloaded with the five-argument getNotification, which POSTs to user/notifications and
     * parses ViewAllStatusModel.
     */
    @GET("notification")
    Call<NotificationResponse> getNotification();

    @GET("payment")
    Call<TransationBaseResponse> getTransationDetails();

    @FormUrlEncoded
    @POST("course/chapter/analysis")
    Call<Object> postCourseAnalyticData(@FieldMap Map<String, String> params);

    /**
     * Null fields are left out of the form, so with all four null Retrofit still sends a POST with
     * an empty form body.
     */
    @FormUrlEncoded
    @POST("live/chat")
    Call<Object> liveChatApiCall(@Field("channel") String channel, @Field("user") String user, @Field("message") String message, @Field("event") String event);

    @FormUrlEncoded
    @POST("live/chat/event")
    Call<Object> liveChatEventApiCall(@Field("channel") String channel, @Field("user") String user ,@Field("event") String event);

    /**
     * channel is percent-encoded into a single path segment; page is boxed and dropped when null.
     */
    @GET("live/chat/load/{channel}")
    Call<LoadInitialResponse> liveChatLoadApiCall(@Path("channel") String channel, @Query("page") Integer page);

    /**
     * All four values travel in the query of a POST, so review text is URL-encoded into the URL
     * rather than sent in a body; any null one is left out.
     */
    @POST("review")
    Call<CommonBaseResponse> call_package_rating(@Query("type_id") String type_id, @Query("type") String type, @Query("rating") String rating, @Query("review") String review);

    @POST("preference")
    Call<PreferenceResponse> addPreferences(@Body PreferenceRequest preferenceRequest);

    @POST("payment")
    Call<PaymentBaseResponse> payment(@Body PaymentRequest paymentRequest);

    @GET("preference")
    Call<PreferenceResponse> getPreferences();

    @POST("payment")
    Call<Object> mock_package_payment_confirm(@Body PaymentConfirmationRequest paymentConfirmationRequest);

    @POST("mocktest/reminder")
    Call<CommonBaseResponse> setNotification_MockTestLive(@Query("package_id") Long package_id, @Query("created_by") String created_by, @Query("start_time") String start_time, @Query("package_title") String package_title);

    @GET("analytics/compare")
    Call<MockAnalysisCompareResponse> getMockTestComparison(@Query("package_id") String package_id, @Query("mocktest_id") String mocktest_id, @Query("count") String count);

    @GET("analytics/compare/tagwise")
    Call<PerformanceResponse> getMockTestPerformance(@Query("package_id") String package_id, @Query("mocktest_id") String mocktest_id, @Query("count") String count);

    /**
     * count is a String sent as given, while skip is a primitive int and always goes out, 0
     * included.
     */
    @GET("analytics/liveleaderboard")
    Call<MTRLeaderboardRespoonse> getLeaderBoard(@Query("package_id") String package_id, @Query("mocktest_id") String mocktest_id, @Query("count") String count, @Query("skip") int startValue);

    /**
     * institute_id is boxed here and dropped when null, while user_id and is_institute are
     * primitive and always sent; notificationCount takes institute_id as int and always sends it.
     */
    @POST("user/notifications")
    Call<ViewAllStatusModel> getNotification(@Query("user_id")int user_id,@Query("is_institute")int is_institute,@Query("institute_id")Integer institute_id,@Query("page") Integer page ,@Query("perPageCount") Integer perPageCount);

    @POST("read/notifications")
    Call<CommonBaseResponse> getMark_all_notification(@Query("user_id")int user_id,@Query("is_institute")int is_institute,@Query("institute_id")Integer institute_id);


    @POST("read/notification")
    Call<CommonBaseResponse> notificationRead(@Query("id")int id,@Query("is_institute")int is_institute,@Query("institute_id")Integer institute_id);

    @POST("ebookfrequency")
    Call<Object> ebookFrequency(@Body EFrequencyBody useCountBody);

    @POST("read/notification/batchId")
    Call<CommonBaseResponse> notificationReadBatchId(@Query("batch_id") String batchId);

    /**
     * ids is one String sent as a single query value, so the caller builds any multi-id form
     * before the call.
     */
    @POST("delete/notifications")
    Call<CommonBaseResponse> notificationDelete(@Query("ids") String ids);

    @POST("unread/count")
    Call<JsonObject> notificationCount(@Query("user_id")int user_id, @Query("is_institute")int is_institute, @Query("institute_id")int institute_id);

    /**
     * data is a JSONObject passed as a query value; Retrofit's default string conversion calls
     * toString, so its JSON text is URL-encoded into the query. A null data or batchId is omitted,
     * while the int keys always go out.
     */
    @POST("notification")
    Call<CommonBaseResponse> notificationStore(@Query("batch_id") String batchId, @Query("user_id") int user_id, @Query("topic") String topic, @Query("is_institute") int is_institute, @Query("institute_id") int institute_id, @Query("created_by") int created_by, @Query("type") String type, @Query("action") String action, @Query("data") JSONObject data);

    @DELETE("preference/{id}")
    Call<PreferenceResponse> deletePreferences(@Path("id") int id);

    @POST("question/user/answers")
    Call<Object> answer(@Body AnswerRequest answerRequest);

    @POST("chapter/view-count")
    Call<CourseVideoViewModel> getUpdateVideoViewCount(@Query("type") String type, @Query("video_id") String video_id);


    @POST("upvotes")
    Call<CommonBaseResponse> postLike(@Query("post_id") Long post_id);

    @GET("posts/comments")
    Call<GetCommentListModel> getCommentList(@Query("page") int page ,@Query("post_id") String postId);

    /**
     * Adds comment_id to getCommentList; with it null both methods build identical requests.
     */
    @GET("posts/comments")
    Call<GetCommentListModel> getFilteredCommentList(@Query("page") int page ,@Query("post_id") String postId, @Query("comment_id") Long commentId);

    @POST("comments")
    Call<CreateCommentBaseModel> postCommentFeed(@Body CreateCommentInputModel createCommentRequest);

    @POST("/commentReply")
    Call<CommentReplyFeedModel> postReplyCommentFeed();

    @POST("bookmarks")
    Call<CommonBaseResponse> postBookMark(@Query("post_id") Long post_id);

    @POST("posts/report")
    Call<ReportPostModel> postReportFeed(@Query("post_id") Long post_id, @Query("reported_type") Integer report_type);

    @POST("posts/hide")
    Call<CommonBaseResponse> hidePost(@Query("post_id") Long post_id);

    @POST("posts/followuser")
    Call<CommonBaseResponse> followUserApi(@Query("follower_id") Long follower_id);

    /**
     * HidePostApi and deletePostApi hit the same posts/ URL, trailing slash included, and differ
     * only in the query key they send, post_id or follower_id.
     */
    @POST("posts/")
    Call<CommonBaseResponse> HidePostApi(@Query("post_id") Long post_id);

    @POST("posts/")
    Call<CommonBaseResponse> deletePostApi(@Query("follower_id") Long follower_id);


    /**
     * Both ids are primitive longs, so neither can be left out of the query.
     */
    @POST("upvotes/comment")
    Call<CommonBaseResponse> postUpvoteCommentFeed(@Query("user_id") long user_id, @Query("comment_id") long comment_id);

    /**
     * postMcqtFeed, postMrqFeed and postTfFeed send identical bodiless POSTs to postsQuiz; only
     * the model the reply is parsed into differs.
     */
    @POST("postsQuiz")
    Call<McqFeedModel> postMcqtFeed();

    @POST("postsQuiz")
    Call<MrqFeedModel> postMrqFeed();

    @POST("postsQuiz")
    Call<TrueFalseFeedModel> postTfFeed();

    /**
     * Shares the verify path with verifyUser, which sends an OTPRequest body instead of the accept
     * query.
     */
    @POST("verify")
    Call<TermsConditionStatusModel> postTermsConditionVerify(@Query("accept") int accept);

    /**
     * Form-encoded counterpart of postAttachementType with the same four keys as plain fields and
     * no files; a null type or category_id is left out.
     */
    @FormUrlEncoded
    @POST("posts")
    Call<SimplePostBaseModel> postSimpleQuestion(@Field("type") Integer type, @Field("category_id") Integer category_id, @Field("title") String title, @Field("post") String post);

    /**
     * Multipart: each named RequestBody becomes a part under its key, and each element of
     * postImagesFiles is added as built, with its own name and headers. An empty list adds no file
     * parts, and a null list is skipped.
     */
    @POST("posts")
    @Multipart
    Call<SimplePostBaseModel> postAttachementType(@Part("type") RequestBody type,@Part("category_id") RequestBody category_id,@Part("title") RequestBody title,@Part("post") RequestBody post,@Part ArrayList<MultipartBody.Part> postImagesFiles);

    /**
     * Adds solution, options and ques_type parts to the attachment post. The options travel as one
     * RequestBody, so the caller encodes them before the call.
     */
    @POST("posts")
    @Multipart
    Call<SimplePostBaseModel> postMcquestion(@Part("type") RequestBody type,@Part("category_id") RequestBody category_id,@Part("title") RequestBody title,@Part("post") RequestBody post,@Part("solution") RequestBody solution,@Part("options") RequestBody options,@Part("ques_type") RequestBody ques_type,@Part ArrayList<MultipartBody.Part> postImagesFile);

    /**
     * parent_id is an Integer, not a RequestBody, so Retrofit turns it into a part through the
     * request body converter registered on the Retrofit instance. A null postImageFile is skipped,
     * which gives a comment with no file.
     */
    @POST("comments")
    @Multipart
    Call<CreateCommentBaseModel> postAttachmentComment(@Part("parent_id") Integer parent_id,@Part("post_id") RequestBody post_id,@Part("comment") RequestBody comment,@Part MultipartBody.Part postImageFile);

    @POST("verify")
    Call<CommonBaseResponse> verifyUser(@Body OTPRequest otpRequest);

    /**
     * No parameters, so the POST goes out with an empty body.
     */
    @POST("contact/resend")
    Call<CommonBaseResponse> reSendOTP();

    @POST("contact")
    Call<CommonBaseResponse> sendOTP(@Body ContactRequest contactRequest);

    @POST("signup-varify")
    Call<CommonBaseResponse> firebase_signup_complete(@Query("user_id") String user_id);

    @POST("refund/{id}")
    Call<RefundResponse> PostRefundApi(@Path("id") Integer id);

    /**
     * Overloaded: this form takes an int channel id, while the other takes a String id and adds
     * event_type and page, with page primitive and always sent.
     */
    @GET("youtube/scheduled/classes/{channelId}")
    Call<YoutubeResponse> getYoutubeLiveClasses(@Path("channelId") int channelId);

    @GET("youtube/scheduled/classes/{channelId}")
    Call<YoutubeResponse> getYoutubeLiveClasses(@Path("channelId") String channelId ,@Query("event_type") String event_type ,@Query("page") int page);

    @POST("like_unlike")
    Call<YoutubeResponse> youtube_live_course_like();

    @GET("dynamic/youtube_live")
    Call<ViewAllStatusModel> getViewAllYoutube_Class(@Query("page") int page ,@Query("perPageCount") int perPageCount,@Query("search") String search);

    @GET("dynamic/youtube_live")
    Call<ViewAllStatusModel> getFilteredYoutubeLive(@Query("category_id") int categoryId,@Query("subcategory_id") int subcategory_id ,@Query("sort") String sort,@Query("page") int page,@Query("perPageCount") int perPageCount );

    @GET("students/live/courses")
    Call<LiveClassesResponse> getMyLiveClassesList();

    /**
     * Page size goes out as per_page here, and page is primitive and always sent.
     */
    @GET("search")
    Call<SearchDataResponse> getSearchByType(@Query("sort") String sort,@Query("search") String search,@Query("page") int page,@Query("per_page") int perPage,@Query("mode") String mode);

    /**
     * Overload of the no-argument getMyLiveClassesList; a null batchId drops the key and gives the
     * same request.
     */
    @GET("students/live/courses")
    Call<LiveClassesResponse> getMyLiveClassesList(@Query("batch_id") String batchId);

    /**
     * typeId, userId, page and perPage are primitive and always sent; only the two String keys
     * drop out when null.
     */
    @GET("chat")
    Call<ChatResponse> getChatList(@Query("type") String type,@Query("type_id") int typeId,@Query("user_id") int userId,@Query("user_type") String userType, @Query("page") int page, @Query("perPageCount") int perPage);

    /**
     * Every text value must be wrapped in a RequestBody before the call. A null attachment is
     * skipped, so a text-only message posts with no file part.
     */
    @POST("chat")
    @Multipart
    Call<ChatPostResponse> postAttachmentChat(@Part("type") RequestBody type,@Part("type_id") RequestBody type_id,@Part("comment") RequestBody comment,@Part("user_id") RequestBody user_id,@Part("user_type") RequestBody user_type,@Part("replay_id") RequestBody replay_id,@Part("to_id") RequestBody to_id,@Part MultipartBody.Part attachment);

    @DELETE("chat/{id}")
    Call<CommonBaseResponse> deleteChat(@Path("id") int id);

    @GET("banner")
    Call<HomeBannerResponse> getHomeBanner(@Query("mode") String mode);

    @GET("dynamic/featured_courses")
    Call<ViewAllStatusModel> getViewAllFeatured_course(@Query("page") int page ,@Query("perPageCount") int perPageCount,@Query("search") String search);

    @GET("dynamic/popular_free_courses")
    Call<ViewAllStatusModel> getViewAllPopular_free_course(@Query("page") int page ,@Query("perPageCount") int perPageCount,@Query("search") String search);

    @GET("basesettings/list")
    Call<CategoryExploreResponse> getHomeCategory(@Query("type") String type);

    /**
     * Same quiz/attempts GET as getMyQuizList, parsed into the shared view-all model instead of
     * MyQuizListBaseResponse.
     */
    @GET("quiz/attempts")
    Call<ViewAllStatusModel> getViewAllMyQuizList(@Query("page") int page ,@Query("perPageCount") int perPageCount,@Query("search") String search);

    /**
     * In the filtered view-all lists, category_id and subcategory_id are primitive ints, so an
     * unset filter still goes out as a number.
     */
    @GET("dynamic/featured_courses")
    Call<ViewAllStatusModel> getFilteredFeaturedCourse(@Query("category_id") int categoryId,@Query("subcategory_id") int subcategory_id ,@Query("sort") String sort,@Query("page") int page,@Query("perPageCount") int perPageCount );

    @GET("dynamic/popular_course")
    Call<ViewAllStatusModel> getFilteredPopularCourse(@Query("category_id") int categoryId,@Query("subcategory_id") int subcategory_id ,@Query("sort") String sort,@Query("page") int page,@Query("perPageCount") int perPageCount );

    @GET("dynamic/popular_free_courses")
    Call<ViewAllStatusModel> getFilteredPopular_FreeCourse(@Query("category_id") int categoryId,@Query("subcategory_id") int subcategory_id ,@Query("sort") String sort,@Query("page") int page,@Query("perPageCount") int perPageCount );

    /**
     * Every filter is boxed, so null omits it; getQuizList requests the same quizlist URL with
     * primitive long category ids and no tutor_id.
     */
    @GET("quizlist")
    Call<TutorQuizBaseResponse> getFilterQuizDetail(@Query("tutor_id") Integer tutor_id,@Query("search") String search,@Query("sort") String sort,@Query("subcategory_id") Integer subcategory_id,@Query("category_id") Integer category_id,@Query("subject_id") Integer subject_id, @Query("page") Integer page, @Query("perPageCount") Integer perPageCount);

    @GET("courselist")
    Call<TutorCourseBaseResponse> getFilteredTutorDetail(@Query("type") String type,@Query("category_id") Integer category_id,@Query("subcategory_id") Integer subcategory_id,@Query("sort") String sort,@Query("search") String search, @Query("page") Integer page, @Query("perPageCount") Integer perPageCount, @Query("tutor_id") Integer tutor_id);

    /**
     * Sends only type and a primitive perPageCount, with no page key.
     */
    @GET("courselist")
    Call<FeaturedCoursesResponse> getHomeFeaturedCourses(@Query("type") String type, @Query("perPageCount") int perPageCount);

    @GET("posts")
    Call<ViewAllStatusModel> getSelectedFeedList(@Query("page") int page ,@Query("filter") String postFilter,@Query("type") String postType , @Query("post_id") Long post_id);

    @GET("posts/mine")
    Call<ViewAllStatusModel> getMYFeedList(@Query("page") int page ,@Query("filter") String postFilter,@Query("type") String postType);

    @GET("ebook/subscribed")
    Call<EbookSubBaseResponse> ebookSubBaseResponse(@Query("page") Integer pageNo,@Query("search") String search );

    @GET("user/followers")
    Call<FollowBaseResponse> getMyDetails();

    @GET("user/following")
    Call<EducatorBaseResponse> getUser_followed(@Query("type") String type, @Query("page") Integer page);

    /**
     * Same eight String keys as getMockTestPackages, each dropped when null, sent to
     * student/mocktest and parsed into MyPackageResponse.
     */
    @GET("student/mocktest")
    Call<MyPackageResponse> getMyMockTestPackages(@Query("type") String type, @Query("category_id") String categoryId, @Query("subcategory_id") String subcategoryId, @Query("sort") String sort, @Query("search") String search, @Query("author") String author, @Query("page") String page, @Query("perPageCount") String perPageCount);
}
