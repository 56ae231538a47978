// Stand-in for Google Play Billing's SkuDetails (the real library is not available here): a product's
// details, parsed from their JSON ("productId").
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String originalJson) throws JSONException {
        sku = new JSONObject(originalJson).getString("productId");
    }

    public String getSku() {
        return sku;
    }
}
