/*
 * Hosts the game's native engine view and connects it to Android services: it loads the native
 * library, builds a GL surface with a banner ad along the bottom, and exposes static methods for
 * ads, purchases, leaderboards, sharing and device details. onCreate must run first, because it
 * fills the static fields that every static method reads and it initializes MyStarVanishHelper and
 * the share helper for the device language. Purchases go through MyStarVanishHelper, whose consume
 * callback calls the native get methods declared here to grant the item. Lifecycle events and
 * activity results are forwarded to the same helper.
 */
package com.cylara.MyStarVanish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.cylara.MyStarVanish.basegameutils.BaseGameActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MyStarVanish extends BaseGameActivity
implements IWeiboHandler.Response
{
    /**
     * Loads the native library once, when the class is initialized, so the native methods below
     * can be resolved before anything calls them.
     */
    static 
    { 
        System.loadLibrary("cocos2dcpp"); 
    }
	
	/**
	 * Application context captured in onCreate; it stays null until then and is what getContext
	 * returns.
	 */
	public static Context STATIC_REF = null;
	private static Activity m_activity = null;
    public static IWXAPI mWeixinApi;

    /**
     * Created but not loaded in onCreate; askAd loads it and showAd displays it only once loading
     * has finished.
     */
    private static InterstitialAd mInterstitialAd;
    private static AdView adView;
    
    /**
     * All ad view work is posted here rather than run inline, so it runs on the looper of the
     * thread that initialized this class, whichever thread calls the static ad methods.
     */
    private static Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        STATIC_REF = getApplicationContext();
        m_activity = this;
		// The helper must be initialized before anything below uses it; it keeps this activity for
		// its later toasts, billing and system-service calls.
		MyStarVanishHelper.init(m_activity);
		
		// Picks a share helper by the default locale's language code, for example "zh" for
		// Chinese. onNewIntent and share repeat the same test, so each call reaches the helper
		// that was initialized here.
		if(this.getLanguage().contains("zh"))
			ShareHelperForCn.init(m_activity,savedInstanceState);
		else
			ShareHelperForEn.init(m_activity,savedInstanceState);

		// A full-screen vertical layout with bottom gravity is added over the existing content, so
		// the banner sits along the bottom edge on top of the game view.
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.BOTTOM);
	    addContentView(ll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT)); 
		
	    adView = new AdView(this);
	    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
	    adView.setAdSize(AdSize.BANNER);
        ll.addView(adView);        
	     
	    // The banner requests its first ad at once. The interstitial created below loads nothing
	    // until askAd is called.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
	    mInterstitialAd = new InterstitialAd(m_activity);
	    mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data)
    {
		// A result the billing helper claims stops here; every other result goes to the base
		// class.
		if(!MyStarVanishHelper.activityResult(request, response, data))
			super.onActivityResult(request, response, data);
	}

	@Override
    protected void onNewIntent(Intent intent)
    {
		super.onNewIntent(intent);
		if(this.getLanguage().contains("zh"))
			ShareHelperForCn.onNewIntent(intent);
		else
			ShareHelperForEn.onNewIntent(intent);
	}
    
    @Override
    public void onPause()
    {
		MyStarVanishHelper.pause();
	    super.onPause();
    }
    
    @Override
    public void onResume()
    {
    	MyStarVanishHelper.resume();
    	super.onResume();
    }

    @Override
    protected void onDestroy()
    {
    	MyStarVanishHelper.destroy();
    	super.onDestroy();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() 
    {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// Asks for 5-6-5 RGB colour with no alpha, a 16-bit depth buffer and an 8-bit stencil
    	// buffer.
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	return glSurfaceView;
    }
	
	public static Context getContext()
	{
		return STATIC_REF;
	}
	
	public static String getDeviceID()
	{
		return MyStarVanishHelper.getDeviceID();
	}

	public static void openUrl(String url)
	{
		MyStarVanishHelper.openUrl(url);
	}

	public static String getVersion()
	{
		return MyStarVanishHelper.getVersion();
	}

	public static String getChannel()
	{
		return MyStarVanishHelper.getChannel();
	}
	
	public static String getLanguage()
	{
		return MyStarVanishHelper.getLanguage();
	}

	public static int getNetworkState()
	{
		return MyStarVanishHelper.getNetworkState();
	}
	
	public static void askAd()
	{
		mHandler.post(new Runnable() 
		{
			@Override
		    public void run() 
		    {
				AdRequest adRequest = new AdRequest.Builder().build();
				mInterstitialAd.loadAd(adRequest);
		    }
		});
	}
	
	/**
	 * Does nothing if askAd has not finished loading an ad, so callers need to request one well
	 * before showing it.
	 */
	public static void showAd()
	{
		mHandler.post(new Runnable() 
		{
			@Override
		    public void run() 
		    {
				if (mInterstitialAd.isLoaded()) 
					mInterstitialAd.show();	
		    }
		});
	}
	   
	public static void showBannerAd()
	{
		mHandler.post(new Runnable() 
		{
			@Override
		    public void run() 
		    {
				// Each call makes the banner visible and requests a fresh ad.
				adView.setVisibility(View.VISIBLE);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
		    }
		});
	}
		   
	public static void hideBannerAd() 
	{
		mHandler.post(new Runnable() 
		{
			@Override
		    public void run() 
		    {
				// INVISIBLE hides the banner but keeps its space in the layout.
				adView.setVisibility(View.INVISIBLE);	 
		    }
		});
	}
	
	/**
	 * Each buy method passes a product index from 1 to 7, which buystars turns into a product ID;
	 * for example, buy80stars passes 3, which selects "get80stars".
	 */
	public static void buy20stars()
	{
		MyStarVanishHelper.buystars(1);
	}
	
	public static void buy50stars()
	{
		MyStarVanishHelper.buystars(2);
	}
	
	public static void buy80stars()
	{
		MyStarVanishHelper.buystars(3);
	}
	
	public static void buy120stars1()
	{
		MyStarVanishHelper.buystars(4);
	}
	
	public static void buy120stars2()
	{
		MyStarVanishHelper.buystars(5);
	}
	
	public static void buy200stars()
	{
		MyStarVanishHelper.buystars(6);
	}

	public static void buyAd()
	{
		MyStarVanishHelper.buystars(7);
	}
	
	/**
	 * Submits only while signed in; otherwise a toast shows the sign-in-failed string and the
	 * score is not kept.
	 */
	public static void uploadStepScore(int stepnum)
	{
		if(isSignedIn())
			Games.Leaderboards.submitScore(getApiClient(), m_activity.getString(R.string.leaderboard_step_mode_high_score), stepnum);
		else
			MyStarVanishHelper.alert(m_activity.getString(R.string.gamehelper_sign_in_failed));
	}
	
	public static void uploadTimeScore(int timenum)
	{
		if(isSignedIn())
			Games.Leaderboards.submitScore(getApiClient(), m_activity.getString(R.string.leaderboard_time_mode_high_score), timenum);
		else
			MyStarVanishHelper.alert(m_activity.getString(R.string.gamehelper_sign_in_failed));
	}
	
	public static void showRank()
	{
		// The leaderboard screen's result comes back through onActivityResult with request code
		// 5001.
		if(isSignedIn())
			m_activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()),5001);
		else
			MyStarVanishHelper.alert(m_activity.getString(R.string.gamehelper_sign_in_failed));
	}
	
    public static void share(String urlstr)
    {
    	if(getLanguage().contains("zh"))
    	    ShareHelperForCn.showShareDialog(urlstr);
    	else
    	    ShareHelperForEn.showShareDialog(urlstr);
    }

	/**
	 * Weibo responses always go to the Chinese share helper, whatever the locale.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) 
	{
		ShareHelperForCn.onResponse(baseResp);
	}
	
    /**
     * Implemented in the native library; MyStarVanishHelper's consume listener calls the one that
     * matches a product once that purchase has been consumed.
     */
    public static native void get20stars();
	public static native void get50stars();
	public static native void get80stars();
	public static native void get120stars1();
	public static native void get120stars2();
	public static native void get200stars();
	public static native void getAd();
}
