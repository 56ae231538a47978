/*
 * Tests in-app payment from the game's pay JSON through Google Play Billing to order verification
 * on the test server. startGame logs in, opens the game screen and waits for SDK init. Without a
 * shadow the billing flow fails, which covers the daily failure count. PaidBilling holds a
 * successful purchase in a static Runnable until the test runs it, so the test controls when the
 * app learns of the payment. Verification that cannot reach the server is stored and sent again at
 * the next init. The game's callbacks are counted through the Lua calls the SDK makes.
 */
package com.fenteria.fenteria.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.fenteria.fenteria.SdkTest;
import com.fenteria.fenteria.entity.PaySpPutBean;
import com.fenteria.fenteria.utils.MOtherUtils;
import com.fenteria.fenteria.utils.SPUtils;
import com.fenteria.server.SdkServer;
import com.garvadex.sdk.SdkHelper;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PayTest extends SdkTest {
    private static final String NAME = "payer01";

    /** Test-only paid purchase: the purchase flow keeps the purchase until the test hands it to the app. */
    @Implements(BillingClient.class)
    public static class PaidBilling {
        /**
         * Static and set by the shadow, so the test can reach it; noPurchase clears it before each
         * test so that an earlier test's purchase is never mistaken for a new one.
         */
        static Runnable purchase;
        @RealObject
        private BillingClient client;

        @Implementation
        protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) throws JSONException {
            // Reads the client's private listener field by reflection, so this depends on that
            // field name in the billing library.
            PurchasesUpdatedListener listener = ReflectionHelpers.getField(client, "listener");
            BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
            // The product id comes from the SKU the app asked to buy, so the purchase matches the
            // order the app created.
            List<Purchase> bought = Collections.singletonList(new Purchase(new JSONObject().put("orderId", "GPA.0001")
                    .put("purchaseToken", "tok1").put("productId", params.getSkuDetails().getSku()).toString(), "sig1"));
            purchase = () -> listener.onPurchasesUpdated(ok, bought);
            return ok;
        }
    }

    @Before
    public void noPurchase() {
        PaidBilling.purchase = null;
    }

    /** Logged in, the game screen up and the SDK initialised with the game's own listener (Lua). */
    private void startGame() {
        logIn(NAME);
        Robolectric.buildActivity(AppActivity.class).setup();
        SdkHelper.onInitSDK();
        // Waiting for the init request makes sure setup has finished before any payment starts.
        await(() -> server.requests().contains("sys/init"));
    }

    private static String payJson(String product) throws JSONException {
        return new JSONObject().put("goodsIDStr", product).put("goodsName", "Gems").put("serverIDStr", "s1")
                .put("gameRoleID", "r1").put("gameRoleName", "Hero").put("Ext", "ext1").put("serverName", "Server 1")
                .put("gameRoleLevelStr", "10").put("vipLevelStr", "2").put("partyName", "Guild").put("gameRoleBalanceStr", "100").toString();
    }

    /**
     * Counts how many times the game was sent that exact call string.
     */
    private static int luaCount(String call) {
        return Collections.frequency(luaCalls(), call);
    }

    @Test
    public void unpaidPurchaseFailsAndTheFifthFailureOfTheDaySendsTipsOnce() throws Exception {
        startGame();
        String today = MOtherUtils.getCurrentDate();
        // Six failed payments in one day: each creates one server order and adds to the day's
        // count, saved as date|count|flag. Runs 1 to 4 save date|1|0 to date|4|0. The fifth sets
        // the flag, giving date|5|1, and the sixth leaves the value at date|5|1.
        for (int i = 1; i <= 6; i++) {
            SdkHelper.pay(payJson("gem_60"));
            final int n = i;
            await(() -> luaCount("sdk_pay_failed[]") == n);
            assertEquals(n, server.orders().size());
            if (i < 5) {
                assertEquals(today + "|" + i + "|0", SPUtils.getString("rich_payfrequency"));
            } else {
                await(() -> SPUtils.getString("rich_payfrequency").equals(today + "|5|1"));
            }
        }
        awaitNoCallInFlight();
        assertEquals(NAME, server.orders().get(0).loginName);
        assertFalse(server.orders().get(0).paid);
        // Only the fifth failure sends tips, once for the day, naming the product.
        assertEquals(1, server.tips().size());
        assertEquals("gem_60", server.tips().get(0).get("productId"));
    }

    @Test
    @Config(shadows = PaidBilling.class)
    public void paidPurchaseIsVerifiedAndReported() throws Exception {
        startGame();
        SdkHelper.pay(payJson("gem_60"));
        await(() -> PaidBilling.purchase != null);
        // Hands the held purchase to the app, which then verifies it with the server and reports
        // success to the game.
        PaidBilling.purchase.run();
        await(() -> luaCount("sdk_pay_ok[]") == 1);
        SdkServer.Order order = server.orders().get(0);
        assertTrue(order.paid);
        assertEquals("GPA.0001", order.orderNoGoogle);
        String purchaseEvent = logs("AppsFlyerLib").stream()
                .filter(msg -> msg.startsWith("trackEvent af_purchase ")).findFirst().orElse("");
        // gem_60 is reported to AppsFlyer as 30 TWD, with the server's own order number as the
        // receipt, not the Google order id.
        assertTrue(purchaseEvent, purchaseEvent.contains("af_revenue=30") && purchaseEvent.contains("af_currency=TWD")
                && purchaseEvent.contains("af_receipt_id=" + order.orderNo));
    }

    // Other instrumentation than the test above, so its own Robolectric sandbox: the 10 s retry timers that
    // postPay leaves running act on this sandbox's statics only, never on a later test's.
    @Test
    @Config(shadows = PaidBilling.class, instrumentedPackages = "com.android.billingclient.api")
    public void unreachableVerificationIsStoredAndResentByTheNextInit() throws Exception {
        startGame();
        SdkHelper.pay(payJson("month_card"));
        await(() -> PaidBilling.purchase != null);
        int closedPort;
        // Binds to any free local port and closes the socket at once, so nothing is listening
        // there and requests to it fail.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        SPUtils.putString("http_url", "http://127.0.0.1:" + closedPort + "/");
        PaidBilling.purchase.run();
        await(() -> storedPayCount() == 1);
        // postPay retries after 10 s; that retry fails too and stores the same order again.
        Thread.sleep(10000);
        await(() -> storedPayCount() == 2);
        // Storing the same order twice still leaves a single entry.
        assertEquals(1, SPUtils.getPayMapList().size());
        PaySpPutBean stored = SPUtils.getPayMapList().get(0);
        assertEquals("GPA.0001", stored.getOrderNoSky());
        assertFalse(server.orders().get(0).paid);

        SPUtils.putString("http_url", server.baseUrl());
        // With the real server URL back, init sends the stored verification, clears the list and
        // marks the order paid.
        SdkHelper.onInitSDK();
        await(() -> SPUtils.getPayMapList().isEmpty());
        assertTrue(server.orders().get(0).paid);
        assertEquals("GPA.0001", server.orders().get(0).orderNoGoogle);
    }

    /** How often postPay has stored a verification it could not send. */
    private static long storedPayCount() {
        // Counts the log lines postPay writes each time it stores a verification.
        return logs("MLog").stream().filter(msg -> msg.startsWith("addPayMap:")).count();
    }

    @Test
    public void payJsonMissingAKeyStartsNothing() throws Exception {
        JSONObject json = new JSONObject(payJson("gem_60"));
        // Without the balance field the SDK must start nothing: no order info is saved and no
        // order number is requested.
        json.remove("gameRoleBalanceStr");
        SdkHelper.pay(json.toString());
        awaitNoCallInFlight();
        assertEquals("", SPUtils.getString("rich_orderInfo"));
        assertFalse(server.requests().contains("order/v2/getOrderNo"));
    }
}
