/*
 * Shows a splash ad before the Cocos2d-x AppActivity: on creation it registers an event listener
 * with the ECSplashMgr singleton, names AppActivity as the entry class, then asks the manager to
 * show the ad. The listener only logs events and starts nothing itself.
 */
package com.mellefen.bridge;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ec.union.ad.sdk.api.ECSplashActivity;
import com.ec.union.ad.sdk.api.ECSplashMgr;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

import org.cocos2dx.javascript.AppActivity;

public class MySplashActivity extends ECSplashActivity {
    private static final String TAG = "MySplashActivity";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("smil", "splash - onCreate");
        // Each callback only logs under TAG; none starts or finishes an activity.
        ECSplashMgr.getInstance().createSplash(new IECAdListener() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "splash onAdShow");
            }

            @Override
            public void onAdFailed(ECAdError ecAdError) {
                Log.i(TAG, "splash onAdFailed: " + ecAdError.toString());
            }

            @Override
            public void onAdReady() {
                Log.i(TAG, "splash onAdReady");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "splash onAdClick");
            }

            @Override
            public void onAdDismissed() {
                Log.i(TAG, "splash onAdDismissed");
            }

            @Override
            public void onAdReward() {
                Log.i(TAG, "splash onAdReward");
            }
        });
        // The game's main activity is opened once the splash ad finishes
        ECSplashMgr.getInstance().setSplashEntryClsNm(AppActivity.class.getName());
        Log.i("smil", "splash - onCreate " + AppActivity.class.getName());
        // Called last, so the listener and entry class name are already set on the same singleton
        // when the ad is requested.
        showSplash();
    }

    /**
     * Uses the fixed AdConstant.SPLASH_ID placement; the activity keeps no state of its own.
     */
    private void showSplash(){
        ECSplashMgr.getInstance().showSplash(AdConstant.SPLASH_ID);
    }
}
