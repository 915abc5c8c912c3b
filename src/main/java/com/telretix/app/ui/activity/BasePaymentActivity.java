/*
 * Runs a package purchase through the PayUmoney SDK on behalf of subclass activities. A subclass
 * first calls setActivityType to record itself and the package and to prepare the payment builder.
 * It then calls call_get_transaction_id, which fetches checkout data from the server and shows a
 * ProceedToCheckoutDialog. Choosing checkout fills the payment params from that data, signs them
 * with a SHA-512 hash and launches the SDK flow, whose result returns in onActivityResult and is
 * posted to the server as a PaymentConfirmationRequest. The fields carry state between these
 * steps: the builder, the environment, the fetched checkout model and the open dialog.
 */
package com.telretix.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.telretix.app.R;
import com.telretix.app.app.AppEnvironment;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.common.payment.package_checkout.PackageCheckoutDataModel;
import com.telretix.app.common.payment.package_checkout.PackageCheckoutResponseModel;
import com.telretix.app.ebook.Activity.EBookPackageDtlActivity;
import com.telretix.app.ebook.Activity.ViewAllEBookActivity;
import com.telretix.app.mocktest.activity.MockPackageDetailActivity;
import com.telretix.app.mocktest.activity.ViewAllMockTestActivity;
import com.telretix.app.mocktest.util.ProceedToCheckoutDialog;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.request.PaymentConfirmationRequest;
import com.telretix.app.response.login.CommonBaseResponse;
import com.telretix.app.response.payment.PaymentStatusBaseResponse;
import com.telretix.app.response.payment.PaymentStatusResponse;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.NetworkUtil;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the dialog listener so the checkout and cancel buttons call back into this class;
 * builder and appEnvironment stay null until setActivityType has run, so it must come first.
 */
public class BasePaymentActivity extends AppCompatActivity implements ProceedToCheckoutDialog.DialogInterfaceListener {


    /**
     * Set by setActivityType and used as the Context for toasts, the progress dialog, network
     * checks and the checkout dialog. Its runtime type also picks which refresh hook runs after a
     * successful payment.
     */
    BasePaymentActivity basePaymentActivity;
    private PayUmoneySdkInitializer.PaymentParam.Builder builder;
    private PayUmoneySdkInitializer.PaymentParam paymentParam;
    private AppEnvironment appEnvironment;
    /**
     * Reply from call_get_transaction_id, kept so onCheckOutClicked can start payment with its
     * data; it stays null until that request returns 200.
     */
    PackageCheckoutResponseModel package_Checkout_Response_Model;

    ProceedToCheckoutDialog viewDetailDialog;
    /**
     * package_id is sent to getPackageTxnId, while package_name is only shown in the checkout
     * dialog.
     */
    private Long package_id;
    private String package_name;

    /**
     * Each call creates a fresh builder, discarding any earlier params. It sets the application
     * environment to PRODUCTION and reads it back, so the later debug flag, merchant key, merchant
     * id and salt all come from that environment.
     */
    public void setActivityType(BasePaymentActivity basePaymentActivity, Long package_id, String package_name) {
        this.basePaymentActivity = basePaymentActivity;
        this.package_id = package_id;
        this.package_name = package_name;
        builder = new PayUmoneySdkInitializer.PaymentParam.Builder();
        ((PathshalaApplication) getApplication()).setAppEnvironment(AppEnvironment.PRODUCTION);
        appEnvironment = ((PathshalaApplication) getApplication()).getAppEnvironment();
    }


    public void startPayment(PackageCheckoutDataModel packageCheckoutDataModel) {
        // Amount, txn id, contact details and callback URLs are all taken from the server's
        // payudata. The ten udf fields are set to empty strings, so each udf segment in the
        // merchant hash is empty.
        builder.setAmount(packageCheckoutDataModel.getPayudata().getAmount())
                .setTxnId(packageCheckoutDataModel.getPayudata().getTxnid())
                .setPhone(packageCheckoutDataModel.getPayudata().getPhone())
                .setProductName(packageCheckoutDataModel.getPayudata().getProductinfo())
                .setFirstName(packageCheckoutDataModel.getPayudata().getFirstname())
                .setEmail(packageCheckoutDataModel.getPayudata().getEmail())
                .setsUrl(packageCheckoutDataModel.getPayudata().getSurl())
                .setfUrl(packageCheckoutDataModel.getPayudata().getFurl())
                .setUdf1("")
                .setUdf2("")
                .setUdf3("")
                .setUdf4("")
                .setUdf5("")
                .setUdf6("")
                .setUdf7("")
                .setUdf8("")
                .setUdf9("")
                .setUdf10("")
                .setIsDebug(appEnvironment.debug())
                .setKey(appEnvironment.merchantKey())
                .setMerchantId(appEnvironment.merchantID());

        // An exception from build, hashing or the SDK launch is only logged, and the payment flow
        // is not started.
        try {
            paymentParam = builder.build();
            // Hashing has to follow build because it reads the built params map; it attaches the
            // merchant hash to the same object and returns it.
            paymentParam = calculateServerSideHashAndInitiatePayment(paymentParam);

            // The progress dialog is closed just before control passes to the SDK screen, whose
            // outcome comes back through onActivityResult.
            PathshalaApplication.getInstance().dismissProgressDialog();
            PayUmoneyFlowManager.startPayUMoneyFlow(paymentParam, this, R.style.AppTheme_default, false);
        } catch (Exception e) {
            Log.e("Test", " error s " + e.toString());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the payment request code with RESULT_OK and non-null data is handled; any other
        // result is passed to super alone.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
            String payuResponse = transactionResponse.getPayuResponse();
            // Gson parses the raw gateway response, and its result object supplies the fields that
            // are copied into the confirmation.
            PaymentStatusBaseResponse paymentStatusBaseResponse = new Gson().fromJson(payuResponse, PaymentStatusBaseResponse.class);
            if (transactionResponse.getPayuResponse() != null && paymentStatusBaseResponse != null) {
                PaymentStatusResponse paymentStatusResponse = paymentStatusBaseResponse.getResult();
                PaymentConfirmationRequest paymentConfirmationRequest = new PaymentConfirmationRequest();
                boolean serviceResponse = false;
                // The SDK's transaction status sets both the status string sent to the server and
                // the serviceResponse flag, which later chooses between the success and failure
                // toast. A failed payment is still reported to the server.
                if (transactionResponse.getTransactionStatus() != null
                        && transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {
                    paymentConfirmationRequest.setTxnStatus("SUCCESS");
                    serviceResponse = true;
                } else {
                    paymentConfirmationRequest.setTxnStatus("FAILED");
                }
                // When the parsed result is null, nothing is sent and no message is shown.
                if (paymentStatusResponse != null) {
                    paymentConfirmationRequest.setTxnid(paymentStatusResponse.getTxnid());
                    paymentConfirmationRequest.setMihpayid(paymentStatusResponse.getMihpayid());
                    paymentConfirmationRequest.setFirstname(paymentStatusResponse.getFirstname());
                    paymentConfirmationRequest.setEmail(paymentStatusResponse.getEmail());
                    paymentConfirmationRequest.setPhone(paymentStatusResponse.getPhone());
                    paymentConfirmationRequest.setAmount(paymentStatusResponse.getAmount());
                    // A blank discount is sent as "0". For example, " " trims to "" and becomes
                    // "0", while "10.00" passes through unchanged.
                    paymentConfirmationRequest.setDiscount(paymentStatusResponse.getDiscount().trim().equals("") ? "0" : paymentStatusResponse.getDiscount());
                    paymentConfirmationRequest.setNetAmountDebit(paymentStatusResponse.getNetAmountDebit());
                    paymentConfirmationRequest.setStatus(paymentStatusResponse.getStatus());
                    paymentConfirmationRequest.setUnMappedStatus(paymentStatusResponse.getUnmappedstatus());
                    paymentConfirmationRequest.setPlatform("mobile");

                    // Without a network the confirmation is not sent and no message appears.
                    if (NetworkUtil.checkNetworkStatus(BasePaymentActivity.this)) {
                        PathshalaApplication.getInstance().showProgressDialog(BasePaymentActivity.this);
                        paymentConfirmation(paymentConfirmationRequest, serviceResponse);
                    }
                }
            }
        }
    }


    /**
     * Posts the confirmation and dismisses the progress dialog in both callbacks. A 200 reply
     * shows success and triggers the subclass refresh when serviceResponse is true, or a retry
     * message when it is false. Any other code shows a contact-support message.
     */
    public void paymentConfirmation(PaymentConfirmationRequest request, boolean serviceResponse) {
        Call<Object> call = CommunicationManager.getInstance().package_payment_confirm(request);
        if (call != null) {
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    PathshalaApplication.getInstance().dismissProgressDialog();
                    if (response != null && response.code() == 200) {
                        if (serviceResponse) {
                            Toast.makeText(basePaymentActivity, "Payment Success", Toast.LENGTH_SHORT).show();
                            // The instanceof chain calls Refresh_onPaymentDone on one of four
                            // activity types; any other subclass gets only the toast.
                            if (basePaymentActivity instanceof MockPackageDetailActivity) {
                                ((MockPackageDetailActivity) basePaymentActivity).Refresh_onPaymentDone();
                            } else if (basePaymentActivity instanceof ViewAllMockTestActivity) {
                                ((ViewAllMockTestActivity) basePaymentActivity).Refresh_onPaymentDone();
                            } else if (basePaymentActivity instanceof ViewAllEBookActivity) {
                                ((ViewAllEBookActivity) basePaymentActivity).Refresh_onPaymentDone();
                            } else if (basePaymentActivity instanceof EBookPackageDtlActivity) {
                                ((EBookPackageDtlActivity) basePaymentActivity).Refresh_onPaymentDone();
                            }
                        } else {
                            Toast.makeText(basePaymentActivity, "Payment Failed, Please try again!!!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(basePaymentActivity, "Something went wrong, please contact support", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    PathshalaApplication.getInstance().dismissProgressDialog();
                    // A transport failure shows the throwable's localized message as the toast.
                    Toast.makeText(basePaymentActivity, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Reads the built params map by the exact keys used below. A missing key is concatenated as
     * the text "null", which changes the hashed string.
     */
    @NonNull
    public PayUmoneySdkInitializer.PaymentParam calculateServerSideHashAndInitiatePayment(
            final PayUmoneySdkInitializer.PaymentParam paymentParam) {

        HashMap<String, String> params = paymentParam.getParams();

        // key|txnid|amount|productInfo|firstName|email|udf1..udf5||||||salt
        String hash = hashCal(params.get("key") + "|"
                + params.get("txnid") + "|"
                + params.get("amount") + "|"
                + params.get("productInfo") + "|"
                + params.get("firstName") + "|"
                + params.get("email") + "|"
                + params.get("udf1") + "|"
                + params.get("udf2") + "|"
                + params.get("udf3") + "|"
                + params.get("udf4") + "|"
                + params.get("udf5") + "||||||"
                + appEnvironment.salt());

        // Mutates the passed param in place, so the caller's object and the returned one are the
        // same.
        paymentParam.setMerchantHash(hash);

        return paymentParam;
    }

    /**
     * Requests a transaction id for package_id and course_type. A 200 reply stores the body and
     * opens the checkout dialog with the price, tax and discount, using the payudata amount as the
     * total. A 404 shows the server's message parsed from the error body, other codes show the
     * generic error string, and a network failure is only logged.
     */
    public void call_get_transaction_id(String course_type) {
        if (NetworkUtil.checkNetworkStatus(basePaymentActivity)) {
            PathshalaApplication.getInstance().showProgressDialog(basePaymentActivity);
            Call<PackageCheckoutResponseModel> call = CommunicationManager.getInstance().getPackageTxnId(package_id, course_type);
            if (call != null) {
                call.enqueue(new Callback<PackageCheckoutResponseModel>() {
                    @Override
                    public void onResponse(Call<PackageCheckoutResponseModel> call, Response<PackageCheckoutResponseModel> response) {
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        if (response != null && response.code() == 200) {
                            package_Checkout_Response_Model = response.body();
                            show_check_out_dialog(course_type, package_name, package_Checkout_Response_Model.getData().getCheckout().getPrice(), package_Checkout_Response_Model.getData().getCheckout().getTax(), package_Checkout_Response_Model.getData().getCheckout().getDiscount(), package_Checkout_Response_Model.getData().getPayudata().getAmount());
                        } else if (response != null && response.code() == 404) {
                            CommonBaseResponse commonBaseResponse = AppUtils.getErrorResponse(response.errorBody());
                            Toast.makeText(basePaymentActivity, commonBaseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(basePaymentActivity, getResources().getString(R.string.generic_error_msg), Toast.LENGTH_SHORT).show();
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

    /**
     * Builds a new dialog each time and replaces the field, passing this as the listener so its
     * buttons reach onCheckOutClicked and onCancelClicked.
     */
    public void show_check_out_dialog(String course_type, String package_name, String price, String tax, String discount, String total) {
        viewDetailDialog = new ProceedToCheckoutDialog(course_type, basePaymentActivity, package_name, price, tax, discount, total, this);
        viewDetailDialog.showDialog();
    }


    // SHA-512 digest of the string as lowercase hex
    public String hashCal(String str) {
        // getBytes uses the platform default charset, so the hash depends on that encoding for any
        // non-ASCII text.
        byte[] hashseq = str.getBytes();
        StringBuilder hexString = new StringBuilder();
        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-512");
            algorithm.reset();
            algorithm.update(hashseq);
            byte[] messageDigest = algorithm.digest();
            for (byte aMessageDigest : messageDigest) {

                // Masking with 0xFF turns negative bytes into 0–255. For example, byte -1 gives
                // "ff", while byte 10 gives "a", which is padded to "0a" so every byte yields two
                // characters.
                String hex = Integer.toHexString(0xFF & aMessageDigest);
                if (hex.length() == 1)
                    hexString.append("0");
                hexString.append(hex);
            }

        } catch (NoSuchAlgorithmException nsa) {  }
        // For SHA-512's 64-byte digest the result is 128 lowercase hex characters.
        return hexString.toString();


    }

    @Override
    public void onCheckOutClicked() {
        // Payment starts only if the checkout model was fetched; the dialog is dismissed in either
        // case.
        if (package_Checkout_Response_Model != null) {
            startPayment(package_Checkout_Response_Model.getData());
        }
        viewDetailDialog.dismiss();
    }

    @Override
    public void onCancelClicked() {
        // Cancelling only closes the dialog, and the fetched checkout model stays in place.
        viewDetailDialog.dismiss();
    }
}
