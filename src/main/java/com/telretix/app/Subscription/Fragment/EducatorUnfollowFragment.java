/*
 * Shows the user's followed educators as a horizontal card list and lets each card be opened or
 * dropped. onViewCreated sets up the RecyclerView and, when online, fetches the "educator" list
 * once through CommunicationManager. A reply with authors fills a TopEducatorAdapter and shows the
 * ll_educator header; any other outcome hides that header. Each outcome of a sent fetch is passed
 * to the optional LoadedBaseInterface as onLoaded(isEmpty, "educator"), so a parent can tell
 * whether this section has content. A card tap opens TeacherScreenActivity for that author, and
 * the adapter's Onclick callback sends a follow request whose 200 reply removes the card from the
 * adapter.
 */
package com.telretix.app.Subscription.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * Acting as the adapter's listener means TopEducatorAdapter calls back into onCardClick, Onclick
 * and onBottomReached on this fragment.
 */
public class EducatorUnfollowFragment extends Fragment implements TopEducatorAdapter.OnclickListerner {
    RecyclerView recycle_educator_followed_list;
    LinearLayout hdr_educator;
    /**
     * Null until a reply with at least one author arrives; once set it is not replaced, so the
     * remove path in HitUnFollowApi works on the list from that first reply.
     */
    TopEducatorAdapter topEducatorAdapter;
    boolean stop = false;
    /**
     * Optional receiver of this section's empty or not-empty result; it is null when the
     * no-argument constructor is used, which is why every onLoaded call is guarded.
     */
    LoadedBaseInterface mLoadedListener;
    private Boolean mIsRequestSent = false;

    public EducatorUnfollowFragment(LoadedBaseInterface mLoadedListener) {
        this.mLoadedListener = mLoadedListener;
    }

    /**
     * Android needs a public no-argument constructor to recreate a fragment; an instance made this
     * way has no listener to report to.
     */
    public EducatorUnfollowFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_educator_unfollow, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycle_educator_followed_list = view.findViewById(R.id.educator_followed_list);
        // The false argument keeps item order unreversed, so the first author in the reply is the
        // first card.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recycle_educator_followed_list.setLayoutManager(linearLayoutManager);
        recycle_educator_followed_list.setItemAnimator(new DefaultItemAnimator());
        hdr_educator = view.findViewById(R.id.ll_educator);
        // When offline at view creation no request is made and the section reports empty.
        if (NetworkUtil.checkNetworkStatus(getActivity())) {
            loadInstructor(null);
        } else if (mLoadedListener != null) {
            mLoadedListener.onLoaded(true, "educator");
        }

    }

    private void loadInstructor(String key) {
        // The call is built before the network check; a null call from the manager means nothing
        // is sent.
        Call<EducatorBaseResponse> call = CommunicationManager.getInstance().getUserFollowed("educator");
        if (NetworkUtil.checkNetworkStatus(getActivity()) && call != null) {
            call.enqueue(new Callback<EducatorBaseResponse>() {
                @Override
                public void onResponse(Call<EducatorBaseResponse> call, Response<EducatorBaseResponse> response) {
                    EducatorBaseResponse educatorBaseResponse = response.body();
                    if (educatorBaseResponse != null && educatorBaseResponse.getResponse() != null) {
                        if (educatorBaseResponse.getResponse().getNextPageUrl() == null)
                            stop = true;
                        else
                            stop = false;

                        // Only a non-null list with at least one author shows the header and
                        // reports content; a null or empty list goes to the else branch and
                        // reports empty.
                        if (educatorBaseResponse.getResponse().getAuthorDetailModelList() != null && educatorBaseResponse.getResponse().getAuthorDetailModelList().size() > 0) {
                            {
                                // If an adapter already exists the reply is dropped without
                                // touching the list, the header or the listener.
                                if (topEducatorAdapter == null)
                                {
                                    if (mLoadedListener != null){
                                        mLoadedListener.onLoaded(false, "educator");
                                    }
                                    hdr_educator.setVisibility(View.VISIBLE);
                                    topEducatorAdapter = new TopEducatorAdapter(false, educatorBaseResponse.getResponse().getAuthorDetailModelList(), getActivity(), EducatorUnfollowFragment.this, false);
                                    topEducatorAdapter.setUnFollowScreen(true);
                                    recycle_educator_followed_list.setAdapter(topEducatorAdapter);
                                }
                           }

                        } else {
                            hdr_educator.setVisibility(View.GONE);
                            if (mLoadedListener != null){
                                mLoadedListener.onLoaded(true, "educator");
                            }
                        }
                    }else {
                        // A null body, which Retrofit returns for a non-2xx status, or a missing
                        // response object is treated the same as an empty list.
                        hdr_educator.setVisibility(View.GONE);
                        if (mLoadedListener != null){
                            mLoadedListener.onLoaded(true, "educator");
                        }
                    }
                }

                @Override
                public void onFailure(Call<EducatorBaseResponse> call, Throwable t) {
                    // A network or conversion failure also hides the header and reports empty, so
                    // the parent still receives an answer for this section.
                    Log.e("Error", "Error" + t.getMessage());
                    hdr_educator.setVisibility(View.GONE);
                    if (mLoadedListener != null){
                        mLoadedListener.onLoaded(true, "educator");
                    }
                }
            });
        }
    }

    @Override
    public void onCardClick(Integer position, AuthorDetailModel authorDetailModel) {
        // The author's id travels to the next screen in the "author_id" extra.
        Intent intent = new Intent(getActivity(), TeacherScreenActivity.class);
        intent.putExtra("author_id", authorDetailModel.getId());
        startActivity(intent);
    }

    @Override
    public void Onclick(Integer position, AuthorDetailModel authorDetailModel) {
        // Offline taps are dropped with no request and no message to the user.
        if (NetworkUtil.checkNetworkStatus(getActivity())) {
            HitUnFollowApi(authorDetailModel.getId(), authorDetailModel, position);
        }

    }

    private void HitUnFollowApi(int id, AuthorDetailModel authorDetailModel, Integer position) {
        if (NetworkUtil.checkNetworkStatus(getActivity())) {
            // The request carries the author's id with the action string "follow"; only the
            // server's reply decides whether the card is removed.
            Call<followBaseResponse> call = CommunicationManager.getInstance().FollowApi(new FollowModel(id, "follow"));
            if (NetworkUtil.checkNetworkStatus(getActivity()) && call != null) {
                call.enqueue(new Callback<followBaseResponse>() {
                    @Override
                    public void onResponse(Call<followBaseResponse> call, Response<followBaseResponse> response) {
                        // Only an exact 200 removes the card; any other status, including other
                        // 2xx codes such as 201, leaves the list unchanged and shows nothing.
                        if (response.code() == 200) {
                            // The application context lets the toast be shown without relying on
                            // the fragment's activity when the reply comes back.
                            Toast.makeText(PathshalaApplication.getInstance(), "You  unfollowed " + authorDetailModel.getName(), Toast.LENGTH_SHORT).show();
                            topEducatorAdapter.removeItem(authorDetailModel);
                            // Example: with one card left, a 200 reply removes it, getItemCount()
                            // becomes 0 and the whole section header is hidden.
                            if (topEducatorAdapter.getItemCount() == 0){
                                hdr_educator.setVisibility(View.GONE);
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
     * Left empty: this list is fetched as a single request, so reaching its end asks for nothing
     * more.
     */
    @Override
    public void onBottomReached() {

    }
}
