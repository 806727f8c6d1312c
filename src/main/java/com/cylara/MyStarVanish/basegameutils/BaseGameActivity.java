package com.cylara.MyStarVanish.basegameutils;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Base of the game's activity: it keeps the Play Games client, signs the player in on start and
 * out on stop. The client is static, as the game's static bridge methods use it.
 */
public abstract class BaseGameActivity extends Cocos2dxActivity {

    private static GoogleApiClient mApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiClient = new GoogleApiClient.Builder(this).addApi(Games.API).build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mApiClient.disconnect();
    }

    public static boolean isSignedIn() {
        return mApiClient != null && mApiClient.isConnected();
    }

    public static GoogleApiClient getApiClient() {
        return mApiClient;
    }
}
