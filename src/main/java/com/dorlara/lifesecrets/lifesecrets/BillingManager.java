/*
 * Sells the single in-app product "remove_ad" and records a completed purchase by writing the
 * preference "ShowAds" as false. The constructor connects, and an OK setup sets setupFinished and
 * runs queryProducts, which caches the SkuDetails that launchPurchase needs. Purchase results
 * reach onPurchasesUpdated because this object is the client's listener. Each purchase is
 * acknowledged when needed, then the "MainFragment" fragment is refreshed and a dialog shown. If
 * setup or details are missing, launchPurchase retries that step and shows an error dialog
 * instead.
 */
package com.dorlara.lifesecrets.lifesecrets;

import android.util.Log;

import androidx.fragment.app.Fragment;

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
import com.dorlara.lifesecrets.lifesecrets.fragments.MainFragment;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    private static String TAG = "BillingManager";
    private BillingClient billingClient;
    private MainActivity activity;

    /**
     * Null until a product query returns an entry with SKU "remove_ad".
     */
    private SkuDetails removeAdsDetails;
    /**
     * Set true after any query response, even an error or an empty list.
     */
    private boolean productsLoaded;
    /**
     * Set true only by an OK setup callback; the disconnect callback only logs and leaves it true.
     */
    private boolean setupFinished = false;

    public BillingManager(MainActivity activity) {
        this.activity = activity;
        startConnection();
    }

    static String getTag() {
        return TAG;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        logResult("onPurchasesUpdated", billingResult);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i(TAG, "User canceled purchase");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            disableAdsAndRefresh();
            showDialog(R.string.ads_already_bought, R.string.ads_already_owned);
        }
    }

    /**
     * Writes ShowAds=false before asking the main fragment to update its ad visibility.
     */
    private void disableAdsAndRefresh() {
        SharedPrefsUtil.putPrefBoolean(activity, "ShowAds", false);
        refreshFragment();
    }

    /**
     * Only PURCHASED turns ads off; a PENDING purchase is just logged, leaving ads on.
     */
    private void handlePurchase(Purchase purchase) {
        Log.i(TAG, "handlePurchase invoked with purchase status code: " + purchase.getPurchaseState());
        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
            Log.i(TAG, "Purchase state is PURCHASES");
            SharedPrefsUtil.putPrefBoolean(activity, "ShowAds", false);
            // Acknowledgement is requested only when missing. Its callback logs without checking
            // the result, and ads are turned off without waiting for it.
            if(!purchase.isAcknowledged()){
                AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                builder.setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams params = builder.build();
                billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        Log.i(getTag(), "Purchase is acknowledge");
                    }
                });
            }
            disableAdsAndRefresh();
            showDialog(R.string.ads_purchased, R.string.ads_congratulations);
        } else if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Log.i(TAG, "Purchase state is PANDING");
        }
    }

    /**
     * Builds a new client on each call and replaces the field, so a retry from launchPurchase
     * opens a new connection.
     */
    public void startConnection() {
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        // The Play Billing builder rejects a client built without this; it is also what lets
        // handlePurchase see PENDING purchases.
        builder.enablePendingPurchases();
        builder.setListener(this);

        billingClient = builder.build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                logResult("onBillingSetupFinished", billingResult);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    setupFinished = true;
                    queryProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(getTag(), "Error: BillingServiceDisconnected!");
            }
        });
    }

    /**
     * Uses the tag MainActivity gives MainFragment; if no fragment has it, or it is another type,
     * nothing happens.
     */
    private void refreshFragment() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("MainFragment");
        if (fragment instanceof MainFragment) ((MainFragment) fragment).updateAdsVisibility();
    }

    /**
     * Example for an OK setup: "onBillingSetupFinished invoked with status code: <code>; text
     * status code: Ok; debug message: <text>".
     */
    private void logResult(String message, BillingResult billingResult) {
        Log.i(TAG, message + " invoked with status code: " + billingResult.getResponseCode() + "; text status code: " +
                billingResponseName(billingResult) + "; debug message: " + billingResult.getDebugMessage());
    }

    /**
     * Asynchronous query for the one SKU "remove_ad" of type "inapp". Only a matching entry is
     * kept, so a failed or empty response leaves removeAdsDetails unchanged.
     */
    private void queryProducts() {
        List<String> skuList = new ArrayList<>();
        skuList.add("remove_ad");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);
        params.setType("inapp");

        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                logResult("queryProducts_onSkuDetailsResponse", billingResult);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (SkuDetails details : list) {
                        String sku = details.getSku();
                        String price = details.getPrice();

                        if("remove_ad".equals(sku)){
                            removeAdsDetails = details;
                        }
                    }
                }
                productsLoaded = true;
            }
        });
    }

    /**
     * Without a finished setup it reconnects, and without cached details it requeries; both cases
     * show the error dialog, so the user must try again. Otherwise it starts the flow and logs
     * only the immediate launch result; the outcome arrives later in onPurchasesUpdated.
     */
    public void launchPurchase() {
        if (!setupFinished) {
            startConnection();
            showPurchaseError();
        } else if (removeAdsDetails == null) {
            queryProducts();
            showPurchaseError();
        } else {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(removeAdsDetails)
                    .build();

            logResult("launchBillingFlow", billingClient.launchBillingFlow(activity, flowParams));
        }
    }

    /**
     * OK maps to "Ok" and any code not listed to an empty string.
     */
    private String billingResponseName(BillingResult billingResult){
        switch(billingResult.getResponseCode()){
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return "BILLING_UNAVAILABLE";
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return "DEVELOPER_ERROR";
            case BillingClient.BillingResponseCode.ERROR:
                return "ERROR";
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return "FEATURE_NOT_SUPPORTED";
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return "ITEM_ALREADY_OWNED";
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return "ITEM_NOT_OWNED";
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return "ITEM_UNAVAILABLE";
            case BillingClient.BillingResponseCode.OK:
                return "Ok";
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return "SERVICE_DISCONNECTED";
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                return "SERVICE_TIMEOUT";
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return "SERVICE_UNAVAILABLE";
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return "USER_CANCELED";
            default: return "";
        }
    }

    /**
     * Exceptions from showing the dialog are logged, not thrown, so they don't escape the billing
     * callbacks that call this.
     */
    private void showDialog(int title, int message){
        try {
            DialogHelper.showTitledDialog(activity, title, message);
        } catch (Exception ex) {
            Log.e(TAG, "Error opening dialog, details: " + ex);
        }
    }

    private void showPurchaseError() {
        showDialog(R.string.purchase_error_title, R.string.purchase_error_message);
    }
}
