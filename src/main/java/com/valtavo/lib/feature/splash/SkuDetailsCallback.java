/*
 * Takes SKU details from BillingClientHelper and stores, in App.subscriptionPrice, the price found
 * under the main_sub_id string. The second map is not read.
 */
package com.valtavo.lib.feature.splash;

import com.services.BillingClientHelper;
import com.valtavo.lib.App;
import com.valtavo.lib.R;

import java.util.LinkedHashMap;

public final class SkuDetailsCallback implements BillingClientHelper.SkuDetailsListener {
    public final SplashActivity activity;
    public SkuDetailsCallback(SplashActivity a) { this.activity = a; }
    @Override public void onSkuDetails(LinkedHashMap linkedHashMap, LinkedHashMap linkedHashMap2) {
        SplashActivity a = activity;
        if (linkedHashMap != null) {
            // A null map leaves the earlier price. A missing key stores null, and a non-String
            // value throws ClassCastException, which is logged instead of propagated.
            try {
                App.subscriptionPrice = (String) linkedHashMap.get(a.getResources().getString(R.string.main_sub_id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
