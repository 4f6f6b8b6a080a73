package com.ec.union.ad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

/**
 * Stand-in for the ad SDK's ad: no ad network is reached. A load succeeds for a named placement
 * while the device is online, and its answer comes back later on the main thread, as a network's
 * would. Showing plays the ad through at once.
 */
public class ECAd {
    static final String TAG = "ECAd";
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final IECAdListener listener;
    private final ECAdType type;
    private boolean ready, showWhenReady;

    public ECAd(Activity activity, IECAdListener listener, ECAdType type) {
        this.activity = activity;
        this.listener = listener;
        this.type = type;
    }

    /** Null when an ad can be had for the placement, else why not. */
    static ECAdError fetch(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            return new ECAdError(1, "no placement id");
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected() ? null : new ECAdError(2, "no network");
    }

    public void loadAd(final String id) {
        Log.i(TAG, type + " loadAd " + id);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ECAdError error = fetch(activity, id);
                if (error != null) {
                    showWhenReady = false;
                    listener.onAdFailed(error);
                    return;
                }
                ready = true;
                listener.onAdReady();
                if (showWhenReady) {
                    show();
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String id) {
        if (ready) {
            show();
        } else if (type != ECAdType.REWARDVIDEO && type != ECAdType.FULLVIDEO) {
            showWhenReady = true;
            loadAd(id);
        }
    }

    private void show() {
        showWhenReady = false;
        listener.onAdShow();
        if (type == ECAdType.BANNER || type == ECAdType.FEED) {
            return;
        }
        ready = false;
        if (type == ECAdType.REWARDVIDEO) {
            listener.onAdReward();
        }
        listener.onAdDismissed();
    }

    public void setVisibility(boolean visible) {
        Log.i(TAG, type + " visible " + visible);
    }

    private void on(String event) {
        Log.i(TAG, type + " " + event);
    }

    public void onDestroy() { on("onDestroy"); }

    public void onResume() { on("onResume"); }

    public void onPause() { on("onPause"); }

    public void onStop() { on("onStop"); }

    public void onStart() { on("onStart"); }

    public void onRestart() { on("onRestart"); }

    public void onNewIntent(Intent intent) { on("onNewIntent"); }

    public void onSaveInstanceState(Bundle outState) { on("onSaveInstanceState"); }

    public void onConfigurationChanged(Configuration newConfig) { on("onConfigurationChanged"); }
}
