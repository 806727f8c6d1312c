package com.cylara.util;

import java.util.HashMap;
import java.util.Map;

/** The verified in-app purchases the player owns, by SKU. */
public class Inventory {

    final Map<String, Purchase> mPurchases = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return mPurchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }
}
