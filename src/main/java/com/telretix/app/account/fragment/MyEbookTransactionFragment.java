/*
 * Lists the user's ebook transactions in a vertical three-column grid. Pages load straight from
 * CommunicationManager and each is appended to the adapter. Page holds the last page asked for: it
 * is set to 1 on view creation and on refresh, raised by onBottomReached, and lowered again when a
 * request is not sent or fails. mReqSent blocks refresh and bottom loads while a request is in
 * flight. Card taps open the detail dialog, and refunds go through TransationViewModel with a
 * confirmation dialog before and a message dialog after.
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

public class MyEbookTransactionFragment extends Fragment implements TransactionAdapter.TransactionAdapterInterface {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private TransactionAdapter transactionAdapter;
    private List<TransationResponse> transationResponses;
    private TransationViewModel transationViewModel;
    /**
     * Number of the most recent page requested, counting from 1.
     */
    int Page = 1;

    /**
     * Starts false; only loadTransationData sets it true, and only when a call was made.
     */
    private boolean mReqSent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_lo_transaction,container ,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //iniView
        recyclerView = view.findViewById(R.id.transation_recycylerview);
        swipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        transationResponses = new ArrayList<>();
        transationViewModel = ViewModelProviders.of(this).get(TransationViewModel.class);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner stops at once; the load runs without it.
                swipeRefreshLayout.setRefreshing(false);
                if (!mReqSent) {
                    // Back to page 1 with an empty list, so pages are fetched again from the
                    // start.
                    Page = 1;
                    transactionAdapter.clearList();
                    loadTransationData();
                }
            }
        });

        // This fragment receives onCardClick, onRefundClick and onBottomReached from the adapter.
        transactionAdapter = new TransactionAdapter(false,getActivity(),transationResponses,this);
        recyclerView.setAdapter(transactionAdapter);

        // Loads the first page into the new adapter, also when the view comes back with later
        // pages loaded before.
        Page = 1;
        loadTransationData();
    }



    /**
     * mReqSent is set when the request is sent and cleared in both callbacks, so refresh and
     * onBottomReached never overlap requests. Pages are requested with the "ebook" type and
     * appended, never replacing earlier pages. When offline, nothing is sent.
     */
    private void loadTransationData() {

        // When offline, this returns without touching mReqSent or Page, and onBottomReached reads
        // the unchanged flag to step Page back.
        if (NetworkUtil.checkNetworkStatus(getActivity())) {
            Call<TransactionStatusModel> call = CommunicationManager.getInstance().getTransationDetails(Page, "ebook");
            // A null call leaves mReqSent false, which onBottomReached treats the same as offline.
            mReqSent = call != null;
            if (call != null)
                call.enqueue(new Callback<TransactionStatusModel>() {
                    @Override
                    public void onResponse(Call<TransactionStatusModel> call, Response<TransactionStatusModel> response) {
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        mReqSent = false;
                        // Retrofit gives a null body for a non-2xx response, so such a response
                        // appends nothing and, unlike onFailure, leaves Page where it is.
                        TransactionStatusModel model = response.body();
                        if (model != null) {
                            // A non-null list is appended even when empty; earlier pages are never
                            // replaced here.
                            List<TransationResponse> transactionList = model.getResponse().getData();
                            if (transactionList != null) {
                                transactionAdapter.addToList(transactionList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TransactionStatusModel> call, Throwable t) {
                        // Both callbacks dismiss the application's progress dialog and clear
                        // mReqSent before anything else.
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        mReqSent = false;
                        // The failed page is asked for again at the next bottom.
                        if (Page > 1) Page--;
                        Log.e("Error", "MockTestTransacation list" + t.getMessage());
                    }
                });
        }
    }



    @Override
    public void onCardClick(Integer position,String courses,String amount,String tax,String discount,String total) {
        Log.d("transation", "onCardClick: " + position);
        ViewDetailDialog viewDetailDialog = new ViewDetailDialog(getActivity(),position,courses,amount,tax,discount,total);
        // setCaption(false) is the one difference from the course screen's detail dialog; the
        // other values are passed on as the adapter gave them.
        viewDetailDialog.setCaption(false);
        viewDetailDialog.showDialog();
    }

    @Override
    public void onRefundClick(int position, Integer transationId) {
        showRefundConfirmationDialog(position,transationId);
    }

    /**
     * Example: with page 2 loaded, Page becomes 3 and the request goes out; if loadTransationData
     * sends nothing, Page returns to 2. While a request is pending, the call is ignored, so two
     * pages are never requested at once.
     */
    @Override
    public void onBottomReached() {
        if (!mReqSent){
            Page++;
            loadTransationData();
            // Offline, or no call: nothing went out, so the same page is asked for next time.
            if (!mReqSent) Page--;
        }
    }
    /**
     * Agree starts the refund and closes the dialog; disagree cancels it without a request.
     */
    private void showRefundConfirmationDialog(Integer position,Integer transactionId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.msg_refund_confirmation));
        builder.setPositiveButton(getString(R.string.agree), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CallRefundAapi(position,transactionId);
                dialog.dismiss();

            }
        });
        builder.setNegativeButton(getString(R.string.disagree), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }
    /**
     * Only a status equal to "success", ignoring case, with a non-null message marks the card at
     * CardPosition as "refundinitiated" and shows the message; any other result shows nothing.
     */
    private void CallRefundAapi(Integer CardPosition, Integer transactionId){
        transationViewModel.refundCall(transactionId).observe(this, new Observer<RefundResponse>() {
            @Override
            public void onChanged(RefundResponse refundResponse) {
                if (refundResponse!=null && refundResponse.getStatus().equalsIgnoreCase("success") && refundResponse.getResponse().getMsg() != null){
                    if (transactionAdapter != null){
                        transactionAdapter.changeStatus(CardPosition,"refundinitiated");
                    }
                    showSuccessDialog(refundResponse.getResponse().getMsg());
                }
            }
        });
    }
    /**
     * A single OK button that only closes the dialog.
     */
    private void showSuccessDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
