/*
 * Shows one e-book package: it reads the package id from the launching intent, fetches the package
 * detail from the server and fills the header, price, validity, author card, rating breakdown,
 * reviews and the free and paid e-book lists. Every fetch goes through getEbookViewPackageDetails,
 * whose success callback hands the data to assignEbookPackageDetailToView, which in turn calls
 * addDataToPackageView and addDataToRecyclerView. Fields such as isLock, isExpired, isWishlisted,
 * isFollowing and followersCount hold state that is shared between those binders, the click
 * handlers and the adapters. A fetch runs again after pull-to-refresh, a submitted rating, a
 * payment reported through EbookHawk or through an activity result, and a rating-dialog submit.
 * Follow and wishlist clicks update the screen before the server call, and only the wishlist is
 * set back when its call fails.
 */
package com.telretix.app.ebook.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telretix.app.R;
import com.telretix.app.Teacher.Model.followBaseResponse;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.common.review.ReviewAdapter;
import com.telretix.app.ebook.Adapter.EBookAdapter;
import com.telretix.app.ebook.Model.EbookBaseModel;
import com.telretix.app.ebook.Model.PackageDataModel;
import com.telretix.app.ebook.Model.PackageDetailBaseResponse;
import com.telretix.app.ebook.Model.WishlistResponse;
import com.telretix.app.ebook.database.EbookHawk;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.notification.NotificationFirebaseUtil;
import com.telretix.app.ui.activity.BasePaymentActivity;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.DateFormatUtil;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.utils.RatingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EBookPackageDtlActivity extends BasePaymentActivity implements
        ReviewAdapter.ReviewAdapterInterface, EBookAdapter.EbookListener, RatingDialog.RatingDialogInterface {

    /**
     * Both lists get brand-new adapters on every successful fetch, so adapter references must be
     * re-read after each load rather than cached elsewhere.
     */
    private RecyclerView recycle_free_ebook, recycle_paid_ebook;
    private TextView txt_view_all_paid, txt_view_all_free;
    private ImageView packageImage;
    private TextView packageTitle, validityDate, packageDescription, packagePrice, buyNowBtn;
    private TextView authorName, followerCount, followText;
    private View followContainer;
    private ImageView profileImage;
    private SwipeRefreshLayout pullToRefresh;
    private ProgressBar progressBar;
    private TextView endDate;
    private EBookAdapter free_ebook_adapter;
    private EBookAdapter paid_ebook_adapter;
    /**
     * Kept as the raw intent string; every fetch converts it with Long.valueOf, so a non-numeric
     * id would throw NumberFormatException at that point.
     */
    private String packageId;
    /**
     * True while the paid e-books are not yet bought; it is mirrored into the paid adapter and
     * passed to the paid view-all screen.
     */
    private boolean isLock;
    /**
     * Stays null until the server reports a following count, and follow clicks are ignored while
     * it is null.
     */
    private Boolean isFollowing;
    private Long authorId;
    /**
     * Set only when the server reports more than zero followers; the follow handler changes the
     * shown count only while this is non-null.
     */
    private Long followersCount;
    private NestedScrollView root_layout;
    private RatingBar rb_author;
    private TextView txt_total_rated, txt_tag_user_reviewed;
    private RecyclerView user_reviewd_list;
    private ReviewAdapter user_reviewed_adapter;
    private ImageView img_author_large_size;
    private TextView txt_author_name, txt_rate_count, txt_user_rated_count;
    private ProgressBar five_progress, four_progress, three_progress, two_progress, one_progress;
    private ConstraintLayout cl_avg_rating_contr;
    private RatingBar rb_overall_rating;
    private ImageView img_lr_edit;
    /**
     * Recomputed on each fetch from the package end time and passed to both adapters and to both
     * view-all screens.
     */
    private boolean isExpired;
    private ImageView wishlistIcon;
    /**
     * Flipped on click before the server call and restored by handleWishlistVisibility if that
     * call fails.
     */
    private boolean isWishlisted = false;

    @Override
    protected void onResume() {
        super.onResume();

        // A rating saved elsewhere sets this flag; clearing it and marking the package list for
        // refresh makes the list screen reload once, while a plain resume only rebinds the
        // existing rows.
        if (EbookHawk.isUserRated()){
            EbookHawk.set_isRefreshPkgListScreen(true);
            EbookHawk.setUserRated(false);
            getEbookViewPackageDetails(Long.valueOf(packageId));
        }else {
            if (free_ebook_adapter != null)
                free_ebook_adapter.notifyDataSetChanged();

            if (paid_ebook_adapter != null)
                paid_ebook_adapter.notifyDataSetChanged();
        }

        // A completed payment unlocks the paid list right away and then refetches to get the
        // purchase record; clearing the status stops the next resume from repeating this.
        if (EbookHawk.getPaymentStatus()) {
            isLock = false;
            paid_ebook_adapter.isLock = false;
            getEbookViewPackageDetails(Long.valueOf(packageId));
            EbookHawk.clearPaymentStatus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lo_ebook_pkg_dtl);
        // Notification read status is reported each time the screen is created, before any view
        // set-up.
        NotificationFirebaseUtil.callNotificationRead(this);
        TextView tv_cart = findViewById(R.id.tv_cart);
        tv_cart.setVisibility(View.GONE);

        // The unliked heart is shown until the fetched data says whether the package is already
        // wishlisted.
        wishlistIcon = findViewById(R.id.wishlist_icon);
        wishlistIcon.setVisibility(View.VISIBLE);
        wishlistIcon.setImageResource(R.drawable.heart_icon);

        findViewById(R.id.searchImage).setVisibility(View.GONE);
        ImageView icon_view = findViewById(R.id.icon_view);
        icon_view.setImageResource(R.drawable.ic_arrow_back);
        findViewById(R.id.icon_view).setOnClickListener(v -> finish());
        TextView txt_actionbar_title = findViewById(R.id.txt_actionbar_title);
        txt_actionbar_title.setVisibility(View.VISIBLE);
        txt_actionbar_title.setText("Package details");
        // Starts with no pending list refresh, so only a change made on this screen (a rating or a
        // wishlist change) later asks the list screen to reload.
        EbookHawk.set_isRefreshPkgListScreen(false);

        // Reset here and recomputed on each fetch in addDataToRecyclerView from the has_rated
        // data.
        EbookHawk.setReviewPopupShow(false);
        recycle_free_ebook = findViewById(R.id.recycler_free_test);
        recycle_paid_ebook = findViewById(R.id.recycler_paid_ebooks);
        txt_view_all_free = findViewById(R.id.txt_free_all);
        root_layout = findViewById(R.id.root_layout);
        txt_view_all_paid = findViewById(R.id.txtpaid_view_all);
        packageImage = findViewById(R.id.img_ebook_pkg);
        packageTitle = findViewById(R.id.txt_ebook_pkg_name);
        validityDate = findViewById(R.id.txt_validity_count);
        packageDescription = findViewById(R.id.txt_desc);
        packagePrice = findViewById(R.id.priceText);
        buyNowBtn = findViewById(R.id.btn_buy_now);

        authorName = findViewById(R.id.txt_author_name);
        followerCount = findViewById(R.id.txt_followers_count);
        followText = findViewById(R.id.txt_folllow);
        followContainer = findViewById(R.id.follow_contr);
        profileImage = findViewById(R.id.img_author);

        pullToRefresh = findViewById(R.id.pull_to_refresh);
        progressBar = findViewById(R.id.progressBar);
        endDate = findViewById(R.id.txt_end_date);

        rb_author = findViewById(R.id.rb_author);
        txt_total_rated = findViewById(R.id.txt_total_rated);
        txt_tag_user_reviewed = findViewById(R.id.txt_tag_latest_reviews);
        user_reviewd_list = findViewById(R.id.user_reviewd_list);
        img_author_large_size = findViewById(R.id.img_author_large);
        txt_author_name = findViewById(R.id.author_name);
        txt_rate_count = findViewById(R.id.txt_total_rating);
        rb_overall_rating = findViewById(R.id.rb_avg_rating);
        five_progress = findViewById(R.id.five_star_progress);
        four_progress = findViewById(R.id.four_star_progress);
        three_progress = findViewById(R.id.three_star_progress);
        two_progress = findViewById(R.id.two_star_progress);
        one_progress = findViewById(R.id.one_star_progress);
        txt_user_rated_count = findViewById(R.id.txt_user_rated_count);
        cl_avg_rating_contr = findViewById(R.id.cl_avg_rating_contr);
        img_lr_edit = findViewById(R.id.img_lr_edit);

        // When this extra is missing the first fetch is skipped, and the screen stays as set up
        // below.
        packageId = getIntent().getStringExtra("package_id");

        // Started for a result with request code 1; onActivityResult reacts to any RESULT_OK that
        // carries payment_done, whatever the request code.
        txt_view_all_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EBookPackageDtlActivity.this, ViewAllEBookActivity.class);
                intent.putExtra("isPaid", false);
                intent.putExtra("package_name", packageTitle.getText().toString());
                intent.putExtra("isPkgExpired", isExpired);
                intent.putExtra("package_id", packageId);
                startActivityForResult(intent, 1);
            }
        });

        // The paid view-all screen also receives the lock state, so it can show the same locked or
        // unlocked rows.
        txt_view_all_paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EBookPackageDtlActivity.this, ViewAllEBookActivity.class);
                intent.putExtra("isPaid", true);
                intent.putExtra("isLock", isLock);
                intent.putExtra("package_name", packageTitle.getText().toString());
                intent.putExtra("isPkgExpired", isExpired);
                intent.putExtra("package_id", packageId);

                startActivity(intent);
            }
        });

        // Both sections start hidden and are shown only when a fetch returns at least one e-book
        // that is present.
        showHideFreeCourse(false);
        showHidePaidCourse(false);

        //api base call
        if (packageId != null && NetworkUtil.checkNetworkStatus(this))
            getEbookViewPackageDetails(Long.valueOf(packageId));


        // The follow toggle changes the screen first and then calls the server. When unfollowing,
        // the count goes down only when it is above 1, so 1 follower stays shown as 1. When
        // following from a zero count, followersCount is still null, so the "New" text stays as it
        // is.
        followContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isFollowing != null) {

                    if (isFollowing) {
                        HitFollowApi(EBookPackageDtlActivity.this, authorId, authorName.getText().toString(), false);
                        followText.setText("Follow");
                        if (followersCount != null && followersCount > 1) {
                            followerCount.setText((followersCount - 1) + " Followers");
                            followersCount = followersCount - 1;

                        }
                    } else {
                        HitFollowApi(EBookPackageDtlActivity.this, authorId, authorName.getText().toString(), true);
                        followText.setText("Following");
                        if (followersCount != null) {
                            followerCount.setText((followersCount + 1) + " Followers");
                            followersCount = followersCount + 1;
                        }
                    }

                    // Flipped after the request is made, so HitFollowApi receives the direction
                    // the user asked for.
                    isFollowing = !isFollowing;
                }
            }
        });

        // The rating widgets and the review adapter exist only when the application's store check
        // returns true; the review binding in assignEbookPackageDetailToView is guarded by the
        // same check, because otherwise the adapter is null.
        if (PathshalaApplication.getInstance().isEduStoreApp()) {
            rb_author.setVisibility(View.VISIBLE);
            txt_total_rated.setVisibility(View.VISIBLE);
            cl_avg_rating_contr.setVisibility(View.VISIBLE);

            user_reviewed_adapter = new ReviewAdapter(this, new ArrayList<>(), this);
            user_reviewd_list.setAdapter(user_reviewed_adapter);
        } else {
            rb_author.setVisibility(View.GONE);
            txt_total_rated.setVisibility(View.GONE);
            cl_avg_rating_contr.setVisibility(View.GONE);
        }

        // The swipe spinner is stopped right away; the separate progressBar covers the real load,
        // which runs only when the network is available.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.checkNetworkStatus(EBookPackageDtlActivity.this)) {
                    getEbookViewPackageDetails(Long.valueOf(packageId));
                }
                pullToRefresh.setRefreshing(false);
            }
        });

        // The state and icon flip at once; status 1 asks the server to add the package and 0 to
        // remove it, and call_wishlist sets the icon back if the server rejects the change.
        wishlistIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWishlisted = !isWishlisted;
                int status = 1;
                if (isWishlisted)
                    wishlistIcon.setImageResource(R.drawable.ic_like);
                else {
                    status = 0;
                    wishlistIcon.setImageResource(R.drawable.heart_icon);
                }
                call_wishlist(packageId, status);

            }
        });
    }

    /**
     * Shows the progress bar and enqueues the detail request. Only a body that reports success
     * reveals the root layout and binds the data; an unsuccessful reply or a failure just hides
     * the progress bar and leaves the previous content on screen.
     */
    private void getEbookViewPackageDetails(Long package_id) {
        progressBar.setVisibility(View.VISIBLE);
        Call<PackageDetailBaseResponse> call = CommunicationManager.getInstance().getEbookPackageDetail(package_id);
        if (call != null) {
            call.enqueue(new Callback<PackageDetailBaseResponse>() {
                @Override
                public void onResponse(Call<PackageDetailBaseResponse> call, Response<PackageDetailBaseResponse> response) {
                    if (response.body() != null && response.body().isSuccess()) {
                        root_layout.setVisibility(View.VISIBLE);
                        assignEbookPackageDetailToView(response.body().getData());
                    }
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<PackageDetailBaseResponse> call, Throwable t) {

                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Binds one fetched package. The wishlist state comes first, then the header and lists; the
     * buy button text and enabled state are set last, after addDataToRecyclerView has decided
     * whether the button is visible.
     */
    private void assignEbookPackageDetailToView(PackageDataModel data) {
        isWishlisted = data.isWishlisted();
        if (isWishlisted)
            wishlistIcon.setImageResource(R.drawable.ic_like);
        else
            wishlistIcon.setImageResource(R.drawable.heart_icon);
        addDataToPackageView(data);
        addDataToRecyclerView(data);
        // A non-null time difference from the end time is treated as expired, the same test
        // addDataToRecyclerView uses for isExpired; an expired package shows a disabled "Expired"
        // button.
        if (DateFormatUtil.getTimeDifference(data.getEndTime()) != null) {
            buyNowBtn.setText("Expired");
            buyNowBtn.setEnabled(false);
        } else {
            buyNowBtn.setEnabled(true);
            buyNowBtn.setText("Buy now");
        }

        // The rating string drives both star bars and both labels; "4.36" gives stars of 4.36 and
        // the text "4.4" under the "#.#" pattern, and a whole "4" prints as "4". Text that cannot
        // be parsed sets everything to zero instead.
        if (!AppUtils.isEmpty(data.getRating())) {
            try {
                rb_author.setRating(Float.parseFloat(data.getRating()));
                txt_total_rated.setText(new DecimalFormat("#.#").format(Double.parseDouble(data.getRating())));
                rb_overall_rating.setRating(Float.parseFloat(data.getRating()));
                txt_rate_count.setText(new DecimalFormat("#.#").format(Double.parseDouble(data.getRating())));
            } catch (Exception e) {
                rb_author.setRating(0);
                txt_total_rated.setText("0.0");
                rb_overall_rating.setRating(0);
                txt_rate_count.setText("0.0");
            }
        }

        // The rating counts are turned into text and parsed again by Gson into an untyped map,
        // where Gson stores JSON numbers as Double, which is why each star value is cast to
        // Double; a value of 62.6 for key "5" fills that bar to 63.
        if (data.getRating_count() != null) {
            Gson gson = new Gson();
            HashMap<String, Object> ratingMap = gson.fromJson(data.getRating_count().toString(), HashMap.class);
            txt_user_rated_count.setText(String.format("Based on %s ratings", ratingMap.get("total_rating_count")));
            five_progress.setProgress(getPercentage((Double) ratingMap.get("5")));
            four_progress.setProgress(getPercentage((Double) ratingMap.get("4")));
            three_progress.setProgress(getPercentage((Double) ratingMap.get("3")));
            two_progress.setProgress(getPercentage((Double) ratingMap.get("2")));
            one_progress.setProgress(getPercentage((Double) ratingMap.get("1")));
        }

        //Set author view
        if (data.getAuthor() != null) {
            if (data.getAuthor().getName() != null) {
                authorName.setText(data.getAuthor().getName());
                txt_author_name.setText(data.getAuthor().getName());
            }
            if (data.getAuthor().getId() != null)
                authorId = Long.valueOf(data.getAuthor().getId());

            if (data.getAuthor().getUserInfo() != null) {
                // The same profile-picture path, added to a fixed storage base, is loaded into
                // both the small and the large author image.
                Glide.with(this).load("https://storage.example/prod/images/profiles/" + data.getAuthor().getUserInfo().getProfilePic()).into(profileImage);
                Glide.with(this).load("https://storage.example/prod/images/profiles/" + data.getAuthor().getUserInfo().getProfilePic()).into(img_author_large_size);

            }

            // A positive count is shown and stored for the follow toggle; zero shows "New" and
            // leaves followersCount as it was.
            if (data.getAuthor().getFollowersCount() != null) {
                if (data.getAuthor().getFollowersCount() > 0) {
                    followerCount.setText(data.getAuthor().getFollowersCount() + " Followers");
                    followersCount = data.getAuthor().getFollowersCount();
                } else {
                    followerCount.setText("New");
                }
            }

            // A following count above zero is read as the current user following this author, and
            // setting isFollowing here is what makes the follow container respond.
            if (data.getAuthor().getFollowingCount() != null) {
                if (data.getAuthor().getFollowingCount() > 0) {
                    followText.setText("Following");
                    isFollowing = true;
                } else {
                    followText.setText("Follow");
                    isFollowing = false;
                }
            }
        }

        if (PathshalaApplication.getInstance().isEduStoreApp()) {

            // The review list is cleared and refilled, so repeated fetches do not pile up
            // duplicate reviews; without reviews the list, its heading and the edit icon are
            // hidden.
            if (!AppUtils.isEmpty(data.getReview())) {
                user_reviewed_adapter.clearlist();
                user_reviewed_adapter.addToList(data.getReview());
                user_reviewd_list.setVisibility(View.VISIBLE);
                txt_tag_user_reviewed.setVisibility(View.VISIBLE);
                img_lr_edit.setVisibility(View.VISIBLE);
            } else {
                user_reviewd_list.setVisibility(View.GONE);
                txt_tag_user_reviewed.setVisibility(View.GONE);
                img_lr_edit.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Rounds a star percentage to the nearest whole number for a progress bar, for example 62.5 to
     * 63; a null value fails while unboxing and yields 0.
     */
    public int getPercentage(Double percentage) {
        try {
            return (int) Math.round(percentage);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Sets the header fields. Each text or image is updated only when its value is non-null, so
     * older values stay for any missing field.
     */
    private void addDataToPackageView(PackageDataModel data) {
        if (data != null) root_layout.setVisibility(View.VISIBLE);
        else root_layout.setVisibility(View.GONE);
        if (data.getHeaderUrl() != null) {
            Glide.with(this).load(data.getHeaderUrl()).into(packageImage);
        }
        if (data.getTitle() != null) {
            packageTitle.setText(data.getTitle());
        }
        if (data.getDescription() != null) {
            packageDescription.setText(data.getDescription());
        }
        if (data.getValidity() != null) {
            validityDate.setText(data.getValidity());
        }
        if (data.getEndTime() != null) {
            endDate.setText(String.valueOf(DateFormatUtil.getDate(data.getEndTime())));
        }
        // A "free" type hides the buy button and shows "Free". Any other type with a non-zero
        // price shows the button and the rupee symbol resource followed by the price. A non-free
        // package with price 0 leaves both as they were.
        if (data.getType() != null) {
            if (data.getType().equalsIgnoreCase("free")) {
                buyNowBtn.setVisibility(View.GONE);
                packagePrice.setText("Free");
            } else if (data.getPrice() != 0) {
                buyNowBtn.setVisibility(View.VISIBLE);
                packagePrice.setText(String.format(Locale.ENGLISH, "%s%s", getString(R.string.rupee_symbol), data.getPrice()));
            }
        }
        if (data.getDescription() != null) {
            packageDescription.setText(data.getDescription());
        }

    }

    /**
     * Decides expiry and whether to show the review popup, then rebuilds the free and paid
     * adapters from the entries that carry an e-book.
     */
    private void addDataToRecyclerView(PackageDataModel data) {
        isExpired = DateFormatUtil.getTimeDifference(data.getEndTime()) != null;

        // Both first branches set the same value, so the popup flag ends up true exactly when
        // has_rated is empty, whatever the paid list holds.
        if (AppUtils.isEmpty(data.getHas_rated()) && AppUtils.isEmpty(data.getPaidEbooks())) {
            EbookHawk.setReviewPopupShow(true);
        } else if (AppUtils.isEmpty(data.getHas_rated())) {
            EbookHawk.setReviewPopupShow(true);
        } else
            EbookHawk.setReviewPopupShow(false);

        // Entries without an e-book are dropped; when none remain, no adapter is created and the
        // section keeps its earlier visibility.
        if (data.getFreeEbooks() != null && data.getFreeEbooks().size() > 0) {
            List<EbookBaseModel> activeFreeEbookList = new ArrayList<>();
            for (EbookBaseModel ebookBaseModel : data.getFreeEbooks()) {
                if (ebookBaseModel.getEbook() != null) {
                    activeFreeEbookList.add(ebookBaseModel);
                }
            }
            if (activeFreeEbookList.size() > 0) {
                free_ebook_adapter = new EBookAdapter(this, true, false, activeFreeEbookList, this);
                showHideFreeCourse(true);
                if (isExpired)
                    free_ebook_adapter.isExpired = true;
                else
                    free_ebook_adapter.isExpired = false;
                recycle_free_ebook.setAdapter(free_ebook_adapter);

            }

        }

        // The paid list uses the same filtering; the purchase check and the checkout wiring run
        // only when at least one paid e-book remains.
        if (data.getPaidEbooks() != null && data.getPaidEbooks().size() > 0) {
            List<EbookBaseModel> activePaidEbookList = new ArrayList<>();
            for (EbookBaseModel ebookBaseModel : data.getPaidEbooks()) {
                if (ebookBaseModel.getEbook() != null) {
                    activePaidEbookList.add(ebookBaseModel);
                }
            }
            if (activePaidEbookList.size() > 0) {
                // Hands the package id and title to the BasePaymentActivity state before the buy
                // button can start checkout.
                setActivityType(this, data.getId(), data.getTitle());
                paid_ebook_adapter = new EBookAdapter(this, false, false, activePaidEbookList, this);
                showHidePaidCourse(true);
                // The package counts as bought when the first student package record has a
                // checkout id. Otherwise the buy button is shown and wired to checkout_ebook, and
                // the paid rows are locked.
                if (data.getStudentEbookPackages().size() != 0 && data.getStudentEbookPackages().get(0).getCheckoutId() != null) {
                    buyNowBtn.setVisibility(View.GONE);
                    isLock = false;
                    paid_ebook_adapter.isLock = false;
                } else {
                    buyNowBtn.setVisibility(View.VISIBLE);
                    buyNowBtn.setOnClickListener(view -> checkout_ebook());
                    isLock = true;
                    paid_ebook_adapter.isLock = true;
                }

                if (isExpired)
                    paid_ebook_adapter.isExpired = true;
                else
                    paid_ebook_adapter.isExpired = false;
                recycle_paid_ebook.setAdapter(paid_ebook_adapter);
            }
        }
    }

    /**
     * Empties both lists, unlocks the paid rows at once and refetches, so the purchased state
     * replaces the locked one.
     */
    public void Refresh_onPaymentDone() {
        if (free_ebook_adapter != null)
            free_ebook_adapter.clearAll();
        paid_ebook_adapter.clearAll();
        isLock = false;
        paid_ebook_adapter.isLock = false;
        getEbookViewPackageDetails(Long.valueOf(packageId));
    }

    /**
     * Looks the four free-section views up again on each call and shows or hides them together.
     */
    private void showHideFreeCourse(Boolean show) {
        ImageView img_edit = findViewById(R.id.img_edit);
        TextView txt_tag_free_test = findViewById(R.id.txt_tag_free_test);
        TextView txt_free_all = findViewById(R.id.txt_free_all);
        RecyclerView recycler_free_test = findViewById(R.id.recycler_free_test);
        if (show) {
            img_edit.setVisibility(View.VISIBLE);
            txt_tag_free_test.setVisibility(View.VISIBLE);
            txt_free_all.setVisibility(View.VISIBLE);
            recycler_free_test.setVisibility(View.VISIBLE);
        } else {
            img_edit.setVisibility(View.GONE);
            txt_tag_free_test.setVisibility(View.GONE);
            txt_free_all.setVisibility(View.GONE);
            recycler_free_test.setVisibility(View.GONE);
        }

    }

    /**
     * The paid-section counterpart of showHideFreeCourse, switching its four views as one group.
     */
    private void showHidePaidCourse(Boolean show) {
        ImageView img_edit = findViewById(R.id.img_paid_edit);
        TextView txt_tag_paid_ebooks = findViewById(R.id.txt_tag_paid_ebooks);
        TextView txt_paid_all = findViewById(R.id.txtpaid_view_all);
        RecyclerView recycler_paid_ebooks = findViewById(R.id.recycler_paid_ebooks);
        if (show) {
            img_edit.setVisibility(View.VISIBLE);
            txt_tag_paid_ebooks.setVisibility(View.VISIBLE);
            txt_paid_all.setVisibility(View.VISIBLE);
            recycler_paid_ebooks.setVisibility(View.VISIBLE);
        } else {
            img_edit.setVisibility(View.GONE);
            txt_tag_paid_ebooks.setVisibility(View.GONE);
            txt_paid_all.setVisibility(View.GONE);
            recycler_paid_ebooks.setVisibility(View.GONE);
        }

    }

    /**
     * Sends postFollowUser for both follow and unfollow; the boolean parameter, which hides the
     * field of the same name, only picks the toast text. Without a network nothing is sent,
     * although the screen has already changed.
     */
    private void HitFollowApi(Context mContext, Long authorId, String author_name, boolean isFollowing) {
        if (NetworkUtil.checkNetworkStatus(mContext)) {
            Call call = CommunicationManager.getInstance().postFollowUser(authorId);
            if (call != null)
                call.enqueue(new Callback<followBaseResponse>() {
                    @Override
                    public void onResponse(Call<followBaseResponse> call, Response<followBaseResponse> response) {
                        if (response.code() == 200) {
                            if (isFollowing) Toast.makeText(mContext, "You  followed " + author_name, Toast.LENGTH_SHORT).show();
                            else Toast.makeText(mContext, "You  unfollowed " + author_name, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.d("response", "onFailure: " + t.getMessage());
                    }
                });
        }
    }


    /**
     * Any successful result that carries payment_done unlocks the paid rows and refetches the
     * detail to get the purchase record.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Boolean paymentDone = data.getBooleanExtra("payment_done", false);
            if (paymentDone) {
                isLock = false;
                paid_ebook_adapter.isLock = false;
                getEbookViewPackageDetails(Long.valueOf(packageId));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void checkout_ebook() {
        call_get_transaction_id("ebook");
    }

    @Override
    public void onBottomReached() {

    }

    /**
     * Sends the wishlist change, where 1 adds and 0 removes. A 200 reply marks the package list
     * for refresh and shows the server message. Any other reply or a failure sets back the change
     * made at the click by flipping isWishlisted again.
     */
    private void call_wishlist(String id, int status) {

        if (NetworkUtil.checkNetworkStatus(this)) {
            Call<WishlistResponse> call = CommunicationManager.getInstance().send_EbookPkg_Wishlist(id, status);
            if (NetworkUtil.checkNetworkStatus(this) && call != null) {
                call.enqueue(new Callback<WishlistResponse>() {
                    @Override
                    public void onResponse(Call<WishlistResponse> call, Response<WishlistResponse> response) {
                        if (response.code() == 200) {
                            EbookHawk.set_isRefreshPkgListScreen(true);
                            WishlistResponse data = response.body();
                            Toast.makeText(EBookPackageDtlActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            handleWishlistVisibility(!isWishlisted);
                        }

                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.d("response", "onFailure: " + t.getMessage());
                        handleWishlistVisibility(!isWishlisted);

                    }
                });
            }

        }
    }

    /**
     * Stores the given wishlist state and shows the matching heart drawable, so the icon always
     * follows the field.
     */
    private void handleWishlistVisibility(boolean isWishlistedTemp) {
        isWishlisted = isWishlistedTemp;
        if (isWishlisted)
            wishlistIcon.setImageResource(R.drawable.ic_like);
        else
            wishlistIcon.setImageResource(R.drawable.heart_icon);
    }

    @Override
    public void onSubmitSuccess() {
        if (NetworkUtil.checkNetworkStatus(this))
            getEbookViewPackageDetails(Long.valueOf(packageId));
    }

    @Override
    public void hitLastPosition() {

    }
}
