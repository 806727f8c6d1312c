/*
 * Robolectric tests of the game's purchase path through IabHelper, with a billing service bound
 * inside the test process. Without the service, a buy shows an unavailability toast. Each buy
 * method opens the purchase screen for its own SKU under request code 10001. A purchase whose
 * signature does not verify with the game's key is reported and left unconsumed. bindPlayStore
 * must run before GameTest.launch, so that the activity's bind call finds the service.
 */
package com.cylara.MyStarVanish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.PlayStoreBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    static final String OWNED = "{\"productId\":\"get20stars\",\"purchaseToken\":\"token-1\"}";

    /** Binds the Play Store's billing stand-in as the Play Store would serve it. */
    static PlayStoreBillingService bindPlayStore() {
        PlayStoreBillingService store = new PlayStoreBillingService(RuntimeEnvironment.getApplication());
        // Registers the service for exactly the intent that startSetup binds, package included, so
        // that bind hands back this in-process binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        return store;
    }

    /**
     * Runs one buy call, checks the screen was started for request code 10001, and reads back the
     * sku extra that the stub's buy intent carries.
     */
    static String boughtSku(MyStarVanish activity, Runnable buy) {
        buy.run();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(10001, request.requestCode);
        return shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent().getStringExtra("sku");
    }

    @Test
    public void buyingWithoutBillingShowsUnavailable() {
        // No billing service is registered in this test.
        GameTest.launch();
        MyStarVanish.buy20stars();
        // Drains the main looper, so posted work such as setup's answer runs before the toast is
        // read.
        GameTest.idle();
        assertEquals("Google Play's In-app Billing is unavailable!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachBuyStartsThePurchaseScreenOfItsSku() {
        bindPlayStore();
        MyStarVanish activity = GameTest.launch();
        assertEquals("get20stars", boughtSku(activity, MyStarVanish::buy20stars));
        assertEquals("get50stars", boughtSku(activity, MyStarVanish::buy50stars));
        assertEquals("get80stars", boughtSku(activity, MyStarVanish::buy80stars));
        assertEquals("get120stars1", boughtSku(activity, MyStarVanish::buy120stars1));
        assertEquals("get120stars2", boughtSku(activity, MyStarVanish::buy120stars2));
        assertEquals("get200stars", boughtSku(activity, MyStarVanish::buy200stars));
        assertEquals("getad", boughtSku(activity, MyStarVanish::buyAd));
        // buystars with index 8 is expected to buy the same item as buy20stars.
        assertEquals("get20stars", boughtSku(activity, () -> MyStarVanishHelper.buystars(8)));
    }

    @Test
    public void unverifiedPurchasesAreNeitherConsumedNorGranted() {
        PlayStoreBillingService store = bindPlayStore();
        // The signature given here does not verify with the game's key, so setup's inventory query
        // cannot accept this purchase.
        store.addOwnedPurchase("token-1", OWNED, "c2lnbmF0dXJl");
        MyStarVanish activity = GameTest.launch();
        MyStarVanish.buy50stars();
        // Answering the pending flow as cancelled takes handleActivityResult's USER_CANCELED
        // branch.
        shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_CANCELED, null);
        GameTest.idle();
        assertEquals("Purchase canceled.", ShadowToast.getTextOfLatestToast());
        MyStarVanish.buy20stars();
        // Purchase data is present but its signature fails, so the VERIFICATION_FAILED branch is
        // taken and no purchase is handed on.
        shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_OK, new Intent()
                .putExtra("INAPP_PURCHASE_DATA", OWNED).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl"));
        GameTest.idle();
        assertEquals("Purchase signature verification failed.", ShadowToast.getTextOfLatestToast());
        // Only the two answers above were toasted.
        assertEquals(2, ShadowToast.shownToastCount());
        // The owned purchase is still listed, so nothing consumed it.
        assertEquals(1, store.getPurchases(3, activity.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_DATA_LIST").size());
    }
}
