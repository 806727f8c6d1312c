package com.cylara.util;

import org.json.JSONException;
import org.json.JSONObject;

/** An in-app purchase, read from the purchase data the billing service returns. */
public class Purchase {

    private final String mSku;
    final String mToken;

    Purchase(String purchaseData) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);
        mSku = json.optString("productId");
        mToken = json.optString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }
}
