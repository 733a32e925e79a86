/*
 * Drives the purchase screen under Robolectric and checks how billing answers reach the user:
 * stored flags, toasts, the snackbar's email, the store link and the disclaimer link. Ad
 * visibility is measured through the banner of a freshly built BookActivity, so a test sees the
 * effect of a purchase on another screen. PURCHASED and NOT_PURCHASED are static and outlive a
 * test, so forgetPurchase puts them back after each one. Robolectric gives each test fresh
 * preferences, so stored flags need no reset.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.BookActivity;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetPurchase() {
        // Without this reset, a purchase made in one test would hide the banner in every test that
        // runs after it.
        InAppPurchaseActivity.PURCHASED = 0;
        Constants.NOT_PURCHASED = true;
    }

    private static InAppPurchaseActivity open() {
        return Robolectric.buildActivity(InAppPurchaseActivity.class).setup().get();
    }

    /**
     * A new BookActivity with the "MLA" extra is built on each call, so the banner reflects the
     * purchase flags as they are at that moment.
     */
    private static int bannerVisibility() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookActivity.class).putExtra("citation", "MLA");
        BookActivity book = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        return book.findViewById(R.id.book_banner_adView).getVisibility();
    }

    @Test
    public void removeAdsIsOfferedAndTheStoreAnswersUnpaid() {
        InAppPurchaseActivity screen = open();
        View removeAds = screen.findViewById(R.id.in_app_remove_ads);
        assertTrue(removeAds.isEnabled());

        // With no purchase queued, the test expects the billing-unavailable toast, nothing stored
        // and the banner still shown.
        removeAds.performClick();

        assertEquals("Billing unavailable. Please try later", ShadowToast.getTextOfLatestToast());
        assertFalse(InAppPurchaseActivity.getBoolFromPref(screen, "myPref", InAppPurchaseActivity.SKU1));
        assertEquals(View.VISIBLE, bannerVisibility());
    }

    @Test
    public void completedRemoveAdsPurchaseIsStoredAcknowledgedAndRemovesTheAds() {
        InAppPurchaseActivity screen = open();
        Purchase purchase = new Purchase(InAppPurchaseActivity.SKU1, "remove-ads-token");
        // The purchase is queued before the click so the flow the click starts reports this
        // remove-ads purchase back to the screen.
        BillingClient.reportOnNextFlow(purchase);

        screen.findViewById(R.id.in_app_remove_ads).performClick();

        assertTrue(InAppPurchaseActivity.getBoolFromPref(screen, "myPref", InAppPurchaseActivity.SKU1));
        assertTrue(purchase.isAcknowledged());
        // The screen must set the static flag as well as the stored preference, or the banner
        // check below would still see it shown in this process.
        assertEquals(1, InAppPurchaseActivity.PURCHASED);
        assertEquals("Thank you for purchasing. You are the best!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, bannerVisibility());
    }

    @Test
    public void storedPurchaseIsRestoredAtLaunch() {
        // Baseline: with no stored purchase the banner shows, so the GONE below comes from the
        // launch.
        assertEquals(View.VISIBLE, bannerVisibility());
        // commit writes synchronously, so the launch on the next line already sees the flag under
        // SKU1 in "myPref".
        app.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putBoolean(InAppPurchaseActivity.SKU1, true).commit();

        // The launch turns the stored flag into the static ones. Opening the purchase screen
        // afterwards must then report a restored purchase and disable the remove-ads button.
        MainActivityTest.launch();
        assertEquals(View.GONE, bannerVisibility());

        InAppPurchaseActivity screen = open();
        assertEquals("Restored your purchase", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.in_app_remove_ads).isEnabled());
    }

    @Test
    public void donationIsConsumedThroughTheBoundBillingService() {
        final List<String> consumed = new ArrayList<>();
        // This stub of the billing AIDL interface records each consume call as "apiVersion package
        // token" and answers 0.
        IInAppBillingService.Stub store = new IInAppBillingService.Stub() {
            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                consumed.add(apiVersion + " " + packageName + " " + purchaseToken);
                return 0;
            }
        };
        // This is the binding intent for the store's billing service. The shadow hands the stub to
        // whatever binds with it.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "BillingService"), store);
        ActivityController<InAppPurchaseActivity> controller = Robolectric.buildActivity(InAppPurchaseActivity.class).setup();
        // Idling the main looper delivers the service connection before the buttons are used.
        shadowOf(Looper.getMainLooper()).idle();
        InAppPurchaseActivity screen = controller.get();

        screen.findViewById(R.id.in_app_donate_app).performClick();
        View beer = screen.findViewById(R.id.in_app_beer);
        // The donate button must reveal the beer option before it can be clicked.
        assertEquals(View.VISIBLE, beer.getVisibility());
        BillingClient.reportOnNextFlow(new Purchase(InAppPurchaseActivity.SKU4, "beer-token"));
        beer.performClick();

        // The recorded call shows API version 4, the app's package and the token of the reported
        // purchase.
        assertEquals("[4 jalvolio.sucharithavenkatesh.com.citationgenerator beer-token]", consumed.toString());
        controller.destroy();
        // A single unbound connection after destroy shows the screen released its binding to the
        // service.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void eachFailedAnswerIsToldToTheUser() {
        InAppPurchaseActivity screen = open();
        // Each row pairs a response code with the toast the screen must show for it. The purchases
        // list passed in is null in every case.
        Object[][] answers = {
                {BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "This feature is not supported on your phone"},
                {BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "This item is unavailable"},
                {BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected. Please try again!"},
                {BillingClient.BillingResponseCode.SERVICE_TIMEOUT, "Timed out waiting for a response. Please try again!"},
                {BillingClient.BillingResponseCode.USER_CANCELED, "Purchase cancelled"},
                {BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, "You may have recently applied for a refund. Please try again later!"},
        };
        for (Object[] answer : answers) {
            // onPurchasesUpdated is called directly, as the billing client would call it, so no
            // store flow is needed.
            screen.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode((Integer) answer[0]).build(), null);
            assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void errorSnackbarOffersAnEmailWithTheErrorCode() {
        InAppPurchaseActivity screen = open();
        screen.onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR).build(), null);
        // The snackbar appears through the main looper, so the looper is idled before the action
        // view is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(android.support.design.R.id.snackbar_action).performClick();

        // The action starts a chooser, and the email intent rides inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("Error Code: 1", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateUsOpensTheStorePage() {
        InAppPurchaseActivity screen = open();
        screen.findViewById(R.id.in_app_rate_app).performClick();

        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the app's own id as its "id" query parameter.
        assertEquals(BuildConfig.APPLICATION_ID, store.getData().getQueryParameter("id"));
    }

    @Test
    public void disclaimerLinkShowsTheDisclaimerWithAWayBack() {
        // With the first run marked done, the disclaimer reached through the link must show
        // neither accept nor reject.
        app.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        InAppPurchaseActivity screen = open();
        screen.findViewById(R.id.disclaimer_tv).performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), link.getComponent().getClassName());

        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, link).setup().get();
        assertEquals(View.GONE, disclaimer.findViewById(R.id.accept_button).getVisibility());
        assertEquals(View.GONE, disclaimer.findViewById(R.id.reject_button).getVisibility());

        // Both ways back, the back key and the toolbar's second child view, must start the
        // purchase screen again.
        disclaimer.onBackPressed();
        assertEquals(InAppPurchaseActivity.class.getName(),
                shadowOf(disclaimer).getNextStartedActivity().getComponent().getClassName());

        // A new instance is built so the toolbar click is checked apart from the back-key result.
        DisclaimerActivity again = Robolectric.buildActivity(DisclaimerActivity.class, link).setup().get();
        android.support.v7.widget.Toolbar toolbar = again.findViewById(R.id.disclaimer_toolbar);
        toolbar.getChildAt(1).performClick();
        assertEquals(InAppPurchaseActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
