/*
 * Wraps Google Play in-app billing and a few device queries for the game activity. init stores the
 * activity and starts billing setup: on success it queries the inventory and consumes any owned
 * product, and on failure it disposes the helper and leaves mHelper null, which later billing
 * paths check. A purchase started by buystars ends in mPurchaseFinishedListener, which consumes
 * it; mConsumeFinishedListener then grants the item through the matching native method and shows a
 * toast. Methods that use m_activity need init to have run first.
 */
package com.cylara.MyStarVanish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.cylara.util.IabHelper;
import com.cylara.util.IabResult;
import com.cylara.util.Inventory;
import com.cylara.util.Purchase;

import java.util.Locale;

public class MyStarVanishHelper 
{
    private static Activity m_activity = null;
    
    static final String TAG = "MyStarVanishHelper";
    
    /**
     * Request code for launchPurchaseFlow; the purchase result returns through activityResult.
     */
    static final int RC_REQUEST = 10001;
    
    /**
     * buystars maps indexes 1 to 7 to these IDs in order, and the consume listener maps each ID
     * back to a native grant call.
     */
    static final String SKU_Commodity1 = "get20stars";
    static final String SKU_Commodity2 = "get50stars";
    static final String SKU_Commodity3 = "get80stars";
    static final String SKU_Commodity4 = "get120stars1";
    static final String SKU_Commodity5 = "get120stars2";
    static final String SKU_Commodity6 = "get200stars";
    static final String SKU_Commodity7 = "getad";
    
    /**
     * Null before init, after a failed setup and after destroy; every billing path checks it
     * before use.
     */
    static IabHelper mHelper = null;
    
    static Handler mHandler = new Handler();

    public static void init(Activity activity)
    {
		m_activity = activity;
		
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        
        mHelper = new IabHelper(m_activity, base64EncodedPublicKey);
        
        mHelper.enableDebugLogging(false);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
        {
            public void onIabSetupFinished(IabResult result) 
            {
                // After a failed setup the helper is released and cleared, so buystars reports
                // billing as unavailable instead of calling it.
                if (!result.isSuccess()) 
                {
                	mHelper.dispose();
                    mHelper = null;
                }
                else
                    mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
    }
    
    public static boolean activityResult(int request, int response, Intent data)
    {
        // True only when a helper exists and it handled the result; false tells the activity to
        // pass the result to its base class.
        if (mHelper == null || !mHelper.handleActivityResult(request, response, data)) 
        	return false;
        else
        	return true;
    }

    /**
     * Has no body, though the activity calls it on every pause; resume below is empty in the same
     * way.
     */
    public static void pause()
    {

    }
    
    public static void resume()
    {

    }

    public static void destroy()
    {
    	if (mHelper != null) 
    		mHelper.dispose();
        // Cleared even when already null, so callbacks that run later find no helper.
        mHelper = null;
    }
    
    static void alert(String message) 
    {
        // The toast is posted through mHandler, so it is shown on the handler's thread whichever
        // thread calls alert.
        mHandler.post(new Runnable() 
        {
        	public void run() 
        	{
                Toast.makeText(m_activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }
    
	public static String getDeviceID() 
	{
	    TelephonyManager tm = (TelephonyManager) m_activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		String validDeviceId = "" + tm.getDeviceId();
		// Replaced with "DEVICE_ANDROID" only when the built string is empty.
		if (validDeviceId.isEmpty())
			validDeviceId = "DEVICE_ANDROID";
		return validDeviceId;
	}	

	public static void openUrl(String url) 
	{
		// Any failure to parse or open the URL, such as no app being able to view it, is ignored
		// and nothing happens.
		try {
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			m_activity.startActivity(it);
		} catch (Exception e) {
		}
	}
	
	public static String getVersion() 
	{
		// Returned only when the package lookup throws; otherwise the installed versionName is
		// used.
		String ver = "1.0.1";
		try {
			ver = m_activity.getPackageManager().getPackageInfo(m_activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return ver;
	}
	
	public static String getChannel() 
	{
		return "Channel_Google";
	}
	
	public static String getLanguage() 
	{
		return Locale.getDefault().getLanguage();
	}
	
	public static int getNetworkState()  
	{
	    ConnectivityManager cm = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = cm.getActiveNetworkInfo();
	    // Gives the ConnectivityManager type of the active network, for example 1 for TYPE_WIFI,
	    // while it is connected or connecting, and -1 when there is no such network.
	    if(info != null && info.isConnectedOrConnecting()) 
	        return info.getType(); 
	    else 
	    	return -1;
	}
	
	public static void showFullAd()
	{
		
	}
	
	public static void buystars(int numberID)
	{		
		// Indexes outside 1 to 7 match no case and keep this default, so they buy the first
		// product; buystars(5), for example, selects "get120stars2".
		String itemName = SKU_Commodity1;
		switch(numberID)
		{
			case 1:
				itemName = SKU_Commodity1;
				break;
			case 2:
				itemName = SKU_Commodity2;
				break;
			case 3:
				itemName = SKU_Commodity3;
				break;
			case 4:
				itemName = SKU_Commodity4;
				break;
			case 5:
				itemName = SKU_Commodity5;
				break;
			case 6:
				itemName = SKU_Commodity6;
				break;
			case 7:
				itemName = SKU_Commodity7;
				break;
		}

		try
		{
		    // When there is no helper, or the launch throws, a toast reports that billing is
		    // unavailable and no purchase flow starts.
		    if (mHelper != null)     
			    mHelper.launchPurchaseFlow(m_activity, itemName, RC_REQUEST, mPurchaseFinishedListener);    
		    else  
		    {
                mHandler.post(new Runnable() 
                {
                	public void run() 
                	{
                		alert("Google Play's In-app Billing is unavailable!");
                    }
                });
		    }
		}
		catch(Exception e)
		{  
			mHandler.post(new Runnable() 
			{
		    	public void run() 
		    	{
		    		alert("Google Play's In-app Billing is unavailable!");
		        }
			}); 
		}
	}
	
    /**
     * Runs after a successful setup. It consumes each product already owned, so a purchase left
     * unconsumed is granted through mConsumeFinishedListener on the next start.
     */
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
    {
    	public void onQueryInventoryFinished(IabResult result, Inventory inventory)
    	{
			// A failed inventory query is ignored, and nothing is consumed.
			if (result.isFailure())     
		        ;		     
			else
			{
				// Each consume checks mHelper again, since destroy may have cleared it before this
				// callback ran.
				if (inventory.hasPurchase(SKU_Commodity1))
					if (mHelper != null)
			        	mHelper.consumeAsync(inventory.getPurchase(SKU_Commodity1), mConsumeFinishedListener);	
				
				if (inventory.hasPurchase(SKU_Commodity2))
					if (mHelper != null)
			        	mHelper.consumeAsync(inventory.getPurchase(SKU_Commodity2), mConsumeFinishedListener);
				
				if (inventory.hasPurchase(SKU_Commodity3))
					if (mHelper != null)
			        	mHelper.consumeAsync(inventory.getPurchase(SKU_Commodity3), mConsumeFinishedListener);
				
				if (inventory.hasPurchase(SKU_Commodity4))
					if (mHelper != null)
			        	mHelper.consumeAsync(inventory.getPurchase(SKU_Commodity4), mConsumeFinishedListener);
				
				if (inventory.hasPurchase(SKU_Commodity5))
					if (mHelper != null)
			        	mHelper.consumeAsync(inventory.getPurchase(SKU_Commodity5), mConsumeFinishedListener);
				
				if (inventory.hasPurchase(SKU_Commodity6))
					if (mHelper != null)
			        	mHelper.consumeAsync(inventory.getPurchase(SKU_Commodity6), mConsumeFinishedListener);

				if (inventory.hasPurchase(SKU_Commodity7))
					if (mHelper != null)
			        	mHelper.consumeAsync(inventory.getPurchase(SKU_Commodity7), mConsumeFinishedListener);
			}			
		}
    };
    
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
    {
    	public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
    	{
            // A failed purchase shows its message; a successful one grants nothing until its
            // consumption succeeds.
            if (result.isFailure()) 
            	alert(result.getMessage());          
            else
            {
                 if (mHelper != null)
                	 mHelper.consumeAsync(purchase, mConsumeFinishedListener);  	
            }
        }
    };
    
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
    {
    	public void onConsumeFinished(Purchase purchase, IabResult result) 
    	{
    		// The item is granted only on a successful consume. A product ID matching none of the
    		// seven still shows the success toast.
    		if (result.isSuccess()) 
    		{
    			if(purchase.getSku().equals(SKU_Commodity1))
    				MyStarVanish.get20stars();
    			else if(purchase.getSku().equals(SKU_Commodity2))
    				MyStarVanish.get50stars();
    			else if(purchase.getSku().equals(SKU_Commodity3))
    				MyStarVanish.get80stars();
    			else if(purchase.getSku().equals(SKU_Commodity4))
    				MyStarVanish.get120stars1();
    			else if(purchase.getSku().equals(SKU_Commodity5))
    				MyStarVanish.get120stars2();
    			else if(purchase.getSku().equals(SKU_Commodity6))
    				MyStarVanish.get200stars();
    			else if(purchase.getSku().equals(SKU_Commodity7))
    				MyStarVanish.getAd();
    			
                alert("Consumption successful!");
            } 
            else 
                alert("Consumption failed:" + result.getMessage());       
        }
    };
}
