package com.ec.union.ad.sdk.api;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the ad SDK's splash screen: it makes itself known to ECSplashMgr. */
public class ECSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ECSplashMgr.getInstance().activity = this;
    }
}
