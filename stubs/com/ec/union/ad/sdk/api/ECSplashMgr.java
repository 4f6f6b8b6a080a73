package com.ec.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

/**
 * Stand-in for the ad SDK's splash manager: fetches the splash ad as ECAd does, shows it, and
 * then, shown or not, opens the entry activity and closes the splash screen.
 */
public class ECSplashMgr {
    private static ECSplashMgr instance;
    Activity activity;
    private IECAdListener listener;
    private String entryClassName;

    public static ECSplashMgr getInstance() {
        if (instance == null) {
            instance = new ECSplashMgr();
        }
        return instance;
    }

    public void createSplash(IECAdListener listener) {
        this.listener = listener;
    }

    public void setSplashEntryClsNm(String className) {
        entryClassName = className;
    }

    public void showSplash(final String id) {
        Log.i(ECAd.TAG, "SPLASH showSplash " + id);
        ECAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                ECAdError error = ECAd.fetch(activity, id);
                if (error != null) {
                    listener.onAdFailed(error);
                } else {
                    listener.onAdReady();
                    listener.onAdShow();
                    listener.onAdDismissed();
                }
                activity.startActivity(new Intent().setClassName(activity, entryClassName));
                activity.finish();
            }
        });
    }
}
