/*
 * Shows every mock test of one package as a list titled free or paid. It builds the list from the
 * package and its mock tests cached in HawkHandler, plus the package id, lock and pay-limit flags
 * passed in the intent. After a payment, or on resume once HawkHandler's mock-instruction flag is
 * set, it empties the adapter and fetches the package details from the server again. The response
 * callback copies each attempt's result onto the matching mock test in the free or paid list,
 * decides the lock state, may flag the review popup, and gives the list to MockTestListAdapter.
 * Checkout from a row goes through BasePaymentActivity's transaction call.
 */
package com.telretix.app.mocktest.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.mocktest.adapter.MockTestListAdapter;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageDetailModel;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageResponseModel;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageStatusModel;
import com.telretix.app.mocktest.model.mock_package_details.MocktestAttempt;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.ui.activity.BasePaymentActivity;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.NetworkUtil;

import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewAllMockTestActivity extends BasePaymentActivity implements MockTestListAdapter.mocktestadapter_interface {

    private Long package_id;
    /**
     * Both fields are read from HawkHandler when the activity object is built, before onCreate.
     * onCreate reads index 0, so the cached list must hold at least one item. Each API response
     * reloads the list.
     */
    private List<MockPackageDetailModel> mockPackageDetailModelList = HawkHandler.getMockTestDetailList();
    private MockPackageResponseModel mockPackageResponseModel = HawkHandler.getPackageDetails();

    private MockTestListAdapter adapter;
    /**
     * Both start from intent extras, defaulting to false. A response with a positive enrolled
     * count sets both to true.
     */
    private boolean isPayLimitReached, isLock;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lo_view_all_mock_test);
        TextView cartTxt = findViewById(R.id.tv_cart);
        cartTxt.setVisibility(View.GONE);
        ImageView filter = findViewById(R.id.filter);
        filter.setVisibility(View.GONE);
        findViewById(R.id.searchImage).setVisibility(View.GONE);
        findViewById(R.id.wishlist_icon).setVisibility(View.GONE);

        ImageView back = findViewById(R.id.icon_view);
        back.setImageResource(R.drawable.ic_arrow_back);
        back.setOnClickListener(v -> finish());

        TextView titleView = findViewById(R.id.txt_actionbar_title);
        titleView.setVisibility(View.VISIBLE);
        // Both flags are cleared at start. onResume reacts to the instruction flag, and the
        // updated flag is set to true whenever this screen reloads its list.
        HawkHandler.setMockInstructionCalled(false);
        HawkHandler.setViewALLMT_Updated(false);

        // The id is -1 when the extra is missing. It is passed both to setActivityType and to the
        // details API.
        package_id = getIntent().getLongExtra("package_id", -1);
        isLock = getIntent().getBooleanExtra("isLock", false);
        isPayLimitReached = getIntent().getBooleanExtra("isPayLimitReached", false);
        setActivityType(this, package_id, mockPackageResponseModel.getTitle());

        RecyclerView mocktestList = findViewById(R.id.view_all_mock_list);
        adapter = new MockTestListAdapter(this, mockPackageDetailModelList, true, this);
        adapter.isPayLimitReached(isPayLimitReached);
        adapter.setExtraData(mockPackageResponseModel.getLive(),
                mockPackageResponseModel.getStart(),
                mockPackageResponseModel.getEnd());
        mocktestList.setAdapter(adapter);

        // The first cached item decides the list type. The intent's lock flag is applied only to
        // paid lists.
        if (mockPackageDetailModelList.get(0).getType().equalsIgnoreCase("free")) {
            titleView.setText("Free Mocktests");
        } else {
            adapter.setLock(isLock);
            titleView.setText("Paid Mocktests");
        }
    }

    /**
     * Marks the list as updated, empties the adapter and fetches the details again. Rows come back
     * only once the call succeeds.
     */
    public void Refresh_onPaymentDone() {
        HawkHandler.setViewALLMT_Updated(true);
        adapter.clearList();
        call_mock_package_dtl_api();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before fetching, so a later resume reloads again only if something
        // sets the flag anew.
        if ( HawkHandler.isMockInstructionCalled()) {
            HawkHandler.setViewALLMT_Updated(true);
            HawkHandler.setMockInstructionCalled(false);
            adapter.clearList();
            call_mock_package_dtl_api();
        }
    }

    @Override
    public void checkout_mocktest(int mocktest_id) {
        // The transaction is requested with type "package" through the base payment activity.
        this.call_get_transaction_id("package");
    }

    @Override
    public void getStatus(Long mock_id) {

    }


    private void call_mock_package_dtl_api() {
        // With no network, nothing happens and no progress dialog is shown.
        if (NetworkUtil.checkNetworkStatus(this)) {
            PathshalaApplication.getInstance().showProgressDialog(this);
            Call<MockPackageStatusModel> call = CommunicationManager.getInstance().getMockPackageDetails(package_id);
            if (call != null)
                call.enqueue(new Callback<MockPackageStatusModel>() {
                    @Override
                    public void onResponse(Call<MockPackageStatusModel> call, Response<MockPackageStatusModel> response) {
                        // The dialog is dismissed before any check, so it also closes when the
                        // body is null.
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        MockPackageStatusModel responseData = response.body();
                        // The cached list is read again here. Its first item's type decides which
                        // server list receives the attempt data and which list is shown.
                        mockPackageDetailModelList = HawkHandler.getMockTestDetailList();
                        if (responseData == null) {
                            return;
                        }

                        if (responseData.getSuccess()) {
                            if (responseData.getData() != null) {
                                int rev_count;
                                Iterator<MocktestAttempt> iterator = responseData.getData().getMocktestAttempts().iterator();
                                // the position counter restarts for every attempt and is 0 once the loop ends
                                while (true) {
                                    // rev_count is the index used to write each mock test back
                                    // into the list being walked.
                                    rev_count = 0;
                                    if (!iterator.hasNext()) {
                                        break;
                                    }
                                    MocktestAttempt model = iterator.next();
                                    // Each attempt is checked against every mock test. A matching
                                    // test gets the attempt's id, pass, percentage, score, status
                                    // and type. A non-matching test whose attempt id is -1 gets
                                    // the "attempt now" text. Example: with attempts A for test 5
                                    // and B for test 7, test 5 takes A's results in the first pass
                                    // and keeps them in the second, since its attempt id is then
                                    // A's id, not -1.
                                    if (mockPackageDetailModelList.get(0).getType().equalsIgnoreCase("free")) {
                                        for (MockPackageDetailModel model2 : responseData.getData().getPackageMocks_free()) {
                                            if (model.getMocktestId().equals(model2.getMocktestId())) {
                                                model2.getMocktest().setMt_attempt_id(model.getId());
                                                model2.getMocktest().setMt_attempt_pass(model.getPass());
                                                model2.getMocktest().setMt_attempt_percentage(model.getPercentage());
                                                model2.getMocktest().setMt_attempt_score(model.getScore());
                                                model2.getMocktest().setMt_attempt_status(model.getStatus());
                                                model2.getMocktest().setMt_attempt_type(model.getType());
                                            } else if (model2.getMocktest().getMt_attempt_id() != null && model2.getMocktest().getMt_attempt_id().equals(-1L)) {
                                                model2.getMocktest().setMt_attempt_status(getResources().getString(R.string.attempt_now));
                                            }
                                            // Each element is stored back at its own loop
                                            // position, so the list keeps its order and contents
                                            // apart from the fields changed above.
                                            responseData.getData().getPackageMocks_free().set(rev_count, model2);
                                            rev_count++;
                                        }
                                    } else {
                                        // Same matching as the free branch, applied to the paid
                                        // list.
                                        for (MockPackageDetailModel model2 : responseData.getData().getPackage_mocks_paid()) {
                                            if (model.getMocktestId().equals(model2.getMocktestId())) {
                                                model2.getMocktest().setMt_attempt_id(model.getId());
                                                model2.getMocktest().setMt_attempt_pass(model.getPass());
                                                model2.getMocktest().setMt_attempt_percentage(model.getPercentage());
                                                model2.getMocktest().setMt_attempt_score(model.getScore());
                                                model2.getMocktest().setMt_attempt_status(model.getStatus());
                                                model2.getMocktest().setMt_attempt_type(model.getType());
                                            } else if (model2.getMocktest().getMt_attempt_id() != null && model2.getMocktest().getMt_attempt_id().equals(-1L)) {
                                                model2.getMocktest().setMt_attempt_status(getResources().getString(R.string.attempt_now));
                                            }
                                            responseData.getData().getPackage_mocks_paid().set(rev_count, model2);
                                            rev_count++;
                                        }
                                    }
                                }
                                // The paid path needs a non-empty cached list whose first item is
                                // not free. Otherwise the free list is shown.
                                if (mockPackageDetailModelList.size() > 0 && !mockPackageDetailModelList.get(0).getType().equalsIgnoreCase("free")) {

                                    // With no student package the list is locked.
                                    if (AppUtils.isEmpty(responseData.getData().getStudentMocktestPackages()))
                                        adapter.setLock(true);
                                    else {
                                        // Because rev_count is 0 after the loop, this locks only
                                        // when the first student package has a null checkout id,
                                        // and unlocks otherwise.
                                        adapter.setLock(responseData.getData().getStudentMocktestPackages().get(0).getCheckoutId() == null ? true : rev_count != 0);
                                    }

                                    // An empty has_rated only sets the HawkHandler review-popup
                                    // flag; this activity does not show the popup itself.
                                    if (AppUtils.isEmpty(responseData.getData().getHas_rated())) {
                                        HawkHandler.setReviewPopupShow(true);

                                    }

                                    Log.d("setExtraData", responseData.getData().getLive() + ":" + responseData.getData().getStart() + ":" + responseData.getData().getEnd());
                                    // Only the paid list reaches the adapter here. setExtraData is
                                    // called only in onCreate, with the cached package values.
                                    adapter.updateList(responseData.getData().getPackage_mocks_paid());
                                } else {
                                    if (AppUtils.isEmpty(responseData.getData().getHas_rated())) HawkHandler.setReviewPopupShow(true);

                                    adapter.updateList(responseData.getData().getPackageMocks_free());
                                }

                                // A positive enrolled count sets both fields and passes the
                                // pay-limit flag to the adapter.
                                if (responseData.getData().getIs_enrolled_count() > 0) {
                                    isPayLimitReached = true;
                                    isLock = true;
                                    adapter.isPayLimitReached(isPayLimitReached);
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        Log.d("response", "onFailure: " + t.getMessage());
                    }
                });
        }
    }
}
