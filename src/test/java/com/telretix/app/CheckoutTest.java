/*
 * Tests buying an e-book package: Buy now on the package screen opens a checkout dialog, and its
 * button starts the payment flow, whose result is set per test through PayUmoneyFlowManager.
 * Before each test, the e-book tests' sign-in sets up the server and user 1, and failure is made
 * the default result. The checks read the server's transactions, purchases and checkouts
 * collections, the toasts shown, and the state of the buttons on the package and list screens.
 */
package com.telretix.app;

import static com.telretix.app.AppTestSupport.followNext;
import static com.telretix.app.AppTestSupport.visibleTexts;
import static com.telretix.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.telretix.app.ebook.Activity.ViewAllEBookActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** Buying an e-book package through the checkout dialog, the billing stand-in and the payment confirm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class CheckoutTest {

    @Before
    public void signedIn() throws Exception {
        // Reuses the e-book tests' setup, so the same data and signed-in user 1 apply here.
        new EbookTest().signedIn();
        // Failure is the default payment result, so only the tests that set success buy anything.
        PayUmoneyFlowManager.setNextResultForTest(TransactionResponse.TransactionStatus.FAILED);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * A purchase counts only for user 1, for type ebook, and for this package id, which is
     * compared as a string.
     */
    private static boolean bought(String packageId) {
        return StubServer.store().list("purchases").stream().anyMatch(p -> p.get("user_id").getAsLong() == 1
                && p.get("type").getAsString().equals("ebook") && p.get("type_id").getAsString().equals(packageId));
    }

    /** The shown checkout dialog (the progress dialog shows before it). */
    private static Dialog checkoutDialog() {
        // The check for btn_chk_out tells the checkout dialog apart from the progress dialog that
        // is shown before it, since both are in turn the latest dialog.
        waitUntil("the checkout dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_chk_out) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Buy now on the package screen, then check out in the dialog it shows. */
    private static Activity checkOut(String packageId) {
        Activity screen = EbookTest.packageScreen(packageId);
        // Buy now is shown once the package details have loaded.
        waitUntil("the package", () -> visibleTexts(screen).contains("Buy now"));
        screen.findViewById(R.id.btn_buy_now).performClick();
        Dialog dialog = checkoutDialog();
        assertEquals("Ebook Package", ((TextView) dialog.findViewById(R.id.tv_caption)).getText().toString());
        // The total is shown after a leading " : ", as an amount with two decimals.
        assertEquals(" : \u20B9199.00", ((TextView) dialog.findViewById(R.id.tv_total)).getText().toString());
        dialog.findViewById(R.id.btn_chk_out).performClick();
        return screen;
    }

    @Test
    public void unpaidAnswerKeepsThePackageLocked() {
        // With the default failure result, the server records one failed transaction and no
        // purchase, the book keeps its UNLOCK button, and Buy now stays visible.
        Activity screen = checkOut("601");
        waitUntil("the payment answer", () -> ShadowToast.showedToast("Payment Failed, Please try again!!!"));
        List<JsonObject> transactions = StubServer.store().list("transactions");
        assertEquals(1, transactions.size());
        assertEquals("failed", transactions.get(0).get("status").getAsString());
        assertTrue(!bought("601"));
        assertEquals("UNLOCK", EbookTest.button(screen.findViewById(R.id.recycler_paid_ebooks), "Hydraulics").getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_buy_now).getVisibility());
    }

    @Test
    public void paidAnswerUnlocksThePackage() {
        // Success is set before checkout, so the payment flow started by the dialog returns it.
        PayUmoneyFlowManager.setNextResultForTest(TransactionResponse.TransactionStatus.SUCCESSFUL);
        Activity screen = checkOut("601");
        waitUntil("the payment answer", () -> ShadowToast.showedToast("Payment Success"));
        RecyclerView paid = screen.findViewById(R.id.recycler_paid_ebooks);
        // After the confirm, the paid list reloads, and the book's button changes from UNLOCK to
        // Read.
        waitUntil("the unlocked list", () -> EbookTest.titles(paid).contains("Hydraulics") && EbookTest.button(paid, "Hydraulics").getText().toString().equals("Read"));
        assertTrue(bought("601"));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_buy_now).getVisibility());
    }

    @Test
    public void paymentInThePaidListUnlocksThePackageScreenOnReturn() throws Exception {
        PayUmoneyFlowManager.setNextResultForTest(TransactionResponse.TransactionStatus.SUCCESSFUL);
        // The package screen gets a controller of its own, so that it can be paused and resumed
        // after the list screen closes.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                com.telretix.app.ebook.Activity.EBookPackageDtlActivity.class,
                new android.content.Intent().putExtra("package_id", "601")).setup();
        Activity screen = controller.get();
        waitUntil("the package", () -> visibleTexts(screen).contains("Buy now"));
        // The paid list's view-all opens the list screen, where a locked book's button starts the
        // same checkout.
        screen.findViewById(R.id.txtpaid_view_all).performClick();
        Activity all = followNext(screen);
        assertTrue(all instanceof ViewAllEBookActivity);
        RecyclerView list = all.findViewById(R.id.recycle_ebook);
        waitUntil("the paid e-books", () -> EbookTest.titles(list).size() == 2);
        EbookTest.button(list, "Hydraulics").performClick();
        checkoutDialog().findViewById(R.id.btn_chk_out).performClick();
        waitUntil("the unlocked list", () -> EbookTest.titles(list).contains("Hydraulics") && EbookTest.button(list, "Hydraulics").getText().toString().equals("Read"));

        // Back from the list, pausing and resuming the package screen stands for returning to it;
        // the screen must reload and show the package as bought.
        all.onBackPressed();
        controller.pause().resume();
        waitUntil("the package unlocked", () -> screen.findViewById(R.id.btn_buy_now).getVisibility() == View.GONE
                && EbookTest.titles(screen.findViewById(R.id.recycler_paid_ebooks)).contains("Hydraulics")
                && EbookTest.button(screen.findViewById(R.id.recycler_paid_ebooks), "Hydraulics").getText().toString().equals("Read"));
    }

    @Test
    public void checkoutStopsOfflineAndAtAFailedOrder() {
        Activity screen = EbookTest.packageScreen("601");
        waitUntil("the package", () -> visibleTexts(screen).contains("Buy now"));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, Buy now opens no dialog and sends no checkout request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btn_buy_now).performClick();
        // A condition that is already true only idles the main looper once, so any posted work
        // runs before the checks.
        waitUntil("nothing", () -> true);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(StubServer.store().list("checkouts").isEmpty());

        // Back online, the package is removed from the server's data, so the order request is
        // answered with the unavailable message.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        StubServer.store().list("ebook_packages").removeIf(p -> p.get("id").getAsInt() == 601);
        screen.findViewById(R.id.btn_buy_now).performClick();
        waitUntil("the order's answer", () -> ShadowToast.showedToast("This item is no longer available"));
        // The latest dialog is then not the checkout dialog, which shows that the order stopped
        // before checkout.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_chk_out));
    }
}
