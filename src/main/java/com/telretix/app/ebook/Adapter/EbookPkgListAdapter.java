/*
 * A RecyclerView adapter that lists e-book packages in one of two modes. When fromMyPackage is
 * set, rows come from a list of subscription entries and each shows its nested e-book package;
 * otherwise rows come straight from a package list. Binding fills in the title, price or purchase
 * state, validity, rating, author details and images. It also asks the screen for the next page
 * when the last row of a full page is bound. Wishlist and follow taps change the bound models at
 * once, then send the change through CommunicationManager asynchronously and show a toast with the
 * result.
 */
package com.telretix.app.ebook.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.Subscription.Model.PackageModel;
import com.telretix.app.Teacher.Model.followBaseResponse;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.ebook.Activity.EBookPackageDtlActivity;
import com.telretix.app.ebook.Model.EBookPkgList.EBookPackageModel;
import com.telretix.app.ebook.Model.WishlistResponse;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.AspectRatioImageView;
import com.telretix.app.utils.CircleTransform;
import com.telretix.app.utils.NetworkUtil;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both lists are kept by reference, so clear, addToList and addToSubscriptionList change the
 * caller's own list objects.
 */
public class EbookPkgListAdapter extends RecyclerView.Adapter<EbookPkgListAdapter.PackageHolder> {

    /**
     * Page size used to guess whether more data exists: the bottom callback fires only when the
     * list size is an exact multiple of it. A value of zero would make that modulo throw
     * ArithmeticException when the last row binds.
     */
    public int PER_PAGE_LIMIT = 10;
    /**
     * Called from onBindViewHolder with no null check, so it must be set whenever a full page can
     * be bound.
     */
    private AdapterBottomReachedInterface mListener;
    private List<EBookPackageModel> packageDataList;
    /**
     * Read only in my-package mode; unlike packageDataList it is not replaced when null, so
     * addToSubscriptionList and my-package binding need a real list.
     */
    private List<PackageModel> my_subscription_pkg_list;
    /**
     * fromMyPackage picks the source list and hides the wishlist and rating; fromViewAll picks the
     * row layout and whether the follow controls are wired.
     */
    private boolean fromMyPackage, fromViewAll;
    private Context scrn_context;

    /**
     * A null package list becomes an empty one, so getItemCount and addToList work before any data
     * arrives.
     */
    public EbookPkgListAdapter(Context scrn_context, boolean fromViewAll, boolean fromMyPackage, List<EBookPackageModel> packageDataList, List<PackageModel> my_subscription_pkg_list, AdapterBottomReachedInterface adapterBottomReachedInterface, int PER_PAGE_LIMIT) {
        this.scrn_context = scrn_context;
        this.fromViewAll = fromViewAll;
        this.my_subscription_pkg_list = my_subscription_pkg_list;
        this.fromMyPackage = fromMyPackage;
        this.PER_PAGE_LIMIT = PER_PAGE_LIMIT;
        this.mListener = adapterBottomReachedInterface;
        if (packageDataList != null) {
            this.packageDataList = packageDataList;
        } else {
            this.packageDataList = new ArrayList<>();
        }
    }


    /**
     * Only sets the flag and does not notify, so the caller must refresh; holders already inflated
     * keep the layout chosen when they were created.
     */
    public void isViewAll(boolean isViewAll) {
        this.fromViewAll = isViewAll;
    }

    @NonNull
    @Override
    public PackageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is ignored: the layout depends only on fromViewAll at the time the
        // holder is created.
        return new PackageHolder(LayoutInflater.from(parent.getContext()).inflate(fromViewAll ? R.layout.row_ebook_package_list : R.layout.row_refine_view_all, parent, false));
    }

    /**
     * Empties only the list that feeds the current mode, then rebinds everything.
     */
    public void clear() {
        if (fromMyPackage) {
            my_subscription_pkg_list.clear();
        } else {
            packageDataList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Always appends to the package list, whatever the mode, and rebinds every row, which may call
     * the bottom check again.
     */
    public void addToList(List<EBookPackageModel> list) {
        packageDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addToSubscriptionList(List<PackageModel> list) {
        my_subscription_pkg_list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PackageHolder holder, int position) {
        EBookPackageModel eBookPackageModelObj = null;

        // In my-package mode the displayed model is the e-book data nested in the subscription
        // entry, while the purchase state comes from the entry itself.
        if (fromMyPackage) {
            eBookPackageModelObj = my_subscription_pkg_list.get(position).getEbookPackageData();
            // Pagination trigger. With a limit of 10 and 10 items, binding position 9 calls
            // onBottomReached; after 10 more are appended, position 19 calls it again. If a page
            // brings 7 items (17 in all), 17 % 10 is not 0 and no further call happens. Any rebind
            // of that last row while the size is a multiple calls it again.
            if (my_subscription_pkg_list.size() > 0 && position == my_subscription_pkg_list.size() - 1 && (my_subscription_pkg_list.size() % PER_PAGE_LIMIT == 0)) {
                mListener.onBottomReached();
            }
        } else {
            eBookPackageModelObj = packageDataList.get(position);
            if (packageDataList.size() > 0 && position == packageDataList.size() - 1 && (packageDataList.size() % PER_PAGE_LIMIT == 0)) {
                mListener.onBottomReached();
            }
        }
        // The rating appears only in list mode and only when the application reports itself as the
        // store app; the first entry of the average-rating list supplies the value.
        if (!fromMyPackage && PathshalaApplication.getInstance().isEduStoreApp()) {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.txt_total_rated.setVisibility(View.VISIBLE);
            if (!AppUtils.isEmpty(eBookPackageModelObj.getAvg_rating())) {
                try {
                    holder.ratingBar.setRating(Float.parseFloat(eBookPackageModelObj.getAvg_rating().get(0).getAverage_rating()));
                    // "#.#" keeps at most one decimal, so "3.67" shows as "3.7" and "4.0" shows as
                    // "4".
                    DecimalFormat decim = new DecimalFormat("#.#");
                    holder.txt_total_rated.setText(decim.format(Double.parseDouble(eBookPackageModelObj.getAvg_rating().get(0).getAverage_rating())));
                } catch (Exception e) {
                    holder.ratingBar.setRating(0);
                    holder.txt_total_rated.setText("0.0");
                }
            }
        } else {
            holder.ratingBar.setVisibility(View.GONE);
            holder.txt_total_rated.setVisibility(View.GONE);
        }

        if (!fromMyPackage) {
            // A type of "free" in any case shows "Free"; anything else shows the rupee symbol
            // string, a space and the raw price text.
            if (eBookPackageModelObj.getType().trim().toLowerCase().equalsIgnoreCase("free")) {
                holder.priceText.setText("Free");
            } else {
                holder.priceText.setText(String.format("%s%s%s", scrn_context.getString(R.string.rupee_symbol), " ", eBookPackageModelObj.getPrice()));
            }

        } else if (fromMyPackage) {
            // In the my-package view-all layout the author picture, name and follower count are
            // forced visible.
            if (fromViewAll) {
                holder.authorImageView.setVisibility(View.VISIBLE);
                holder.tutorText.setVisibility(View.VISIBLE);
                holder.followerText.setVisibility(View.VISIBLE);
            }

            // Free packages show "Free". Priced packages show "Bought" when the subscription entry
            // has a checkout id and "Not Bought" otherwise. A null price shows "Paid".
            if (eBookPackageModelObj.getType().equalsIgnoreCase("free")) {
                holder.priceText.setText("Free");
            } else if (eBookPackageModelObj.getPrice() != null) {
                if (my_subscription_pkg_list.get(position).getCheckoutId() != null) {
                    holder.priceText.setText("Bought");
                } else {
                    holder.priceText.setText("Not Bought");
                }
            } else {
                holder.priceText.setText("Paid");
            }
        }


        holder.headerText.setText(eBookPackageModelObj.getTitle());

        if (fromMyPackage) {
            holder.img_favorite.setVisibility(View.GONE);
        } else {
            holder.img_favorite.setVisibility(View.VISIBLE);
        }
        holder.validityValueText.setText(eBookPackageModelObj.getValidity());

        // The heart appears only in list mode, and its icon mirrors the model's wishlisted flag.
        if (fromMyPackage) {
            holder.img_favorite.setVisibility(View.GONE);
        } else {
            holder.img_favorite.setVisibility(View.VISIBLE);
            if (eBookPackageModelObj.getBooleanIs_wishlisted_count()) {
                holder.img_favorite.setImageResource(R.drawable.ic_like);
            } else {
                holder.img_favorite.setImageResource(R.drawable.heart_icon_opaque);
            }

        }

        // An English locale keeps the follower number in ASCII digits whatever the device locale.
        holder.followerText.setText(String.format(Locale.ENGLISH, "%d followers", eBookPackageModelObj.getAuthor().getFollower_count()));
        EBookPackageModel finalEBookPackageModelObj2 = eBookPackageModelObj;
        holder.img_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends 0 to remove an entry that is already wishlisted and 1 to add one, then
                // flips the icon and model flag at once. A failed request does not undo the local
                // change.
                call_wishlist(String.valueOf(finalEBookPackageModelObj2.getId()), finalEBookPackageModelObj2.getBooleanIs_wishlisted_count() ? 0 : 1);

                if (finalEBookPackageModelObj2.getBooleanIs_wishlisted_count()) {
                    holder.img_favorite.setImageResource(R.drawable.heart_icon_opaque);
                    finalEBookPackageModelObj2.setIs_wishlisted_count(0);

                } else {
                    holder.img_favorite.setImageResource(R.drawable.ic_like);
                    finalEBookPackageModelObj2.setIs_wishlisted_count(1);
                }
            }
        });


        if (eBookPackageModelObj.getAuthor().getName() != null) {
            holder.tutorText.setText(eBookPackageModelObj.getAuthor().getName());
        }
        // The profile picture name is appended to a fixed image path and loaded as a 50×50 circle,
        // with the person icon as both placeholder and error image.
        if (eBookPackageModelObj.getAuthor().getUser_info() != null && eBookPackageModelObj.getAuthor().getUser_info().profilePic != null) {
            String profileImage = "https://cdn.example/prod/images/profiles/" + eBookPackageModelObj.getAuthor().getUser_info().profilePic;
            Picasso.get().load(profileImage).placeholder(R.drawable.ic_person).resize(50, 50).error(R.drawable.ic_person).transform(new CircleTransform(true)).into(holder.authorImageView);
        }
        // Without a header URL no load is started and the image view keeps whatever it already
        // showed.
        if (eBookPackageModelObj.getHeader_url() != null) {
            Picasso.get().load(eBookPackageModelObj.getHeader_url()).placeholder(R.drawable.ic_photo).error(R.drawable.ic_photo).into(holder.packageImageView);
        }

        EBookPackageModel finalEBookPackageModelObj = eBookPackageModelObj;
        // Tapping a row opens the detail screen and passes the package id as a string under
        // "package_id".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(scrn_context, EBookPackageDtlActivity.class);
                intent.putExtra("package_id", String.valueOf(finalEBookPackageModelObj.getId()));
                scrn_context.startActivity(intent);
            }
        });


        // Follow controls are bound only when the layout is not the view-all one.
        if (!fromViewAll) {
            if (eBookPackageModelObj.getAuthor().isFollowing()) {
                holder.followImage.setVisibility(View.GONE);
                holder.followText.setText("Unfollow");
            } else {
                holder.followText.setText("Follow");
                holder.followImage.setVisibility(View.VISIBLE);
            }
            holder.follow_contr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The model is flipped first, so isFollowing() now returns the new state;
                    // HitFollowApi relies on that to choose its toast text.
                    boolean isFollow;
                    if (finalEBookPackageModelObj.getAuthor().isFollowing()) {
                        isFollow = false;
                        finalEBookPackageModelObj.getAuthor().setFollowing_count(0);
                        holder.followText.setText("Follow");
                    } else {
                        isFollow = true;
                        finalEBookPackageModelObj.getAuthor().setFollowing_count(1);
                        holder.followText.setText("UnFollow");
                    }
                    // models are updated in place; every package by the same author gets the new state
                    for (EBookPackageModel eBookPackageModel : packageDataList) {
                        if (finalEBookPackageModelObj.getAuthor().getId().equals(eBookPackageModel.getAuthor().getId())) {
                            eBookPackageModel.getAuthor().setFollowing_count(isFollow ? 1 : 0);
                        }
                    }
                    // In my-package mode the nested models in the subscription entries get the
                    // same follow state, so their rows agree after the rebind.
                    if (fromMyPackage) {
                        for (PackageModel packageModel : my_subscription_pkg_list) {
                            if (finalEBookPackageModelObj.getAuthor().getId().equals(packageModel.getEbookPackageData().getAuthor().getId())) {
                                packageModel.getEbookPackageData().getAuthor().setFollowing_count(isFollow ? 1 : 0);
                            }
                        }
                    }
                    // The request carries only the author id; the name and the new state are used
                    // only for the toast.
                    HitFollowApi(scrn_context, finalEBookPackageModelObj.getAuthor().getId(), finalEBookPackageModelObj.getAuthor().getName(), finalEBookPackageModelObj.getAuthor().isFollowing());

                    // A full rebind redraws the follow label on every row by the same author, not
                    // only the tapped one.
                    notifyDataSetChanged();
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // The count comes from whichever list feeds the current mode.
        return !fromMyPackage ? packageDataList.size() : my_subscription_pkg_list.size();
    }


    public class PackageHolder extends RecyclerView.ViewHolder {

        AspectRatioImageView packageImageView;
        ImageView authorImageView, img_favorite, followImage;

        TextView tutorText, headerText, priceText, validityValueText, followerText, followText, txt_total_rated, mtProgressText;
        ProgressBar mtProgressBar;
        RelativeLayout follow_contr;
        CardView ebookContainer;
        RatingBar ratingBar;

        public PackageHolder(@NonNull View itemView) {
            super(itemView);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            txt_total_rated = itemView.findViewById(R.id.txt_rate_count);
            packageImageView = itemView.findViewById(R.id.packageImageView);
            img_favorite = itemView.findViewById(R.id.img_favorite);
            authorImageView = itemView.findViewById(R.id.authorImageView);
            headerText = itemView.findViewById(R.id.titleText);
            follow_contr = itemView.findViewById(R.id.follow_contr);
            priceText = itemView.findViewById(R.id.priceText);
            validityValueText = itemView.findViewById(R.id.validityValueText);
            tutorText = itemView.findViewById(R.id.tutorText);
            followerText = itemView.findViewById(R.id.followerText);
            followImage = itemView.findViewById(R.id.img_follow);
            followText = itemView.findViewById(R.id.txt_Follow);
            mtProgressText = itemView.findViewById(R.id.mtProgressText);
            mtProgressBar = itemView.findViewById(R.id.mtProgressBar);
            ebookContainer = itemView.findViewById(R.id.ebook_container);


            // In the my-package view-all layout the card gets a fixed width from a dimension
            // resource and wraps its content in height.
            if (fromMyPackage && fromViewAll) {
                ebookContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                        (int) scrn_context.getResources().getDimension(R.dimen.common_layout_dimen_150),
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Implemented by the hosting screen, which loads the next page and adds it through addToList
     * or addToSubscriptionList.
     */
    public interface AdapterBottomReachedInterface {
        void onBottomReached();
    }

    /**
     * Network status is checked before the call is built, and the request is sent only if a call
     * object comes back. A 200 response shows the server's message; other codes are ignored and
     * failures are only logged.
     */
    private void call_wishlist(String pkg_id, int wishlist) { //1 for do wishlist or 0 for remove wishlist
        if (NetworkUtil.checkNetworkStatus(scrn_context)) {
            Call<WishlistResponse> call = CommunicationManager.getInstance().send_EbookPkg_Wishlist(pkg_id, wishlist);
            if (NetworkUtil.checkNetworkStatus(scrn_context) && call != null) {

                call.enqueue(new Callback<WishlistResponse>() {
                    @SuppressLint("ShowToast")
                    @Override
                    public void onResponse(Call<WishlistResponse> call, Response<WishlistResponse> response) {
                        if (response.code() == 200) {
                            WishlistResponse wishlistResponse = response.body();
                            Toast.makeText(scrn_context, wishlistResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.d("response", "onFailure: " + t.getMessage());
                    }
                });
            }
        }

    }

    /**
     * A 200 response shows a followed or unfollowed toast naming the author, a 405 shows the
     * generic error string, and other codes show nothing. Failures are only logged, and the local
     * follow state stays as it was set.
     */
    private void HitFollowApi(Context context, Long id, String name, boolean isFollow) {
        if (NetworkUtil.checkNetworkStatus(context)) {

            Call<followBaseResponse> call = CommunicationManager.getInstance().postFollowUser(id);
            if (call != null) {

                call.enqueue(new Callback<followBaseResponse>() {
                    @SuppressLint("ShowToast")
                    @Override
                    public void onResponse(Call<followBaseResponse> call, Response<followBaseResponse> response) {
                        if (response.code() == 200) {

                            if (isFollow) {
                                Toast.makeText(context, "You " + " followed " + name, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "You " + " unfollowed " + name, Toast.LENGTH_SHORT).show();
                            }
                        } else if (response.code() == 405) {

                            Toast.makeText(context, scrn_context.getResources().getString(R.string.label_something_went_wrong), Toast.LENGTH_SHORT).show();

                        }


                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.d("response", "onFailure: " + t.getMessage());
                    }
                });
            }
        }

    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position and creates a new holder for each new position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
