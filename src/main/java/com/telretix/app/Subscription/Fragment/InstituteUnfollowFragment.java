/*
 * Shows the user's followed institutes as a horizontal card list loaded page by page, with the
 * same open and remove actions as the educator list. onViewCreated requests page 1; the scroll
 * listener asks for the next page when the list reaches its end, guarded by mIsRequestSent and by
 * stop, which a reply sets when it has no next-page URL. A reply with items either builds the
 * TopEducatorAdapter or, for later pages, is appended to it. Only page-1 outcomes are reported to
 * the optional LoadedBaseInterface as onLoaded(isEmpty, "institute"). A card tap opens
 * TeacherScreenActivity, and a 200 reply to the follow request removes the card.
 */
package com.telretix.app.Subscription.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.Follow.Model.EducatorBaseResponse;
import com.telretix.app.Follow.adapter.TopEducatorAdapter;
import com.telretix.app.R;
import com.telretix.app.Teacher.Activity.TeacherScreenActivity;
import com.telretix.app.Teacher.Model.AuthorDetailModel;
import com.telretix.app.Teacher.Model.FollowModel;
import com.telretix.app.Teacher.Model.followBaseResponse;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * TopEducatorAdapter calls back here for card taps and Onclick; paging is driven by
 * onScrollListener rather than by onBottomReached.
 */
public class InstituteUnfollowFragment extends Fragment implements TopEducatorAdapter.OnclickListerner {
    RecyclerView recycle_educator_followed_list;
    TopEducatorAdapter topEducatorAdapter;
    /**
     * Starts false so the first scroll to the end can load page 2; a reply without a next-page URL
     * sets it true and the scroll listener then stops asking.
     */
    boolean stop = false;
    /**
     * Page last requested, starting at 1 and raised by the scroll listener before each further
     * request. Because mIsRequestSent blocks a new request until the reply arrives, PAGE read
     * inside the callbacks equals the page that reply answers.
     */
    int PAGE = 1;
    LoadedBaseInterface mLoadedListener;
    TextView txtHdr;
    LinearLayout hdr_institute;
    /**
     * True from enqueue until onResponse or onFailure runs; while it is true the scroll listener
     * sends nothing.
     */
    private Boolean mIsRequestSent = false;

    public InstituteUnfollowFragment(LoadedBaseInterface mLoadedListener) {
        this.mLoadedListener = mLoadedListener;
    }

    /**
     * Android needs a public no-argument constructor to recreate a fragment; an instance made this
     * way has no listener, so page-1 reports are skipped.
     */
    public InstituteUnfollowFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the educator layout, so the header view is found by the ll_educator id and its
        // text is replaced once a reply arrives.
        return inflater.inflate(R.layout.layout_educator_unfollow, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycle_educator_followed_list = view.findViewById(R.id.educator_followed_list);
        txtHdr = view.findViewById(R.id.txtHdr);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recycle_educator_followed_list.setLayoutManager(linearLayoutManager);
        hdr_institute = view.findViewById(R.id.ll_educator);
        recycle_educator_followed_list.setItemAnimator(new DefaultItemAnimator());
        recycle_educator_followed_list.addOnScrollListener(onScrollListener);
        // Called even when offline; loadInstructor then reports page 1 as empty through its final
        // else branch.
        loadInstructor(PAGE, null);

    }

    private void loadInstructor(Integer page, String key) {
        // Asks for the given page of the followed institutes.
        Call<EducatorBaseResponse> call = CommunicationManager.getInstance().getUserFollowed("institute", page);
        if (NetworkUtil.checkNetworkStatus(getActivity()) && call != null) {
            // Set while the request is out, so scrolling sends no second one before it answers.
            mIsRequestSent = true;
            call.enqueue(new Callback<EducatorBaseResponse>() {
                @Override
                public void onResponse(Call<EducatorBaseResponse> call, Response<EducatorBaseResponse> response) {
                    // Cleared before the body is examined, so the next scroll to the end can
                    // request again whatever this reply holds.
                    mIsRequestSent = false;
                    EducatorBaseResponse educatorBaseResponse = response.body();
                    if (educatorBaseResponse != null && educatorBaseResponse.getResponse() != null) {
                        // Written on each reply that has a body; a null body leaves the layout's
                        // own header text in place.
                        txtHdr.setText("Followed Institutes");
                        // Example: if page 3 comes back with a null next-page URL, stop becomes
                        // true and scrolling to the end sends no request for page 4.
                        if (educatorBaseResponse.getResponse().getNextPageUrl() == null)
                            stop = true;
                        else
                            stop = false;

                        // The first page builds a new adapter; a later page is added to it.
                        if (educatorBaseResponse.getResponse().getAuthorDetailModelList() != null && educatorBaseResponse.getResponse().getAuthorDetailModelList().size() > 0) {
                            // Example: after the scroll listener raises PAGE to 2, a reply with
                            // items is appended to the existing adapter and the method returns
                            // without touching the header or the listener.
                            if (PAGE > 1 && topEducatorAdapter != null) {
                                topEducatorAdapter.addAll(educatorBaseResponse.getResponse().getAuthorDetailModelList());
                                return;
                            }

                            hdr_institute.setVisibility(View.VISIBLE);

                            // Reached while PAGE is 1, or for a later page when no adapter exists
                            // yet; the new adapter replaces whatever the list was showing.
                            topEducatorAdapter = new TopEducatorAdapter(false, educatorBaseResponse.getResponse().getAuthorDetailModelList(), getActivity(), InstituteUnfollowFragment.this, false);
                            topEducatorAdapter.setUnFollowScreen(true);
                            recycle_educator_followed_list.setAdapter(topEducatorAdapter);
                            if (PAGE == 1 && mLoadedListener != null)
                            {
                                mLoadedListener.onLoaded(false, "institute");
                            }

                        } else {
                            hdr_institute.setVisibility(View.GONE);
                            // The catch takes the place of a null check: with no listener the call
                            // throws NullPointerException, which is ignored.
                            try {
                                if (PAGE == 1)
                                {
                                    mLoadedListener.onLoaded(true, "institute");
                                 }
                            }catch (NullPointerException exp){}

                        }
                    }else {
                        // A null body, as Retrofit gives for a non-2xx status, is handled like an
                        // empty list.
                        hdr_institute.setVisibility(View.GONE);
                        if (PAGE == 1 && mLoadedListener != null)
                        {
                            mLoadedListener.onLoaded(true, "institute");
                         }
                    }
                }

                @Override
                public void onFailure(Call<EducatorBaseResponse> call, Throwable t) {
                    mIsRequestSent = false;
                    hdr_institute.setVisibility(View.GONE);
                    if (PAGE == 1 && mLoadedListener != null)
                    {
                        mLoadedListener.onLoaded(true, "institute");
                     }
                    Log.e("Error", "Error" + t.getMessage());

                }
            });
        } else if (PAGE == 1 && mLoadedListener != null) {
            // When offline or the call is null, only page 1 is reported as empty; nothing is sent
            // for any page.
            mLoadedListener.onLoaded(true, "institute");
        }
    }

    // Requests the next page once the list can't scroll further to the right.
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // canScrollHorizontally(1) is false once the list is at its end, and onScrolled fires
            // repeatedly while the user drags there, so the two flags keep it to one request at a
            // time and none after the last page.
            if (!recyclerView.canScrollHorizontally(1) && !mIsRequestSent && !stop) {
                // Raised before the request goes out, so the reply callbacks see the new page
                // number.
                PAGE++;
                Log.d("scroll", "onScrolled: " + PAGE);
                loadInstructor(PAGE, null);
            }
        }
    };

    @Override
    public void onCardClick(Integer position, AuthorDetailModel authorDetailModel) {
        // The author's id travels to the next screen in the "author_id" extra.
        Intent intent = new Intent(getActivity(), TeacherScreenActivity.class);
        intent.putExtra("author_id", authorDetailModel.getId());
        startActivity(intent);
    }

    @Override
    public void Onclick(Integer position, AuthorDetailModel authorDetailModel) {
        if (NetworkUtil.checkNetworkStatus(getActivity())) {
            HitUnFollowApi(authorDetailModel.getId(), authorDetailModel, position);
        }

    }

    private void HitUnFollowApi(int id, AuthorDetailModel authorDetailModel, Integer position) {
        if (NetworkUtil.checkNetworkStatus(getActivity())) {
            // The request carries the id with the action string "follow"; only the server's reply
            // decides whether the card is removed.
            Call<followBaseResponse> call = CommunicationManager.getInstance().FollowApi(new FollowModel(id, "follow"));
            if (NetworkUtil.checkNetworkStatus(getActivity()) && call != null) {
                call.enqueue(new Callback<followBaseResponse>() {
                    @Override
                    public void onResponse(Call<followBaseResponse> call, Response<followBaseResponse> response) {
                        // Only an exact 200 removes the card and, when it was the last one, hides
                        // the header; any other status changes nothing.
                        if (response.code() == 200) {
                            Toast.makeText(PathshalaApplication.getInstance(), "You  unfollowed " + authorDetailModel.getName(), Toast.LENGTH_SHORT).show();
                            topEducatorAdapter.removeItem(authorDetailModel);
                            if (topEducatorAdapter.getItemCount() == 0){
                                hdr_institute.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // A failed request only logs; the card stays in the list and the user sees
                        // no message.
                        Log.d("response", "onFailure: " + t.getMessage());

                    }
                });
            }
        }

    }

    /**
     * Left empty because loading of further pages is handled by onScrollListener.
     */
    @Override
    public void onBottomReached() {

    }
}
