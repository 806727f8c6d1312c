/*
 * Robolectric tests of the game activity's launch and of its static bridge methods. They cover the
 * GL view and banner layout, device facts, URL opening, billing teardown, ad visibility and
 * loading, and Play Games scores and leaderboards, which work only once the activity is started
 * and its client connected. The idle and launch helpers are shared with the other test classes:
 * launch runs the full create, start and resume cycle, then drains the main looper so that posted
 * setup work has finished.
 */
package com.cylara.MyStarVanish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Runs every task queued on the main looper; IabHelper posts its listener calls there, so
     * assertions about them must follow this.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MyStarVanish launch() {
        MyStarVanish activity = Robolectric.buildActivity(MyStarVanish.class).setup().get();
        idle();
        return activity;
    }

    /**
     * The GL view is the content's first child; the banner is the first child of the second. Any
     * change to that layout order breaks these casts.
     */
    static AdView banner(MyStarVanish activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (AdView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
    }

    @Test
    public void launchShowsGlViewAndBottomBannerAndSignsIn() {
        MyStarVanish activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The config chooser is read by reflection to check that the GL surface asks for a 16-bit
        // depth buffer and an 8-bit stencil buffer.
        Object chooser = ReflectionHelpers.getField((Cocos2dxGLSurfaceView) content.getChildAt(0), "mEGLConfigChooser");
        assertEquals(16, (int) ReflectionHelpers.getField(chooser, "mDepthSize"));
        assertEquals(8, (int) ReflectionHelpers.getField(chooser, "mStencilSize"));
        AdView banner = banner(activity);
        assertTrue(banner.getHeight() > 0);
        // A bottom equal to the content's height puts the banner flush with the bottom edge.
        assertEquals(content.getHeight(), banner.getBottom());
        assertSame(activity, ShareHelperForEn.m_activity);
        // setup() has run onStart, where BaseGameActivity connects the static client; isSignedIn
        // reads that client's connection.
        assertTrue(MyStarVanish.isSignedIn());
    }

    @Test
    public void deviceFactsComeFromAndroid() {
        MyStarVanish activity = launch();
        assertEquals("1.1.0", MyStarVanish.getVersion());
        assertEquals("Channel_Google", MyStarVanish.getChannel());
        assertEquals("en", MyStarVanish.getLanguage());
        assertSame(activity.getApplicationContext(), MyStarVanish.getContext());
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // With no active network, the state is expected to be -1; with Wi-Fi connected, it is that
        // network's type.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-1, MyStarVanish.getNetworkState());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(ConnectivityManager.TYPE_WIFI, MyStarVanish.getNetworkState());
        shadowOf(activity.getBaseContext().getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
        assertEquals("358240051111110", MyStarVanish.getDeviceID());
    }

    @Test
    public void openUrlStartsViewIntentAndIgnoresBadOnes() {
        MyStarVanish activity = launch();
        MyStarVanish.openUrl("https://example.com/");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/", started.getDataString());
        MyStarVanish.openUrl(null);
        // From here on, starting an activity that nothing resolves throws, so openUrl must catch
        // that failure and start nothing. The null URL above must also pass without starting
        // anything.
        shadowOf(activity.getApplication()).checkActivities(true);
        MyStarVanish.openUrl("nothing-opens:this");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void destroyDisposesBilling() {
        // The service is bound first, so dispose has a real connection to unbind.
        BillingTest.bindPlayStore();
        ActivityController<MyStarVanish> controller = Robolectric.buildActivity(MyStarVanish.class).setup();
        idle();
        assertNotNull(MyStarVanishHelper.mHelper);
        controller.destroy();
        // Destroy both clears the static helper and unbinds exactly one service connection.
        assertNull(MyStarVanishHelper.mHelper);
        assertEquals(1, shadowOf(controller.get().getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void bannerHidesAndShowsWithFreshLoad() {
        AdView banner = banner(launch());
        // Launch loads the banner once; showing it again loads a fresh ad, which makes two loads.
        assertEquals(1, banner.loadCount);
        MyStarVanish.hideBannerAd();
        idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        MyStarVanish.showBannerAd();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, banner.loadCount);
    }

    @Test
    public void interstitialShowsOnlyOnceLoaded() {
        launch();
        MyStarVanish.showAd();
        idle();
        // A show before askAd has nothing loaded and opens no dialog. After askAd, two shows still
        // give only one dialog.
        assertNull(ShadowDialog.getLatestDialog());
        MyStarVanish.askAd();
        MyStarVanish.showAd();
        MyStarVanish.showAd();
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void scoresArePostedOnlyWhenSignedIn() {
        // Only create() runs, so onStart never connects the client and the player is not signed
        // in.
        ActivityController<MyStarVanish> controller = Robolectric.buildActivity(MyStarVanish.class).create();
        MyStarVanish activity = controller.get();
        // The stub's recorded best scores are static, so they are cleared to keep other tests'
        // scores out.
        Games.Leaderboards.BEST_SCORES.clear();
        MyStarVanish.uploadStepScore(30);
        idle();
        assertEquals(activity.getString(R.string.gamehelper_sign_in_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(Games.Leaderboards.BEST_SCORES.isEmpty());
        // start() connects the client. After that, each score goes to the leaderboard named by its
        // mode's string resource.
        controller.start();
        MyStarVanish.uploadStepScore(30);
        MyStarVanish.uploadTimeScore(95);
        assertEquals(30L, (long) Games.Leaderboards.BEST_SCORES.get(activity.getString(R.string.leaderboard_step_mode_high_score)));
        assertEquals(95L, (long) Games.Leaderboards.BEST_SCORES.get(activity.getString(R.string.leaderboard_time_mode_high_score)));
    }

    @Test
    public void showRankOpensLeaderboardsOnlyWhenSignedIn() {
        ActivityController<MyStarVanish> controller = Robolectric.buildActivity(MyStarVanish.class).create();
        MyStarVanish.showRank();
        idle();
        assertEquals(controller.get().getString(R.string.gamehelper_sign_in_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        controller.start();
        MyStarVanish.showRank();
        ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        // The leaderboards screen is opened for a result under request code 5001.
        assertEquals(5001, started.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", started.intent.getAction());
    }
}
