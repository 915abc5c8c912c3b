/*
 * Shows the user's transactions as a horizontal row in a dashboard section, with detail and refund
 * actions on each card. onViewCreated wires the list, hides view-all and calls GetTransationData.
 * That method observes the ViewModel's transaction LiveData and tells the listener, with
 * Tag_Transaction, whether anything came back. The adapter calls back through
 * TransactionAdapterInterface. A card click opens a ViewDetailDialog with that card's amounts, and
 * a refund click asks for confirmation before CallRefundAapi sends the request and, on success,
 * marks the row as refund initiated.
 */
package com.telretix.app.Subscription.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.Subscription.Activity.TransactionViewAllActivity;
import com.telretix.app.Subscription.Adopter.TransactionAdapter;
import com.telretix.app.Subscription.Model.RefundResponse;
import com.telretix.app.Subscription.Model.TransationResponse;
import com.telretix.app.Subscription.ViewModel.TransationViewModel;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class TransactionFragment  extends Fragment implements TransactionAdapter.TransactionAdapterInterface {
    private RecyclerView recyclerView;
    private TransactionAdapter transactionAdapter;
    /**
     * The backing list is handed to the adapter when it is created; later data goes through
     * clearList and addToList.
     */
    private List<TransationResponse> transationResponses ;
    private TextView viewAll;
    private TransationViewModel transationViewModel;
     /**
      * Reports to the listener are sent only while this is 1.
      */
     int Page = 1;
    private LinearLayout titleLayout;
    /**
     * Null with the no-argument constructor, and then nothing is reported.
     */
    private LoadedBaseInterface mLoadedListener;

    public TransactionFragment(){

    }

    public TransactionFragment(LoadedBaseInterface listener) {
        mLoadedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.transation_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView=view.findViewById(R.id.transation_recycylerview);

        LinearLayoutManager manager =  new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);

        transationResponses= new ArrayList<>();
        titleLayout=view.findViewById(R.id.root);
        viewAll = view.findViewById(R.id.tv_viewall);
        // View-all starts hidden and shows with the first transactions.
        viewAll.setVisibility(View.GONE);
        // Scoped to this fragment, so the transaction and refund LiveData come from one ViewModel.
        transationViewModel= ViewModelProviders.of(this).get(TransationViewModel.class);
        viewAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               startActivity(new Intent(getActivity(), TransactionViewAllActivity.class));
            }
        });
        // This fragment is passed as the receiver for card, refund and bottom-reached callbacks.
        transactionAdapter=new TransactionAdapter(false,getActivity(),transationResponses,this);
        recyclerView.setAdapter(transactionAdapter);

        GetTransationData();
    }
    public void GetTransationData(){
        // Offline, no observer is attached and the section reports empty.
        if (NetworkUtil.checkNetworkStatus(getActivity())) {

            transationViewModel.GetTransationDetails().observe(getViewLifecycleOwner(), new Observer<List<TransationResponse>>() {
                @Override
                public void onChanged(List<TransationResponse> transationResponseList) {
                    // A null or empty list counts as empty. A non-empty list replaces the
                    // adapter's contents instead of adding to them, so a repeated emission does
                    // not duplicate rows.
                    if (transationResponseList != null && !AppUtils.isEmpty(transationResponseList)) {
                        titleLayout.setVisibility(View.VISIBLE);
                        viewAll.setVisibility(View.VISIBLE);
                        transactionAdapter.clearList();
                        transactionAdapter.addToList(transationResponseList);
                        // Non-empty is reported only for the first page.
                        if (Page == 1) {
                            if (mLoadedListener != null)
                                mLoadedListener.onLoaded(false, SubscriptionDashboardFragment.Tag_Transaction);
                        }

                        Log.d("transation", "onChanged: " + transationResponseList.size());
                    }
                    else {
                        if (Page == 1) {
                            if (mLoadedListener != null)
                                mLoadedListener.onLoaded(true, SubscriptionDashboardFragment.Tag_Transaction);
                        }
                    }
                }
            });
        } else if (mLoadedListener != null) {
            mLoadedListener.onLoaded(true, SubscriptionDashboardFragment.Tag_Transaction);
        }
    }

    @Override
    public void onCardClick(Integer position, String courses, String amount, String tax, String discount, String total) {
        Log.d("transation", "onCardClick: "+position);
        // The card's values are passed straight through; the dialog puts the rupee symbol in front
        // of the money fields.
        ViewDetailDialog viewDetailDialog= new ViewDetailDialog(getActivity(),position,courses,amount,tax,discount,total);
        viewDetailDialog.showDialog();

    }

    @Override
    public void onRefundClick(int position, Integer orderId) {
        showRefundConfirmationDialog(position, orderId);

    }

    @Override
    public void onBottomReached() {

    }

    /**
     * Agree starts the refund and then dismisses the dialog; disagree cancels it and sends no
     * request.
     */
    private void showRefundConfirmationDialog(Integer position, Integer orderId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.msg_refund_confirmation));
        builder.setPositiveButton(getString(R.string.agree), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CallRefundAapi(position, orderId);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getString(R.string.disagree), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }

        });

        builder.show();
    }
    private void CallRefundAapi(Integer position,Integer id) {
                
        if(NetworkUtil.checkNetworkStatus(getActivity())){
            // Offline, a refund click does nothing and shows no message. An observer is added on
            // each call to this method.
            transationViewModel.refundCall(id).observe(this, new Observer<RefundResponse>() {
                @Override
                public void onChanged(RefundResponse refundResponse) {
                    // Only a status equal to success (ignoring case) with a non-null message
                    // counts; any other reply changes nothing and shows nothing. The row's status
                    // is set locally to refundinitiated and is not reloaded from the server.
                    if(refundResponse!=null && refundResponse.getStatus().equalsIgnoreCase("success") && refundResponse.getResponse().getMsg()!=null){

                        if (transactionAdapter != null) {

                            transactionAdapter.changeStatus(position,"refundinitiated");
                        }
                        showSuccessDialog(refundResponse.getResponse().getMsg());
                    }
                }
            });
        }
    }
    /**
     * Shows the server's refund message with a single OK button that dismisses it.
     */
    private void showSuccessDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
      
        builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }
}
