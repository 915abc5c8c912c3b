/*
 * Full-screen list of the student's transactions. The activity owns the adapter and the list it is
 * built over, and fills that list from TransationViewModel, which posts the payment list or null.
 * The adapter calls back here for card taps, refund taps and the end of the list. A refund goes
 * through a confirmation dialog, then the refund request. Only a successful answer that carries a
 * message marks the row as refund initiated and shows that message.
 */
package com.telretix.app.Subscription.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.Subscription.Adopter.TransactionAdapter;
import com.telretix.app.Subscription.Fragment.ViewDetailDialog;
import com.telretix.app.Subscription.Model.TransationResponse;
import com.telretix.app.Subscription.ViewModel.TransationViewModel;
import com.telretix.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All of the student's transactions (GET payment) in a vertical list; a card opens its details
 * and a successful payment can be refunded.
 */
public class TransactionViewAllActivity extends AppCompatActivity implements TransactionAdapter.TransactionAdapterInterface {

    private TransactionAdapter transactionAdapter;
    private TransationViewModel transationViewModel;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_view_all);
        ((TextView) findViewById(R.id.txt_actionbar_title)).setText(R.string.title_my_transactions);
        findViewById(R.id.icon_view).setOnClickListener(v -> onBackPressed());
        emptyText = findViewById(R.id.emptyText);

        RecyclerView recyclerView = findViewById(R.id.transation_recycylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<TransationResponse> transationResponses = new ArrayList<>();
        // true selects full-width rows. The empty list is handed over by reference and the adapter
        // fills it in place.
        transactionAdapter = new TransactionAdapter(true, this, transationResponses, this);
        recyclerView.setAdapter(transactionAdapter);

        transationViewModel = ViewModelProviders.of(this).get(TransationViewModel.class);
        // When offline no request is made and none is retried; the empty text stays until the
        // screen is opened again.
        if (NetworkUtil.checkNetworkStatus(this)) {
            // The observer runs for every posted value. A null list (failed request) still clears
            // the rows and shows the empty text, because addToList skips null.
            transationViewModel.GetTransationDetails().observe(this, list -> {
                transactionAdapter.clearList();
                transactionAdapter.addToList(list);
                emptyText.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
            });
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCardClick(Integer position, String courses, String amount, String tax, String discount, String total) {
        new ViewDetailDialog(this, position, courses, amount, tax, discount, total).showDialog();
    }

    @Override
    public void onRefundClick(int position, Integer orderId) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.msg_refund_confirmation))
                .setPositiveButton(getString(R.string.agree), (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                    requestRefund(position, orderId);
                })
                .setNegativeButton(getString(R.string.disagree), (dialog, which) -> dialog.cancel())
                .show();
    }

    private void requestRefund(int position, Integer orderId) {
        // Without a network the refund is dropped silently and the row keeps its status.
        if (!NetworkUtil.checkNetworkStatus(this)) {
            return;
        }
        // refundCall returns a new LiveData for each request, so this observer sees only this
        // request's answer.
        transationViewModel.refundCall(orderId).observe(this, refundResponse -> {
            // All four checks must pass before the row is touched. A null body, any other status
            // or a missing message leaves the row as it was and shows nothing.
            if (refundResponse != null && "success".equalsIgnoreCase(refundResponse.getStatus())
                    && refundResponse.getResponse() != null && refundResponse.getResponse().getMsg() != null) {
                // position was captured when the refund was tapped; changeStatus ignores it if the
                // list has shrunk below it in the meantime.
                transactionAdapter.changeStatus(position, TransactionAdapter.STATUS_REFUND_INITIATED);
                new AlertDialog.Builder(this)
                        .setMessage(refundResponse.getResponse().getMsg())
                        .setPositiveButton(getString(R.string.btn_ok), (dialog, which) -> dialog.dismiss())
                        .show();
            }
        });
    }

    @Override
    public void onBottomReached() {
        // GET payment returns every transaction at once; there is no next page.
    }
}
