/*
 * Binds mock-test packages into list or grid rows, with an optional trailing loading row for
 * paging. Each bound row fills in the title, validity, author, follower count, rating, follow
 * controls, progress and price label, based on two flags fixed at construction. fromViewAll picks
 * the grid layout and enables following. fromMyPackage replaces prices with purchase status and
 * shows test progress. A follow tap updates the row at once and calls followAuthor; on success
 * setAuthorStatus copies the new counts into every package by that author, otherwise the old text
 * is restored. Items enter through add, which filters repeated ids, and tapping a row stores the
 * package with HawkHandler before opening the detail screen.
 */
package com.telretix.app.mocktest.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telretix.app.R;
import com.telretix.app.Teacher.Model.followBaseResponse;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.listener.ResponseListener;
import com.telretix.app.mocktest.activity.MockPackageDetailActivity;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_package.PackageData;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.DateFormatUtil;
import com.telretix.app.utils.NetworkUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MockPackageChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * View types returned by getItemViewType; LOADING applies only to the last position, and only
     * while isLoadingAdded is set.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Ids seen by add, in insertion order; each loading placeholder adds a null entry here.
     */
    private List<String> packageDataIds = new ArrayList<>();
    private boolean isExpired;

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    private List<PackageData> packageDataList;
    /**
     * True while the last list entry is the empty placeholder from addLoadingFooter;
     * getItemViewType reads it to choose the loading layout.
     */
    private boolean isLoadingAdded = false;
    private Context context;

    /**
     * Chooses the grid layout and turns on the follow controls; in my-package mode it also decides
     * whether the author block is shown.
     */
    private boolean fromViewAll;
    /**
     * Shows progress and purchase-status labels instead of prices, and hides the rating views.
     */
    private boolean fromMyPackage;

    /**
     * The given list is kept by reference, not copied, so add, remove and clearAll change the
     * caller's list too; a null list becomes a new empty one.
     */
    public MockPackageChildAdapter(Context context, boolean fromViewAll,boolean fromMyPackage, List<PackageData> packageDataList) {
        this.context = context;
        this.fromViewAll = fromViewAll;
        this.fromMyPackage = fromMyPackage;

        if (packageDataList!= null){
            this.packageDataList = packageDataList;
        }else {
            this.packageDataList = new ArrayList<>();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case ITEM:
                View view = null;
                if (fromViewAll){
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mock_package_item_child_grid,parent, false);
                }else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mock_package_item_child_list,parent, false);
                }
                viewHolder = new PackageHolder(view);
                break;

            case LOADING:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progress_load,parent, false);
                viewHolder = new LoadingViewHolder(view1);
                break;
        }
        return Objects.requireNonNull(viewHolder);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the argument, and skips binding
        // when it is NO_POSITION.
        int pos = holder.getAdapterPosition();
        if (pos != RecyclerView.NO_POSITION){
            PackageData packageData = packageDataList.get(pos);
            // Only ITEM rows are filled in; a loading row needs no data, although its placeholder
            // is still fetched above.
            switch (getItemViewType(pos)) {

                case ITEM:
                    PackageHolder packageHolder = (PackageHolder) holder;
                    packageHolder.headerText.setText(packageData.getTitle());

                    // Validity is compared as a string, so it must be non-null: "1" gives "1 day"
                    // and "30" gives "30 days".
                    if (packageData.getValidity().equals("1")){
                        packageHolder.validityValueText.setText(String.format("%s day",packageData.getValidity()));
                    }else {
                        packageHolder.validityValueText.setText(String.format("%s days",packageData.getValidity()));
                    }

                    packageHolder.tutorText.setText(packageData.getAuthor().getName());

                    // Counts below 2 use the singular, so 0 gives "0 follower" and 1 gives "1
                    // follower", while 5 gives "5 followers".
                    if (packageData.getAuthor().getFollower_count()<2){
                        packageHolder.followerText.setText(String.format(Locale.ENGLISH,"%d follower",packageData.getAuthor().getFollower_count()));
                    }else {
                        packageHolder.followerText.setText(String.format(Locale.ENGLISH,"%d followers",packageData.getAuthor().getFollower_count()));
                    }



                    // Ratings appear only outside my-package mode and only when the application
                    // reports the store variant; otherwise both views are hidden.
                    if (!fromMyPackage && PathshalaApplication.getInstance().isEduStoreApp()){
                        packageHolder.ratingBar.setVisibility(View.VISIBLE);
                        packageHolder.txt_total_rated.setVisibility(View.VISIBLE);
                        if (!AppUtils.isEmpty(packageData.getAvg_rating())){
                            try {
                                // Only the first rating entry is used; for example "3.67" sets the
                                // bar to 3.67 and the text to "3.7", and any exception while
                                // reading or parsing it falls back to 0 and "0.0".
                                packageHolder.ratingBar.setRating(Float.parseFloat(packageData.getAvg_rating().get(0).getAverage_rating()));
                                packageHolder.txt_total_rated.setText(String.valueOf(new DecimalFormat("#.#").format(Double.parseDouble(packageData.getAvg_rating().get(0).getAverage_rating()))));
                            }catch (Exception e){
                                packageHolder.ratingBar.setRating(0.0f);
                                packageHolder.txt_total_rated.setText("0.0");
                            }

                        } else {
                            // A package with no ratings shows an empty bar, as a new row does.
                            packageHolder.ratingBar.setRating(0.0f);
                            packageHolder.txt_total_rated.setText("");
                        }

                    }else {
                        packageHolder.ratingBar.setVisibility(View.GONE);
                        packageHolder.txt_total_rated.setVisibility(View.GONE);
                    }

                    if (fromViewAll){
                        // A following_count of exactly 1 is shown as Following; any other value is
                        // shown as Follow.
                        if (packageData.getAuthor().getFollowing_count()==1){
                            packageHolder.followImage.setVisibility(View.INVISIBLE);
                            packageHolder.followText.setText("Following");

                            // The row changes before the request is sent, so 5 followers shows 4
                            // at once. On success, every package by this author is stored with
                            // following 0 and 4 followers and rebound; on failure the original
                            // count and label come back.
                            packageHolder.followText.setOnClickListener(view -> {
                                packageHolder.followImage.setVisibility(View.VISIBLE);
                                packageHolder.followText.setText("Follow");
                                packageHolder.followerText.setText(String.format(Locale.ENGLISH,"%d followers",packageData.getAuthor().getFollower_count()-1));
                                followAuthor(context,Long.valueOf(packageData.getAuthor().getId()),packageData.getAuthor().getName(),false,o -> {
                                    if ((boolean) o){
                                        setAuthorStatus(packageData.getAuthor().getId(),0,packageData.getAuthor().getFollower_count()-1);
                                    }
                                    else {
                                        packageHolder.followerText.setText(String.format(Locale.ENGLISH,"%d followers",packageData.getAuthor().getFollower_count()));
                                        packageHolder.followImage.setVisibility(View.INVISIBLE);
                                        packageHolder.followText.setText("Following");
                                    }
                                });

                            });

                            // The icon forwards its taps to the text, so both start the same
                            // request.
                            packageHolder.followImage.setOnClickListener(view -> packageHolder.followText.performClick());

                        }else {
                            packageHolder.followImage.setVisibility(View.VISIBLE);
                            packageHolder.followText.setText("Follow");

                            // Mirror of the unfollow branch: 5 followers shows 6 at once, and on
                            // success is stored as 6 with following set to 1.
                            packageHolder.followText.setOnClickListener(view -> {
                                packageHolder.followImage.setVisibility(View.INVISIBLE);
                                packageHolder.followText.setText("Following");
                                packageHolder.followerText.setText(String.format(Locale.ENGLISH,"%d followers",packageData.getAuthor().getFollower_count()+1));
                                followAuthor(context,Long.valueOf(packageData.getAuthor().getId()),packageData.getAuthor().getName(),true,o -> {
                                    if ((boolean) o){
                                        setAuthorStatus(packageData.getAuthor().getId(),1,packageData.getAuthor().getFollower_count()+1);
                                    }
                                    else {
                                        packageHolder.followerText.setText(String.format(Locale.ENGLISH,"%d followers",packageData.getAuthor().getFollower_count()));
                                        packageHolder.followImage.setVisibility(View.VISIBLE);
                                        packageHolder.followText.setText("Follow");
                                    }
                                });

                            });

                            packageHolder.followImage.setOnClickListener(view -> packageHolder.followText.performClick());
                        }
                    }else {
                        // Outside the grid mode both follow views are hidden, and no listeners are
                        // attached.
                        packageHolder.followImage.setVisibility(View.GONE);
                        packageHolder.followText.setVisibility(View.GONE);
                    }


                    if (fromMyPackage){
                        packageHolder.mtProgressBar.setVisibility(View.VISIBLE);
                        packageHolder.mtProgressText.setVisibility(View.VISIBLE);

                        // In my-package mode the author picture, name and follower count appear
                        // only in the grid layout.
                        if (fromViewAll){
                            packageHolder.authorImageView.setVisibility(View.VISIBLE);
                            packageHolder.tutorText.setVisibility(View.VISIBLE);
                            packageHolder.followerText.setVisibility(View.VISIBLE);
                        }else {
                            packageHolder.authorImageView.setVisibility(View.GONE);
                            packageHolder.tutorText.setVisibility(View.GONE);
                            packageHolder.followerText.setVisibility(View.GONE);
                        }

                        // Zero attempts reads Get Started and any other count reads Continue Mock
                        // Test; the Completed check below can still override either.
                        if (packageData.getMocktest_attempts_count()==0){
                            packageHolder.mtProgressText.setText("Get Started");
                        }else{
                            packageHolder.mtProgressText.setText("Continue Mock Test");
                        }

                        // The ratio of attempts to package mocks is scaled by 100 and cast to int
                        // for the bar; only a value of exactly 100 switches the label to
                        // Completed.
                        int progress = (int)(packageData.getMocktest_attempts_count()/packageData.getPackage_mocks_count()*100);
                        Log.d("progressssss",progress+"\n"+packageData.getMocktest_attempts_count()+":"+packageData.getPackage_mocks_count());
                        packageHolder.mtProgressBar.setProgress(progress);
                        if (progress==100){
                            packageHolder.mtProgressText.setText("Completed");
                        }

                        // A type of "free", matched ignoring case, takes priority over any price
                        // in both modes; getType must be non-null.
                        if (packageData.getType().equalsIgnoreCase("free")){
                            packageHolder.priceText.setText("Free");
                        }else if (packageData.getPrice()!=null){
                            // A checkout id marks the package as bought; without one, a priced
                            // package reads Not Bought.
                            if (packageData.getCheckoutId()!=null){

                                // With no expiry date the package counts as Bought; with one, a
                                // null result from DateFormatUtil.getTimeDifference also gives
                                // Bought, and any other result gives Expired.
                                String expireTime = packageData.getExpire_at()!=null ? DateFormatUtil.getTimeDifference(packageData.getExpire_at()) : null;
                                if (expireTime==null){
                                    packageHolder.priceText.setText("Bought");
                                }else {
                                    packageHolder.priceText.setText("Expired");
                                }

                            }else {
                                packageHolder.priceText.setText("Not Bought");
                            }
                        }else {
                            // A non-free package with no price gets the generic Paid label.
                            packageHolder.priceText.setText("Paid");
                        }

                    }else {
                        if (packageData.getType().equalsIgnoreCase("free")){
                            packageHolder.priceText.setText("Free");
                        }else if (packageData.getPrice()!=null){
                            // Browse mode shows the currency symbol resource, a space, then the
                            // raw price string, so a price of 499 reads as the symbol, a space and
                            // 499.
                            packageHolder.priceText.setText(String.format("%s%s%s",context.getString(R.string.rupee_symbol)," ",packageData.getPrice()));
                        }else {
                            packageHolder.priceText.setText("Paid");
                        }
                        packageHolder.mtProgressBar.setVisibility(View.GONE);
                        packageHolder.mtProgressText.setVisibility(View.GONE);
                    }

                    // One options object serves both image loads: the header image falls back to
                    // dummy_mock_test, and the error drawable is then changed to profile_pic
                    // before the author picture is requested.
                    RequestOptions options = new RequestOptions();
                    options.error(R.drawable.dummy_mock_test);
                    Glide.with(context)
                            .setDefaultRequestOptions(options)
                            .load(packageData.getHeader_url())
                            .into(packageHolder.packageImageView);

                    options.error(R.drawable.profile_pic);
                    // An empty URL is loaded when the author has no info block, or has one without
                    // a profile picture.
                    String imageUrl = "";
                    if (packageData.getAuthor().getPackageAuthorInfo() != null) {
                        if (packageData.getAuthor().getPackageAuthorInfo().getProfile_pic() != null) {
                            imageUrl = packageData.getAuthor().getPackageAuthorInfo().getProfile_pic();
                        }
                    }else {
                        imageUrl = "";
                    }

                    Glide.with(context)
                            .setDefaultRequestOptions(options)
                            .load(imageUrl)
                            .into(packageHolder.authorImageView);

                    // The whole package is passed through HawkHandler, and only its id goes in the
                    // intent; the id must be numeric, or Long.parseLong throws when the row is
                    // tapped.
                    packageHolder.itemView.setOnClickListener(view -> {
                        HawkHandler.setPackageData(packageData);
                        Intent intent = new Intent(context,MockPackageDetailActivity.class);
                        intent.putExtra("package_id",Long.parseLong(packageData.getId()));
                        context.startActivity(intent);
                    });
                    break;

            }
        }


    }

    /**
     * Writes the confirmed follow state into every package by the same author, so all of that
     * author's rows show matching counts, then rebinds every row. Ids are compared with equals, so
     * each package's author id must be non-null.
     */
    private void setAuthorStatus(String authorId, int followingCount,int followerCount) {
        for (int i=0;i<getPackageList().size();i++){
            if (getPackageList().get(i).getAuthor().getId().equals(authorId)){
                getPackageList().get(i).getAuthor().setFollowing_count(followingCount);
                getPackageList().get(i).getAuthor().setFollower_count(followerCount);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return  packageDataList ==null ? 0: packageDataList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Example: with 11 entries and a footer added, position 10 is LOADING and positions 0 to 9
        // are ITEM.
        return (position==packageDataList.size()-1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Returns the live backing list, not a copy; setAuthorStatus iterates over it.
     */
    public List<PackageData> getPackageList(){
        return packageDataList;
    }

    @Override
    public long getItemId(int position) {
        return  position;
    }

    /**
     * Helpers
     * _________________________________________________________________________________________________
     */

    public void add(PackageData r) {
        // Packages are deduplicated by id, and a repeated id is silently ignored. Ids are recorded
        // permanently until clearAll(). The loading footer's placeholder has no id and is always
        // added.
        if (r.getId() == null || !packageDataIds.contains(r.getId())) {
            packageDataList.add(r);
            packageDataIds.add(r.getId());
            notifyItemInserted(packageDataList.size() - 1);
        }

    }

    /**
     * Each entry goes through add, so duplicates are dropped and every insertion is notified on
     * its own.
     */
    public void addAll(ArrayList<PackageData> dataList) {
        for (PackageData result : dataList) {
            add(result);
        }
    }

    public void remove(PackageData r) {
        // indexOf relies on PackageData equality and removes only the first match; the id stays in
        // packageDataIds.
        int position = packageDataList.indexOf(r);
        if (position > -1) {
            packageDataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes rows one at a time, notifying each removal; unlike clearAll it keeps packageDataIds.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * Empties both lists without notifying RecyclerView, so the caller must redraw, as
     * MockPackageMainAdapter.clearAll does with notifyDataSetChanged.
     */
    public void clearAll() {
        isLoadingAdded = false;
        packageDataIds.clear();
        packageDataList.clear();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * The empty placeholder is appended through add; with the flag set, getItemViewType treats it
     * as the loading row.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new PackageData());
    }

    /**
     * Removes whatever entry is last, so it pairs with addLoadingFooter; the placeholder's null id
     * stays in packageDataIds.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = packageDataList.size() - 1;
        PackageData result = getItem(position);
        if (result != null) {
            packageDataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    private PackageData getItem(int position) {
        return packageDataList.get(position);
    }

    /**
     * Caches the views of both the grid and the list item layouts, which are looked up by the same
     * ids.
     */
    public static class PackageHolder extends RecyclerView.ViewHolder {

        ImageView packageImageView,authorImageView,followImage;
        TextView headerText,priceText,validityValueText,tutorText,followerText,followText,mtProgressText;
        ProgressBar mtProgressBar;
        RatingBar ratingBar;
        TextView txt_total_rated;

        PackageHolder(@NonNull View itemView) {
            super(itemView);

            packageImageView = itemView.findViewById(R.id.packageImageView);
            authorImageView = itemView.findViewById(R.id.authorImageView);
            headerText = itemView.findViewById(R.id.titleText);
            priceText = itemView.findViewById(R.id.priceText);
            validityValueText = itemView.findViewById(R.id.validityValueText);
            tutorText = itemView.findViewById(R.id.tutorText);
            followerText = itemView.findViewById(R.id.followerText);
            followImage = itemView.findViewById(R.id.img_follow);
            followText = itemView.findViewById(R.id.txt_folllow);
            mtProgressText = itemView.findViewById(R.id.mtProgressText);
            mtProgressBar = itemView.findViewById(R.id.mtProgressBar);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            txt_total_rated = itemView.findViewById(R.id.txt_rate_count);

        }
    }

    /**
     * Wraps the progress layout; onBindViewHolder binds nothing into it.
     */
    protected static class LoadingViewHolder extends RecyclerView.ViewHolder {

        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Posts to postFollowUser for both follow and unfollow; toFollow only chooses the toast
     * wording. The listener gets true on HTTP 200, and false on any other status or a transport
     * failure. No request is made when NetworkUtil reports no connection or no call is returned.
     */
    private void followAuthor(Context context,Long authorId, String name, boolean toFollow, ResponseListener responseListener) {
        if (NetworkUtil.checkNetworkStatus(context)) {
            Call<followBaseResponse> call = CommunicationManager.getInstance().postFollowUser(authorId);
            if (call != null) {
                call.enqueue(new Callback<followBaseResponse>() {


                    @Override
                    public void onResponse(Call<followBaseResponse>call, Response<followBaseResponse> response) {

                        // Only status 200 counts as success; any other code, including other 2xx
                        // codes, is reported as false.
                        if (response.code() == 200) {
                            if (toFollow){
                                Toast.makeText(context, "You  followed "+name, Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(context, "You  unfollowed "+name, Toast.LENGTH_SHORT).show();
                            }
                            responseListener.onResponse(true);
                        } else {
                            responseListener.onResponse(false);
                        }
                    }


                    @Override
                    public void onFailure(Call call, Throwable t) {
                        responseListener.onResponse(false);
                        Log.d("response", "onFailure: "+ t.getMessage());
                    }



                });

            }

        }

    }

}
