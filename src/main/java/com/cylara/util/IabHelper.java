/*
 * Wraps a bound connection to the Play Store's billing service for one-time in-app items.
 * startSetup binds the service and reports whether in-app billing version 3 is supported; after
 * that, inventory queries, purchase launches and consumes all call the service held in mService. A
 * purchase takes two steps: launchPurchaseFlow starts the store's screen and remembers the request
 * code and listener, and the activity must pass its result to handleActivityResult, which verifies
 * it and answers that listener once. Queries and consumes are posted to the main-thread handler
 * rather than run in the calling method. dispose unbinds the service and drops it along with any
 * pending purchase listener.
 */
package com.cylara.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * The game's in-app billing helper for Google Play's In-app Billing version 3 service. Every
 * listener is called on the main thread. Each purchase's signature is verified with the Base64
 * X.509 public key given to the constructor, and a purchase that fails is never handed on.
 */
public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    static final String TAG = "IabHelper";
    // Response codes of the billing service, and the helper's own for a failed signature check.
    static final int USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ERROR = 6, VERIFICATION_FAILED = -1;

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Bound to the main looper whatever thread builds the helper, so posted work and listener
     * calls run on that thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog, mBound;
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Request code of the purchase flow in progress; handleActivityResult answers only a result
     * that carries it.
     */
    private int mRequestCode;
    /**
     * Non-null only while a started purchase flow awaits its result; it is cleared before the
     * listener is called.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        // The application context outlives the activity, so the binding made in startSetup does
        // not hold on to the activity.
        mContext = context.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    private void logDebug(String message) {
        if (mDebugLog)
            Log.d(TAG, message);
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // The connection answers setup asynchronously, once the system has bound the service.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                mService = IInAppBillingService.Stub.asInterface(binder);
                // Stays BILLING_UNAVAILABLE when asInterface yields no service; a RemoteException
                // turns it into ERROR.
                int response = BILLING_UNAVAILABLE;
                try {
                    if (mService != null)
                        response = mService.isBillingSupported(3, mContext.getPackageName(), "inapp");
                } catch (RemoteException e) {
                    response = ERROR;
                }
                logDebug("Billing setup response: " + response);
                // Only response 0 counts as success, as in IabResult.isSuccess.
                listener.onIabSetupFinished(new IabResult(response, response == 0 ? "Setup successful." : "Billing service unavailable on device."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Later calls find mService null, and the queries and consumes turn the resulting
                // exception into an ERROR result.
                mService = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // bindService returns false when no service answers this intent, and then
        // onServiceConnected never runs.
        mBound = mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
        // Posting keeps the failure answer out of the startSetup call itself, matching the later
        // answer from the connection callback.
        if (!mBound)
            mHandler.post(() -> listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "Billing service unavailable on device.")));
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        mHandler.post(() -> {
            Inventory inventory = new Inventory();
            IabResult result = new IabResult(0, "Inventory refresh successful.");
            try {
                // If setup has not connected yet, mService is null; the catch below turns that
                // into an ERROR result with an empty inventory.
                Bundle owned = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);
                int response = owned.getInt("RESPONSE_CODE");
                List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                if (response != 0)
                    result = new IabResult(response, "Error refreshing inventory, response " + response);
                else for (int i = 0; i < data.size(); i++) {
                    Purchase purchase = verifiedPurchase(data.get(i), signatures.get(i));
                    if (purchase == null)
                        result = new IabResult(VERIFICATION_FAILED, "Purchase signature verification failed.");
                    else
                        inventory.mPurchases.put(purchase.getSku(), purchase);
                }
            } catch (Exception e) {
                result = new IabResult(ERROR, "Error refreshing inventory: " + e);
            }
            // The listener always gets an Inventory, empty on failure, never null.
            listener.onQueryInventoryFinished(result, inventory);
        });
    }

    /** An exception here means the purchase screen could not be started. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
            throws RemoteException, IntentSender.SendIntentException {
        // An empty developer payload is sent, so nothing beyond the SKU identifies the purchase.
        Bundle buyIntent = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", "");
        int response = buyIntent.getInt("RESPONSE_CODE");
        if (response != 0) {
            listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item, response " + response), null);
            return;
        }
        // Stored only once the service accepts the buy; a refused buy answers the listener at once
        // and leaves the previous state untouched.
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
        // The store's screen answers through the activity's onActivityResult with this request
        // code, which must be forwarded to handleActivityResult.
        activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
    }

    /** Returns false when the result is not the one of the purchase flow in progress. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is matched by request code only while a listener is pending, so a second result
        // with the same code returns false.
        if (requestCode != mRequestCode || mPurchaseListener == null)
            return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        IabResult result = new IabResult(0, "Purchase successful.");
        Purchase purchase = null;
        // Cancelling comes first, so RESULT_CANCELED gives USER_CANCELED even when data is
        // present. For example, RESULT_OK with purchase data whose signature does not verify
        // reaches the last branch and gives VERIFICATION_FAILED with a null purchase.
        if (resultCode == Activity.RESULT_CANCELED)
            result = new IabResult(USER_CANCELED, "Purchase canceled.");
        else if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("INAPP_PURCHASE_DATA") == null)
            result = new IabResult(ERROR, "Purchase failed: no purchase data returned.");
        else if ((purchase = verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"))) == null)
            result = new IabResult(VERIFICATION_FAILED, "Purchase signature verification failed.");
        // Only a verified result carries a non-null purchase.
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        mHandler.post(() -> {
            int response;
            try {
                // The token comes from the purchase data parsed in Purchase; consuming lets the
                // same item be bought again.
                response = mService.consumePurchase(3, mContext.getPackageName(), purchase.mToken);
            } catch (Exception e) {
                response = ERROR;
            }
            // IabResult treats any response other than 0 as failure; the message carries the raw
            // code.
            listener.onConsumeFinished(purchase, new IabResult(response, "Consuming " + purchase.getSku() + ", response " + response));
        });
    }

    public void dispose() {
        // Unbinding happens only after a successful bind, and the flags are reset afterwards, so
        // calling dispose twice does nothing more.
        if (mBound)
            mContext.unbindService(mServiceConn);
        mBound = false;
        mService = null;
        mPurchaseListener = null;
    }

    /** The purchase, when its signature verifies with the public key; else null. */
    private Purchase verifiedPurchase(String purchaseData, String signature) {
        try {
            // The key is decoded and rebuilt on each check, so nothing is cached between
            // purchases.
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            // The signature covers the exact bytes of the purchase data string.
            verifier.update(purchaseData.getBytes());
            // Purchase parsing can also throw JSONException, which the catch turns into null, so
            // malformed data counts as unverified.
            if (verifier.verify(Base64.decode(signature, Base64.DEFAULT)))
                return new Purchase(purchaseData);
        } catch (Exception e) {
            logDebug("Purchase verification failed: " + e);
        }
        return null;
    }
}
