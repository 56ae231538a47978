/*
 * Runs one Google Play in-app purchase per SDK order through static shared state. init builds the
 * billing client and registers an order listener, and each order the platform reports starts buy,
 * either at once or, while the connection is still being set up, once setup finishes. buy queries
 * the single product set by setSkuGas and opens the purchase screen. The purchase result returns
 * to purchasesUpdatedListener, which consumes each purchase and passes its tokens with the stored
 * order number to payGooglePay. Every failure along the way ends in payFailed, and setSkuGas must
 * be called before an order arrives.
 */
package com.fenteria.fenteria.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.fenteria.fenteria.richsdk.FenteRiaSDKAction;
import com.fenteria.fenteria.richsdk.FenteRiaSDKOrderAction;
import com.fenteria.fenteria.richsdk.FenteRiaSDKOrderListener;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.utils.MLog;
import com.fenteria.fenteria.utils.NewDialogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play billing for one order at a time: the order (43) -> purchase of the product -> consume ->
 * payGooglePay. Purchases arrive at purchasesUpdatedListener.
 */
public class BillingGPUtils {

    /**
     * connection moves from CONNECTING to READY or FAILED; only READY lets buy go ahead.
     */
    private static final int CONNECTING = 0, READY = 1, FAILED = 2;

    private static Activity activity;
    private static BillingClient billingClient;
    private static int connection;
    /**
     * Set when an order arrives before setup finishes, so the setup callback runs the deferred
     * buy.
     */
    private static boolean orderWaiting;
    private static String skuGas;
    /**
     * Overwritten by each new order; consume reads it when consumption starts.
     */
    private static String orderId;

    private static final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            // A user cancel or any error arrives here as a non-OK code, as does an OK with a null
            // or empty list, and each is reported as a failure. Each purchase in the list is
            // consumed separately, so two purchases produce two payGooglePay calls with the same
            // order number.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    consume(purchase);
                }
            } else {
                MLog.e("BillingGPUtils", "purchase not made: " + result.getResponseCode() + " " + result.getDebugMessage());
                payFailed();
            }
        }
    };

    public static void init(Activity act) {
        // Ending any earlier client first means repeated init calls leave only one connection
        // open.
        destroy();
        activity = act;
        connection = CONNECTING;
        orderWaiting = false;
        billingClient = BillingClient.newBuilder(act).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // The state is set before the waiting order is run, so after a failed setup that
                // buy reports failure at once.
                connection = result.getResponseCode() == BillingClient.BillingResponseCode.OK ? READY : FAILED;
                if (orderWaiting) {
                    orderWaiting = false;
                    buy();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // After a disconnect, buy reports failure until init builds a new client.
                connection = FAILED;
            }
        });
        FenteRiaSDKPlatform.getInstance().setListener(new FenteRiaSDKOrderListener() {
            @Override
            public void onCallBack(int action, Map<String, String> map) {
                if (action == FenteRiaSDKOrderAction.ACTION_GET_ORDER_SUCCESS) {
                    orderId = map.get("orderId");
                    if (connection == CONNECTING) {
                        // The order id is already stored; onBillingSetupFinished runs buy once
                        // setup ends.
                        orderWaiting = true;
                    } else {
                        buy();
                    }
                } else {
                    payFailed();
                }
            }
        });
    }

    public static void setSkuGas(String productId) {
        skuGas = productId;
    }

    /**
     * Queries the product and launches its purchase for the current order.
     */
    private static void buy() {
        // Copied to a local so the async callbacks use this client even if init or destroy
        // replaces the static one.
        final BillingClient client = billingClient;
        if (client == null || connection != READY) {
            payFailed();
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(skuGas))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                    payFailed();
                    return;
                }
                // Only one product id was queried, so the first detail is that product.
                BillingFlowParams flow = BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build();
                // An OK here only means the purchase screen opened; the outcome comes later
                // through purchasesUpdatedListener.
                if (client.launchBillingFlow(activity, flow).getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    payFailed();
                }
            }
        });
    }

    private static void consume(final Purchase purchase) {
        if (billingClient == null) {
            payFailed();
            return;
        }
        // Read before the async consume, so the reported order number is the one current when
        // consumption began.
        final String order = orderId;
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    payFailed();
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("orderNo", order);
                map.put("orderNoGoogle", purchase.getOrderId());
                // Falls back to the configured product id when the purchase lists none.
                map.put("productId", purchase.getSkus().isEmpty() ? skuGas : purchase.getSkus().get(0));
                map.put("purchaseToken", purchase.getPurchaseToken());
                map.put("signature", purchase.getSignature());
                FenteRiaSDKPlatform.getInstance().payGooglePay(map);
            }
        });
    }

    /**
     * As doGPBilling does on its own failures: dialog closed, callback 8, failure counted.
     */
    private static void payFailed() {
        NewDialogUtils.dismissNewDialog();
        FenteRiaSDKPlatform.getInstance().setCallBack(FenteRiaSDKAction.ACTION_PAY_FAILURE, null);
        FenteRiaSDKPlatform.getInstance().payFrequency();
    }

    public static void destroy() {
        // A second call does nothing; afterwards buy and consume report failure through their null
        // checks.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }
}
