/*
 * Runs the purchase screen for one ad-removal product and three donation products. onCreate
 * chooses which product IDs to query and binds the store's billing service, which is used for
 * consuming donations. It also connects a BillingClient; once setup succeeds, loadAllSkus fetches
 * product details and wires each button to launch its billing flow. Results arrive in
 * onPurchasesUpdated, which passes purchased items to handlePurchase. handlePurchase stores,
 * acknowledges or consumes each item and updates the static PURCHASED flag and
 * Constants.NOT_PURCHASED.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

public class InAppPurchaseActivity extends AppCompatActivity implements PurchasesUpdatedListener{

    /**
     * Product IDs sent to the store. SKU1 is acknowledged and remembered in preferences, while the
     * other three go through consumePurchase in handlePurchase.
     */
    public static final String SKU1 = "cite_generator_remove_ads";
    public static final String SKU2 = "applaud_support_us";
    public static final String SKU3 = "coffee_support_us";
    public static final String SKU4 = "changeable_support_us";

    /**
     * Null until onServiceConnected runs and again after a disconnect. handlePurchase calls it for
     * donation items.
     */
    IInAppBillingService inAppBillingService;
    BillingClient billingClient;

    // Donations are consumed through the store's billing service, bound while this screen lives.
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            inAppBillingService = IInAppBillingService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            inAppBillingService = null;
        }
    };

    ImageView imageView;

    TextView disclaimerTv;

    View parentView;

    Button removeAds;
    Button donate;
    Button applaudButton;
    Button coffeeButton;
    Button beerButton;
    Button rateUs;

    /**
     * 1 means purchased and 0 means not purchased; a new process starts at 0. Purchase successes
     * set it to 1 and most failure codes set it to 0. It is never loaded back from preferences
     * here.
     */
    public static int PURCHASED;

    /**
     * Null until a failure sets it. DEVELOPER_ERROR sets "1", and ERROR or ITEM_NOT_OWNED set "2".
     * dynamicSnackbar reads it when the user taps Contact Us.
     */
    String errorCode;

    /**
     * Product IDs to query, filled in onCreate before setupBillingClient, so the query in
     * loadAllSkus sees the final list.
     */
    List skuList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_purchase);

        disclaimerTv = findViewById(R.id.disclaimer_tv);

        imageView = findViewById(R.id.in_app_thank_you);

        removeAds = (Button) findViewById(R.id.in_app_remove_ads);
        // Stays disabled until loadAllSkus receives details for SKU1.
        removeAds.setEnabled(false);

        donate = (Button) findViewById(R.id.in_app_donate_app);
        applaudButton = findViewById(R.id.in_app_applaud);
        coffeeButton = findViewById(R.id.in_app_coffee);
        beerButton = findViewById(R.id.in_app_beer);


        // The three donation buttons stay hidden until donate is tapped.
        applaudButton.setVisibility(View.GONE);
        coffeeButton.setVisibility(View.GONE);
        beerButton.setVisibility(View.GONE);

        disclaimerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDisclaimer();
            }
        });

        // Enabled by loadAllSkus as soon as details for any of the three donation products arrive.
        donate.setEnabled(false);

        donate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    applaudButton.setVisibility(View.VISIBLE);
                    coffeeButton.setVisibility(View.VISIBLE);
                    beerButton.setVisibility(View.VISIBLE);
            }
        });

        rateUs = (Button) findViewById(R.id.in_app_rate_app);

        parentView = findViewById(R.id.in_app_constraint_layout_parent);

        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateUs();
            }
        });

        // If the remove-ads flag was saved earlier, SKU1 is left out of the query, so removeAds
        // never gets enabled or a click listener.
        if(getBoolFromPref(this,"myPref", "cite_generator_remove_ads")){
            Toast.makeText(this, "Restored your purchase", Toast.LENGTH_SHORT).show();
            Log.d("SharedPrefs","Restored purchases");
        } else {
            skuList.add(SKU1);
        }

        skuList.add(SKU2);
        skuList.add(SKU3);
        skuList.add(SKU4);

        // Android 5.0 and later reject implicit service intents for bindService, so the intent
        // names the store package explicitly.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        setupBillingClient();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only if onServiceConnected has delivered a service.
        if (inAppBillingService != null) {
            unbindService(serviceConnection);
        }
    }

    private void setupBillingClient() {
        // Passing this activity as the listener routes every purchase result to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(InAppPurchaseActivity.this).enablePendingPurchases().setListener(InAppPurchaseActivity.this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Products are loaded only after a successful setup. Any other result, or a later
                // disconnect (whose handler is empty), leaves the purchase and donate buttons
                // disabled.
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    loadAllSkus();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void loadAllSkus() {
        if(billingClient.isReady()){
            // Every ID is queried as a one-time in-app product (INAPP), not a subscription.
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                        // Each returned product is matched by ID. A product the store omits leaves
                        // its button without a listener, and IDs outside the four constants are
                        // ignored. The loop variable is final, so each click listener launches the
                        // flow for the product it was matched to.
                        for(final SkuDetails skuDetails : list){
                            if(skuDetails.getSku().equals(SKU1)){
                                removeAds.setEnabled(true);
                                removeAds.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                        billingClient.launchBillingFlow(InAppPurchaseActivity.this, billingFlowParams);
                                    }
                                });
                            } else if(skuDetails.getSku().equals(SKU2)){
                                // Any one donation product arriving enables donate, even if the
                                // other two are missing.
                                donate.setEnabled(true);
                                applaudButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                        billingClient.launchBillingFlow(InAppPurchaseActivity.this, billingFlowParams);
                                    }
                                });
                            } else if (skuDetails.getSku().equals(SKU3)) {
                                donate.setEnabled(true);
                                coffeeButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                        billingClient.launchBillingFlow(InAppPurchaseActivity.this, billingFlowParams);
                                    }
                                });
                            } else if (skuDetails.getSku().equals(SKU4)) {
                                donate.setEnabled(true);
                                beerButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                        billingClient.launchBillingFlow(InAppPurchaseActivity.this, billingFlowParams);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // For example, an OK result with two purchases, one PURCHASED and one PENDING, sends only
        // the first to handlePurchase, shows one toast, sets PURCHASED to 1 and plays the
        // thank-you animation. Response codes not listed in this switch change nothing.
        int responseCode = billingResult.getResponseCode();
        switch(responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if(list != null){
                    boolean completed = false;
                    for(Purchase purchase : list){
                        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                            handlePurchase(purchase);
                            completed = true;
                        }
                    }
                    if(completed){
                        Toast.makeText(this, "Thank you for purchasing. You are the best!", Toast.LENGTH_SHORT).show();
                        PURCHASED = 1;
                        changeAnimation();
                    }
                }
                break;
            // Same handling as OK, with a different message. A null list here is treated as a
            // refunded item and clears PURCHASED.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                if(list != null){
                    boolean completed = false;
                    for(Purchase purchase : list){
                        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                            handlePurchase(purchase);
                            completed = true;
                        }
                    }
                    if(completed){
                        PURCHASED = 1;
                        Toast.makeText(this, "Restored your previous purchase", Toast.LENGTH_SHORT).show();
                        changeAnimation();
                    }
                } else {
                    PURCHASED = 0;
                    Toast.makeText(this, "You may have recently applied for a refund. Please try again later!", Toast.LENGTH_SHORT).show();
                }
                break;
            // This and the failure branches below change PURCHASED only. Constants.NOT_PURCHASED
            // keeps its value, because only handlePurchase updates it.
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                Toast.makeText(this, "Billing unavailable. Please try later", Toast.LENGTH_SHORT).show();
                PURCHASED = 0;
                break;
            // Both DEVELOPER_ERROR and ERROR set errorCode before calling dynamicSnackbar, so the
            // Contact Us email subject shows which case occurred.
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                errorCode = "1";
                PURCHASED = 0;
                dynamicSnackbar("We are facing some technical difficulties. Please contact us.");
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                Toast.makeText(this, "This feature is not supported on your phone", Toast.LENGTH_SHORT).show();
                PURCHASED = 0;
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                Toast.makeText(this, "This item is unavailable", Toast.LENGTH_SHORT).show();
                PURCHASED = 0;
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                Toast.makeText(this, "Service disconnected. Please try again!", Toast.LENGTH_SHORT).show();
                PURCHASED = 0;
                break;
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                Toast.makeText(this, "Timed out waiting for a response. Please try again!", Toast.LENGTH_SHORT).show();
                PURCHASED = 0;
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                Toast.makeText(this, "Service unavailable. Please contact Google for further support", Toast.LENGTH_SHORT).show();
                PURCHASED = 0;
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Toast.makeText(this, "Purchase cancelled", Toast.LENGTH_SHORT).show();
                PURCHASED = 0;
                break;
            case BillingClient.BillingResponseCode.ERROR:
                errorCode = "2";
                PURCHASED = 0;
                dynamicSnackbar("Please try later. If problem persists, please contact us.");
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                PURCHASED = 0;
                errorCode = "2";
                dynamicSnackbar("Please purchase again. If any amount has been deducted, then contact us for a refund");
                break;
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Repeats the caller's state check, so a pending or unknown purchase passed in directly is
        // ignored.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        String SKU = purchase.getSku();

        // The donation cases fall through into one another.
        switch (SKU){
            case SKU1:
                // Storing the flag makes the next onCreate show "Restored your purchase" and leave
                // SKU1 out of the query.
                setBoolInPref(this, "myPref", "cite_generator_remove_ads", true);
                PURCHASED = 1;
                // Acknowledges only once per purchase. The response is ignored, so a failed
                // acknowledgement shows nothing to the user.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        }
                    });
                }
                break;
            case SKU2:
                // A RemoteException from the bound service is logged and reported with a toast; it
                // does not stop the method.
                try {
                    inAppBillingService.consumePurchase(2, getPackageName(), purchase.getPurchaseToken());
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "We are facing some technical" +
                            "difficulties with this purchase", Toast.LENGTH_SHORT).show();
                }
            case SKU3:
                try {
                    inAppBillingService.consumePurchase(3, getPackageName(), purchase.getPurchaseToken());
                } catch(RemoteException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "We are facing some technical" +
                            "difficulties with this purchase", Toast.LENGTH_SHORT).show();
                }
            case SKU4:
                try {
                    inAppBillingService.consumePurchase(4, getPackageName(), purchase.getPurchaseToken());
                } catch(RemoteException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "We are facing some technical" +
                            "difficulties with this purchase", Toast.LENGTH_SHORT).show();
                }
                // Marks the user as a supporter after the donation consumption calls.
                PURCHASED = 1;
                break;
        }
        // Screens opened from now on read this to leave out their ads.
        Constants.NOT_PURCHASED = (PURCHASED == 0);
    }

    /**
     * apply writes to disk asynchronously, but the in-memory value is updated at once, so
     * getBoolFromPref in this process sees it immediately.
     */
    private void setBoolInPref(Context context, String prefName, String key, Boolean isPurchased){
        SharedPreferences sp = context.getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key,isPurchased);
        editor.apply();
    }

    /**
     * Returns false when the key has never been written. Being static, it can be called without an
     * activity instance.
     */
    public static Boolean getBoolFromPref(Context context, String prefName, String key){
        SharedPreferences sp = context.getSharedPreferences(prefName, MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public void rateUs() {
        // Opens the app's store page through whatever app handles this web link.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=jalvolio.sucharithavenkatesh.com.citationgenerator");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void dynamicSnackbar(String msg){
        // Anchored to the screen's root layout, with a long duration so the user has time to tap
        // Contact Us.
        Snackbar snackbar = Snackbar.make(parentView, msg, Snackbar.LENGTH_LONG);
        snackbar.setAction("Contact Us", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a mailto intent with the current errorCode in the subject and shows a
                // chooser so the user can pick an email app.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@example.com", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Error Code: " + errorCode);
                intent.putExtra(Intent.EXTRA_TEXT, "Hi, I'm facing some issue with the purchase. Please help me accordingly. Thanks in advance!");
                startActivity(Intent.createChooser(intent, "Send email using"));
            }
        });
        snackbar.show();
    }

    /**
     * Fades out the thank-you image. Only when that fade ends does it swap in the gradient
     * drawable and fade it back in, so the swap is never seen mid-fade.
     */
    public void changeAnimation(){
        final Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        imageView.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation fadeIn  = AnimationUtils.loadAnimation(InAppPurchaseActivity.this, R.anim.fade_in);
                imageView.setImageDrawable(ContextCompat.getDrawable(InAppPurchaseActivity.this, R.drawable.thank_you_gradient));
                imageView.startAnimation(fadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Finishing here means this screen is gone while the disclaimer is shown. DisclaimerActivity's
     * back and up handlers restart this activity instead of returning to it.
     */
    public void openDisclaimer(){
        Intent intent = new Intent(InAppPurchaseActivity.this, DisclaimerActivity.class);
        startActivity(intent);
        finish();
    }
}
