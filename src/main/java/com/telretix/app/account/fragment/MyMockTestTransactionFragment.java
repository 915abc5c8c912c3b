/*
 * Lists transactions fetched with the kind "package", page by page in a three-column grid, and
 * lets each card open a detail dialog or ask for a refund. Pages come from CommunicationManager
 * through loadTransationData, which view setup, pull-to-refresh and the adapter's bottom-reached
 * callback all drive, and each reply is appended to the adapter. Page and mReqSent are the state
 * these share: mReqSent keeps a second request from starting while one is out, and Page is stepped
 * back whenever a request fails or never goes out. Refunds pass through a confirmation dialog and
 * then the view model; on success the row is marked and the server's message is shown.
 */
package com.telretix.app.account.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telretix.app.R;
import com.telretix.app.Subscription.Adopter.TransactionAdapter;
import com.telretix.app.Subscription.Fragment.ViewDetailDialog;
import com.telretix.app.Subscription.Model.RefundResponse;
import com.telretix.app.Subscription.Model.TransationResponse;
import com.telretix.app.Subscription.ViewModel.TransationViewModel;
import com.telretix.app.account.model.Transactions.TransactionStatusModel;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives card, refund and bottom-reached callbacks from TransactionAdapter, which is handed this
 * fragment as its listener.
 */
public class MyMockTestTransactionFragment extends Fragment  implements TransactionAdapter.TransactionAdapterInterface {

    private RecyclerView recyclerView;
    private List<TransationResponse> transationResponses;
    private TransactionAdapter transactionAdapter;
    private TransationViewModel transationViewModel;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Number of the page to request next; it starts at 1 and only stays advanced once a request
     * for that page has been sent and has not failed.
     */
    int Page=1;
    /**
     * True from enqueue until either callback runs; pull-to-refresh and onBottomReached do nothing
     * while it is set.
     */
    private boolean mReqSent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_lo_transaction,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.transation_recycylerview);
        swipeRefreshLayout =view.findViewById(R.id.swipe_to_refresh);
        // Three cards per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        transationResponses = new ArrayList<>();
        transationViewModel = ViewModelProviders.of(this).get(TransationViewModel.class);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is hidden at once rather than when the data arrives.
                swipeRefreshLayout.setRefreshing(false);
                // A refresh during a pending request is dropped, so a late page can't land in the
                // freshly cleared list.
                if(!mReqSent){
                    Page = 1;
                    // Runs only after a refresh gesture, by which time the adapter below has been
                    // created.
                    transactionAdapter.clearList();
                    loadTransationData();
                }
            }
        });

        transactionAdapter = new TransactionAdapter(false,getActivity(),transationResponses,this);
        recyclerView.setAdapter(transactionAdapter);

        // The new adapter starts from page 1, also when the view comes back with later pages
        // loaded before.
        Page = 1;
        loadTransationData();

    }

    /**
     * Requests the current Page; when offline or when no call is built it returns without setting
     * mReqSent, which onBottomReached reads to tell that nothing went out.
     */
    private void loadTransationData() {
        if (NetworkUtil.checkNetworkStatus(getActivity())) {
            Call<TransactionStatusModel> webCall = CommunicationManager.getInstance().getTransationDetails(Page ,"package");
            if(webCall==null){
                return;
            }
            // Set only once a call exists, so both early exits leave the flag false.
            mReqSent = true;
            webCall.enqueue(new Callback<TransactionStatusModel>() {
                @Override
                public void onResponse(Call<TransactionStatusModel> call, Response<TransactionStatusModel> response) {
                    PathshalaApplication.getInstance().dismissProgressDialog();
                    mReqSent = false;
                        // A reply without a body adds nothing and leaves Page as it is.
                        TransactionStatusModel transactionResponseRest = response.body();
                        if (transactionResponseRest != null) {
                            List<TransationResponse> transactionStatusList = transactionResponseRest.getResponse().getData();
                            if(transactionStatusList != null) {
                                // Appended, not replaced: each page extends the list, and only a
                                // refresh clears it.
                                transactionAdapter.addToList(transactionStatusList);
                            }
                        }
                    }


                @Override
                public void onFailure(Call<TransactionStatusModel> call, Throwable t) {
                    PathshalaApplication.getInstance().dismissProgressDialog();
                    mReqSent = false;
                    // The failed page is asked for again at the next bottom.
                    if (Page > 1) Page--;
                    Log.e("Error" ,"MockTestTransacation list"+ t.getMessage());
                }
            });
        }
    }

    @Override
    public void onCardClick(Integer position, String courses, String amount, String tax, String discount, String total) {
        Log.d("transation", "onCardClick: " + position);
        ViewDetailDialog viewDetailDialog = new ViewDetailDialog(getActivity(),
                position, courses, amount, tax, discount, total);
        viewDetailDialog.setCaption(true);
        viewDetailDialog.showDialog();
    }

    @Override
    public void onRefundClick(int position, Integer id) {
        showRefundConfirmationDialog(position,id);
    }

    @Override
    public void onBottomReached() {
        if(!mReqSent){
            // Example: with two pages shown, Page becomes 3 and page 3 is requested; offline, the
            // check below brings it back to 2.
            Page++;
            loadTransationData();
            // Offline, or no call: nothing went out, so the same page is asked for next time.
            if (!mReqSent) Page--;
        }
    }

    /**
     * Only the agree button sends the refund; disagree just closes the dialog.
     */
    private void showRefundConfirmationDialog(final Integer position, final Integer id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.msg_refund_confirmation));
        builder.setPositiveButton(getString(R.string.agree), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CallRefundAapi(position,id);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getString(R.string.disagree), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.show();

    }

    private void CallRefundAapi(final Integer position, Integer id) {
        // Observes with the fragment as owner; each confirmed refund adds its own observer on the
        // LiveData the view model returns.
        transationViewModel.refundCall(id).observe(this, new Observer<RefundResponse>() {
            @Override
            public void onChanged(RefundResponse refundResponse) {
                // Only a case-insensitive "success" with a message counts; a null or any other
                // reply changes no row and shows nothing.
                if(refundResponse !=null && refundResponse.getStatus().equalsIgnoreCase("success") &&
                        refundResponse.getResponse().getMsg() !=null){
                    if(transactionAdapter !=null){
                        // Updates the row in place, so the new status shows without reloading the
                        // list.
                        transactionAdapter.changeStatus(position,"refundinitiated");
                    }
                    showSuccessDialog(refundResponse.getResponse().getMsg());
                }
            }
        });
    }

    private void showSuccessDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
