/*
 * Collects string constants for the network layer: mostly relative request paths, several absolute
 * media base URLs, and a few capitalized values with no path shape. Fields of an interface are
 * implicitly public, static and final, so any class can read them by name or by implementing the
 * interface.
 */
package com.telretix.app.network;

public interface NetworkConstants {
    long DEFAULT_TIMEOUT = 5000L;
    String VIEWLIST = "viewlist";
    String QUIZ_LIST = "quizlist";
    /**
     * Paths ending in a slash expect a segment appended, for example COURSE_DETAIL_NON_LOGIN + 42
     * gives course/42.
     */
    String COURSE_DETAIL_NON_LOGIN = "course/";
    String PREFERENCE = "preference";
    String COUPON_SEARCH = "coupons/search";
    String COUPON_USED = "usedcoupons/";

    String POSTS ="posts";
    String REPORT_FEED ="posts/report";
    /**
     * MCQ_FEED, MRQ_FEED and TF_FEED share the value postsQuiz, so all three name the same path;
     * DELETE_FEED and REMOVE_FEED likewise share reportPost, and changing one value leaves its
     * twins untouched.
     */
    String MCQ_FEED ="postsQuiz";
    String MRQ_FEED ="postsQuiz";
    String TF_FEED ="postsQuiz";
    String DELETE_FEED ="reportPost";
    String REMOVE_FEED ="reportPost";
    /**
     * Unlike the others, this and COMMENT_REPLY_FEED begin with a slash, so they are shaped to
     * follow another segment rather than a base ending in a slash.
     */
    String SAVE_POST_FEED ="/savePost";
    String COMMENT_NEW_FEED ="posts/comments";
    String COMMENT_REPLY_FEED ="/commentReply";

    String USER_FOLLOWING ="user/following";
    String USER_FOLLOWER ="user/followers";
    String USER_FOLLOW ="user-follow";
    String TOP_USER ="top/users";
    String TOP_INSTITUTE ="top/institutes";
    String TOP_EDUCATOR ="top/educators";

    String NOTIFICATION_COUNT ="unread/count";
    String MARK_ALL_NOTIFICATION ="read/notifications";
    String NOTIFICATION_LIST ="user/notifications";
    String NOTIFICATION_READ ="read/notification";
    String NOTIFICATION_STORE ="notification";
    String NOTIFICATION_DELETE ="delete/notifications";
    String NOTIFICATION_READ_BATCH_ID ="read/notification/batchId";

    String SIGN_IN = "signin";
    String SIGN_UP = "signup";
    String SIGN_UP_VERIFY = "signup-varify";
    String SIGN_OUT = "signout";
    String FORGOT_PASSWORD = "forgot/password";
    String VERIFY_USER="verify";


    String TUTOR_DETAIL="author/";
    String COURSE_DETAIL_NON_LOGIN_VIEW_COURSES="student/course/";
    String TUTOR_DATA_DETAIL="tutordata/";
    /**
     * Same value as QUIZ_LIST, and the next one matches FEATURED; each pair names one path under
     * two names.
     */
    String TUTOR_FILTER_DATA_DETAIL="quizlist";
    String TUTOR_FILTER_COURSE_DATA_DETAIL="courselist";
    String MY_COURSE_LIST = "enroll/course";
    /**
     * Differs from MY_COURSE_LIST only by the trailing slash: enroll/course/ + 12 gives
     * enroll/course/12, a path one level deeper.
     */
    String CHECK_COURSE_ENROLL_STATUS = "enroll/course/";
    String QUIZ_LIST_QUE = "quizzes/";
    String MY_QUIZ_LIST = "quiz/attempts";
    String MY_LIVE_CLASSES = "students/live/courses";
    String VIEW_ALL_YOUTUBE_LIVE = "dynamic/youtube_live";
    String USER_DASHBOARD = "student/dashboard";
    /**
     * Capitalized values such as this one, HOME_DATA, USER_DATA, SOCKET_DATA, FORUM_DATA and
     * APP_LOCATION contain no slash, unlike the request paths around them.
     */
    String MOCK_TEST_DATA = "MOCK_TEST_DATA";
    String HOME_DATA = "HOME_DATA";
    String GET_USER_DATA = "auth/user";
    String USER_DATA = "USER_DATA";
    String SOCKET_DATA = "SOCKET_DATA";
    String ANSWER = "question/user/answers";
    String ATTEMPT_QUESTION = "users/response";
    String BASECATEGORYFILTER = "basecategoryfilter/";
    String EBOOK_PACKAGE = "ebook/packages/";
    String PAYMENT_RECEIPT = "cart/payment";
    String EBOOK_SUBSCRIBED = "ebook/subscribed";
    String FEATURED = "courselist";
    String CATEGORY = "basesettings/list";
    String SUBJECT_BY_CATEGORY = "subject";
    String HOME_BANNER = "banner";
    String COUPON_LIST = "coupons/list";
    String HOME = "dynamic/home";
    String CONTACT = "contact";
    String CONTACT_RESEND = "contact/resend";
    String YOUTUBE_CHANNEL = "youtube/channel/";
    String YOUTUBE_CLASSES = "youtube/scheduled/classes/";
    String FORUM_DATA = "FORUM_DATA";
    /**
     * The value is settings, not notification, whatever the name suggests.
     */
    String NOTIFICATION_DATA = "settings";
    String LIVE_CHAT_EVENT = "live/chat/event";
    String LIVE_CHAT_LOAD = "live/chat/load/";
    String CHAT = "chat";
    String LIVE_CHAT = "live/chat";
    String APP_LOCATION = "APP_LOCATION";
    /**
     * Absolute base URLs end in a slash so a file name can be appended, as in COURSES_IMG_BASE_URL
     * + cover.png.
     */
    String COURSES_IMG_BASE_URL = "https://media.example/prod/images/courses/";
    String BANNER_IMG_BASE_URL = "https://media.example/prod/images/banners/";
    String LIVECLASSES_IMG_BASE_URL = "https://media.example/prod/images/livecourses/";
    String LIVECLASSES_DOC_BASE_URL = "https://media.example/prod/docs/livecourses/";
    String REFUND = "refund/";
    String PROFILE_URL = "https://media.example/prod/images/profiles/";
    String QUIZ = "https://media.example/prod/images/quizzes/";
    String REGISTER_DEVICE = "v2/device";
    String AUTH_GOOGLE = "auth/google";
    String AUTH_FB = "auth/facebook";
    String AUTH_OTP = "auth/otp";

    String NOTIFICATION = "notification";

    String UPDATE_VIDEO_VIEW_COUNT="chapter/view-count";
    /**
     * The name differs from NOTIFICATION only in letter case. Its value is the capitalized
     * NOTIFICATION, while NOTIFICATION and NOTIFICATION_STORE both hold notification.
     */
    String Notification="NOTIFICATION";

    String VIEW_ALL_COURSE="dynamic/course";
    String VIEW_ALL_POPULAR_COURSES="dynamic/popular_course";
    String VIEW_ALL_POPULAR_FREE_COURSES="dynamic/popular_free_courses";
    String VIEW_ALL_FEATURED_COURSES="dynamic/featured_courses";
    String VIEW_ALL_QUIZZES="dynamic/quiz";
    String PAYMENT="payment";
    String SEARCH="search";
    String YOUTUBE_LIVE_LIKE="like_unlike";
}
