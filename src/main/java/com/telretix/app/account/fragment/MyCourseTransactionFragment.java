/*
 * Lists the user's course transactions in a three-column grid and lets the user open a
 * transaction's details or ask for a refund. Data comes from TransationViewModel as LiveData
 * observed with this fragment as lifecycle owner, and each non-empty result replaces the adapter's
 * contents. mIsReqSent keeps the first load and swipe-to-refresh from starting a second request
 * while one has not delivered a value yet. A refund goes through a confirmation dialog, the view
 * model call, a status change on the card and a message dialog.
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
import com.telretix.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCourseTransactionFragment extends Fragment implements TransactionAdapter.TransactionAdapterInterface {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private TransactionAdapter transactionAdapter;
    private List<TransationResponse> transationResponses;
    private TransationViewModel transationViewModel;
    int Page = 1;

    /**
     * Set when a load starts and cleared only in onChanged, so refresh is ignored until the
     * pending load delivers a value.
     */
    private boolean mIsReqSent = false;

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
        recyclerView.setLayoutManager(manager);
        transationResponses = new ArrayList<>();
        transationViewModel = ViewModelProviders.of(this).get(TransationViewModel.class);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner stops at once; the load runs without it.
                swipeRefreshLayout.setRefreshing(false);
                if (!mIsReqSent) {
                    // Because the list is cleared before the request, the grid stays empty if the
                    // result is null or empty.
                    transactionAdapter.clearList();
                    GetTransationData();
                }

            }
        });

        // The adapter starts on the empty transationResponses list; this fragment receives its
        // card, refund and bottom callbacks.
        transactionAdapter = new TransactionAdapter(false,getActivity(),transationResponses,this);
        recyclerView.setAdapter(transactionAdapter);

        // mIsReqSent outlives the view, so a recreated view with a load still pending starts no
        // second load.
        if (!mIsReqSent) {
            transactionAdapter.clearList();
            GetTransationData();
        }


    }


    /**
     * Each call adds a new observer to the LiveData returned by GetTransationDetails. A null or
     * empty result leaves the list as it is; any other result replaces the whole list.
     */
    public void GetTransationData(){
        mIsReqSent=true;
        transationViewModel.GetTransationDetails().observe(this, new Observer<List<TransationResponse>>() {
            @Override
            public void onChanged(List<TransationResponse> transationResponseList) {
                mIsReqSent=false;
                if (transationResponseList != null && !AppUtils.isEmpty(transationResponseList)){
                    transactionAdapter.clearList();
                    transactionAdapter.addToList(transationResponseList);
                    Log.d("transation", "onChanged: " + transationResponseList.size());
                }
            }
        });
    }

    @Override
    public void onCardClick(Integer position,String courses,String amount,String tax,String discount,String total) {
        Log.d("transation", "onCardClick: " + position);
        ViewDetailDialog viewDetailDialog = new ViewDetailDialog(getActivity(),position,courses,amount,tax,discount,total);
        viewDetailDialog.showDialog();
    }

    @Override
    public void onRefundClick(int position, Integer transationId) {
        showRefundConfirmationDialog(position,transationId);
    }

    /**
     * Nothing loads at the bottom; the whole list comes from a single request.
     */
    @Override
    public void onBottomReached() {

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
     * Only a status equal to "success", ignoring case, with a non-null message changes the card at
     * CardPosition to "refundinitiated" and shows the message; any other result shows nothing. A
     * null adapter skips changeStatus, but the dialog still appears.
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
