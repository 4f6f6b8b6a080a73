/*
 * Wraps the ECUnion ad and platform SDK for a Cocos2d-x activity. init stores the activity,
 * creates six ECAd objects with listeners, starts login, preloads the full-screen and reward
 * videos and shows the banner. DelegateClass later drives show and hide through the singleton. The
 * banner and two feed slots share visibility state in mBannerIsShow and mFeedState, so showing a
 * feed hides the banner and hiding feeds brings it back. A reward is reported to script through a
 * JavaScript call on the GL thread, and the lifecycle methods forward each activity callback to
 * the SDK and the ads using the activity stored by init.
 */
package com.mellefen.bridge;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.ec.union.ad.sdk.api.ECAd;
import com.ec.union.ad.sdk.api.ECAdType;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ecu.pub.ECUnionSDK;
import com.ec.union.ecu.spg.intface.IECELoginResultListener;
import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.model.UserInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MyActivityUtils{


    private static final String TAG = "smil";
    /**
     * Shared by every instance and set only by init; until then it is null, channelFlag returns
     * 1002 and the SDK forwards receive null.
     */
    private static Cocos2dxActivity mActivity;
    /**
     * getInstance creates this lazily, and init overwrites it with the object init runs on, so
     * DelegateClass reaches the instance that owns the created ads.
     */
    private static MyActivityUtils instance;
    private static long mTime;
    /**
     * Wall-clock millis of the last retry load started from showVideoAd or showFullAd; 0 means no
     * retry yet, which lets the first retry through.
     */
    private static long mRewardVideoTime,mFullVideoTime;
    private static String msg = "";
    /**
     * Created once in initAd and null before it; every method null-checks them, so ad calls before
     * init do nothing.
     */
    private ECAd bannerAd, fullVideoAd, interstitialAd, rewardVideoAd, feedAd, feedAd2;

    private Boolean isInit = false;

    /**
     * Fixed at 1; no shown code assigns it, so getChannel always returns 1.
     */
    private static int channel = 1;

    /**
     * Last visibility handed to the banner; initAd resets it to false, and setBannerShow uses it
     * to skip repeated values.
     */
    private boolean mBannerIsShow;
    /**
     * 0 means both feeds are hidden; the feed listeners and the hideNativeAd timer read it to
     * decide what to show.
     */
    private int mFeedState; //1是feed1   2是feed2

    /**
     * Logs and returns the SDK block flag, querying the SDK once for the log and once for the
     * result.
     */
    public static boolean isShowBlock(){
        Log.i(TAG, "isShowBlock:"+ECUnionSDK.isShowBlock());

        return  ECUnionSDK.isShowBlock();
    }


    /**
     * Maps the package-name suffix to a channel code, testing suffixes in the order of the if
     * chain and taking the first match; for example, a package ending in ".vivo" gives 1007. With
     * no suffix match, the SDK channel id is parsed, and a non-numeric or null id makes
     * Integer.parseInt throw NumberFormatException out of this method. Without an activity, or
     * with an empty id, the result is 1002.
     */
    public int channelFlag() {
        int channelFlag = 1002;
        if (mActivity != null) {
            Log.i(TAG, "getPackageName = " + (mActivity.getPackageName()));
            boolean isXIAOMI = mActivity.getPackageName().endsWith(".mi");
            boolean isOPPO = mActivity.getPackageName().endsWith(".nearme.gamecenter");
            boolean isVIVO = mActivity.getPackageName().endsWith(".vivo");
            boolean isMATE = mActivity.getPackageName().endsWith(".meta");
            boolean isMZ = mActivity.getPackageName().endsWith(".mz");
            boolean isALIGAMES = mActivity.getPackageName().endsWith(".aligames");
            boolean isM4399 = mActivity.getPackageName().endsWith(".m4399");
            boolean isMMY = mActivity.getPackageName().endsWith(".mmy");
            boolean isM7723 = mActivity.getPackageName().endsWith(".m7723");
            if (isXIAOMI) {
                channelFlag = 1001;
            } else if (isMATE) {
                channelFlag = 1003;
            } else if(isOPPO){
                channelFlag = 1006;
            }else if(isVIVO){
                channelFlag = 1007;
            }else if(isMZ){
                channelFlag = 1008;
            }else if(isALIGAMES){
                channelFlag = 1009;
            }else if(isM4399){
                channelFlag = 1011;
            }else if(isMMY){
                channelFlag = 1028;
            }else if(isM7723){
                channelFlag = 1069;
            }else {
                String channelId = ECUnionSDK.getChannelId();
                if (!"".equals(channelId)) {
                    channelFlag = Integer.parseInt(channelId);
                } else {
                   channelFlag = 1002;
                }
            }
        } else {
            channelFlag = 1002;

        }
        Log.i(TAG, "channelFlag" + channelFlag);

        return channelFlag;
    }


    public static int getChannel() {
        return channel;
    }

    /**
     * Creates the instance on first use if init has not set one; such an instance has null ad
     * fields, so ad show calls through it do nothing.
     */
    public static MyActivityUtils getInstance() {
        if (instance == null) {
            instance = new MyActivityUtils();
        }
        return instance;
    }

     /**
      * Order matters: mActivity must be set before the SDK create call and initAd, which builds
      * every ECAd with it. initAd must run before the load and show calls, which skip null ads.
      * login also reads the static mActivity.
      */
     public void init(Cocos2dxActivity context) {
        instance = this;
        mActivity = context;
        ECUnionSDK.onMainActivityCreate(mActivity);
        initAd();
        login();
        Log.i(TAG, "start load ad");

        //初始化广告
        loadFullAd();
        loadVideoAd();
        // The banner is shown at once; its visibility flag is turned on later by the banner's
        // onAdReady callback.
        showBanner();

    }


    /**
     * Builds each ad only when its field is null, so repeated calls keep existing objects; each
     * listener logs its events, and only some act on them. mBannerIsShow is reset to false first
     * so that the banner's first onAdReady applies visibility.
     */
    private void initAd() {
        //初始化banner
        mBannerIsShow=false;
        if(bannerAd == null){
            bannerAd = new ECAd(mActivity, new IECAdListener(){
                @Override
                public void onAdShow() {
                    Log.i(TAG,"banner onAdShow");
                }
                @Override
                public void onAdFailed(ECAdError errorMsg) {
                    Log.i(TAG,"banner onAdFailed: "+errorMsg.toString());

                }
                @Override
                public void onAdReady() {
                    Log.i(TAG,"banner onAdReady");
                    // Does not look at mFeedState, so a banner that becomes ready while a feed is
                    // shown is made visible too.
                    setBannerShow(true);
                }
                @Override
                public void onAdClick() {
                    Log.i(TAG,"banner onAdClick");
                }
                @Override
                public void onAdDismissed() {
                    Log.i(TAG,"banner onAdDismissed");
                }
                @Override
                public void onAdReward() {
                    Log.i(TAG,"banner onAdReward");
                }
            }, ECAdType.BANNER);
        }
        //初始化插屏广告
        if(interstitialAd == null){
            interstitialAd = new ECAd(mActivity, new IECAdListener(){
                @Override
                public void onAdShow() {
                    Log.i(TAG,"interstitial onAdShow");
                }
                @Override
                public void onAdFailed(ECAdError errorMsg) {
                  Log.i(TAG,"interstitial onAdFailed: "+errorMsg.toString());
                }
                @Override
                public void onAdReady() {
                    Log.i(TAG,"interstitial onAdReady");
                }
                @Override
                public void onAdClick() {
                    Log.i(TAG,"interstitial onAdClick");
                }
                @Override
                public void onAdDismissed() {
                    Log.i(TAG,"interstitial onAdDismissed");
                }
                @Override
                public void onAdReward() {
                    Log.i(TAG,"interstitial onAdReward");
                }
            },ECAdType.INTERSTITIAL);
        }
        //初始化激励视频
        if(rewardVideoAd == null){
            rewardVideoAd = new ECAd(mActivity, new IECAdListener(){
                @Override
                public void onAdShow() {
                    Log.i(TAG,"rewardVideo onAdShow");
                }
                @Override
                public void onAdFailed(ECAdError errorMsg) {
                  Log.i(TAG,"rewardVideo onAdFailed: "+errorMsg.toString());
                }
                @Override
                public void onAdReady() {
                    Log.i(TAG,"rewardVideo onAdReady");
                }
                @Override
                public void onAdClick() {
                    Log.i(TAG,"rewardVideo onAdClick");
                }
                @Override
                public void onAdDismissed() {
                    Log.i(TAG,"rewardVideo onAdDismissed");
                    // Reloads after each dismissal so that the next showVideoAd can find the ad
                    // ready.
                    if(rewardVideoAd != null)
                        rewardVideoAd.loadAd(AdConstant.REWARDVIDEO_ID);
                }
                @Override
                public void onAdReward() {
                    Log.i(TAG,"rewardVideo onAdReward");
                    // evalString is run through runOnGLThread so that the script callback executes
                    // on the Cocos GL thread rather than on the thread that delivered the reward.
                    mActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("AppDelegate.videoCb()");
                            Log.i(TAG,"激励视频播放成功");                        }
                    });
                }
            },ECAdType.REWARDVIDEO);
        }
        
        //初始化全屏
        if(fullVideoAd == null){
            fullVideoAd = new ECAd(mActivity, new IECAdListener(){
                @Override
                public void onAdShow() {
                    Log.i(TAG,"fullVideo onAdShow");
                }
                @Override
                public void onAdFailed(ECAdError errorMsg) {
                  Log.i(TAG,"fullVideo onAdFailed: "+errorMsg.toString());
                }
                @Override
                public void onAdReady() {
                    Log.i(TAG,"fullVideo onAdReady");
                }
                @Override
                public void onAdClick() {
                    Log.i(TAG,"fullVideo onAdClick");
                }
                @Override
                public void onAdDismissed() {
                    Log.i(TAG,"fullVideo onAdDismissed");
                    // Same reload after dismissal as the reward video, so that showFullAd can find
                    // the ad ready.
                    if(fullVideoAd != null)
                        fullVideoAd.loadAd(AdConstant.FULLVIDEO_ID);
                }
                @Override
                public void onAdReward() {
                    Log.i(TAG,"rewardVideo onAdReward");
                }
            },ECAdType.FULLVIDEO);
        }

        if(feedAd2 == null){
            feedAd2 = new ECAd(mActivity, new IECAdListener(){
                @Override
                public void onAdShow() {
                    Log.i(TAG,"feed2 onAdShow");
                }
                @Override
                public void onAdFailed(ECAdError errorMsg) {
                  // On failure of either feed slot, the banner is restored and both feeds are
                  // hidden with state 0; setFeedShow(0) leaves the banner alone, so the order of
                  // the two calls does not matter.
                  Log.i(TAG,"feed2 onAdFailed: "+errorMsg.toString());
                    //feed加载失败，展示banner
                    setBannerShow(true);
                    setFeedShow(0);
                }
                @Override
                public void onAdReady() {
                    Log.i(TAG,"feed2 onAdReady");
                    // Reapplies the current state unless the other slot is the one wanted. For
                    // example, state 2 hides the banner and shows this feed, and state 0, set by a
                    // hide before this ad was ready, keeps both feeds hidden.
                    if (mFeedState != 1) {
                        setFeedShow(mFeedState);
                    }
                }
                @Override
                public void onAdClick() {
                    Log.i(TAG,"feed2 onAdClick");
                }
                @Override
                public void onAdDismissed() {
                    Log.i(TAG,"feed2 onAdDismissed");
                }
                @Override
                public void onAdReward() {
                    Log.i(TAG,"feed2 onAdReward");
                }
            },ECAdType.FEED);
        }
        if(feedAd == null){
            feedAd = new ECAd(mActivity, new IECAdListener(){
                @Override
                public void onAdShow() {
                    Log.i(TAG,"feed onAdShow");
                }
                @Override
                public void onAdFailed(ECAdError errorMsg) {
                  Log.i(TAG,"feed onAdFailed: "+errorMsg.toString());
                    //feed加载失败，展示banner
                    setBannerShow(true);
                    setFeedShow(0);
                }
                @Override
                public void onAdReady() {
                    Log.i(TAG,"feed onAdReady");
                    // Mirror of feedAd2: readiness is ignored while feed2, state 2, is the one
                    // wanted.
                    if (mFeedState != 2) {
                        setFeedShow(mFeedState);
                    }
                }
                @Override
                public void onAdClick() {
                    Log.i(TAG,"feed onAdClick");
                }
                @Override
                public void onAdDismissed() {
                    Log.i(TAG,"feed onAdDismissed");
                }
                @Override
                public void onAdReward() {
                    Log.i(TAG,"feed onAdReward");
                }
            },ECAdType.FEED);
        }
    }

    /**
     * 展示Banner，初始化时调用
     */
    private void showBanner() {
        if(bannerAd != null){
            Log.i(TAG,"展示banner---->");
            bannerAd.showAd(AdConstant.BANNER_ID);
        }
        
    }
    /**
     * 展示插屏
     */
    public void showInterstitialAd(){
        if(interstitialAd != null){
            Log.i(TAG,"展示插屏---->");
            // Shown without an isReady check or retry, unlike the two video types.
            interstitialAd.showAd(AdConstant.INTERSTITIAL_ID);
        }
    }

    /**
     * 设置Banner是否显示
     * @param isShow
     */
   public void setBannerShow(boolean isShow){
       // Returns early when the value is unchanged; otherwise the flag is updated even when
       // bannerAd is null.
       if(mBannerIsShow==isShow){
           return;
       }
       mBannerIsShow=isShow;
        if(null!=bannerAd){
            Log.i(TAG,"设置banner广告Visibility："+isShow);
            bannerAd.setVisibility(isShow);
        }
        
    }
    private void loadVideoAd() {
        if(rewardVideoAd != null){
            Log.i(TAG,"加载激励视频广告---->");
            rewardVideoAd.loadAd(AdConstant.REWARDVIDEO_ID);
        }
    }  


    public void showVideoAd(){
        if(rewardVideoAd != null){
            // Shows only a ready ad; otherwise this request only triggers a load and shows
            // nothing, so the caller has to ask again.
            if(rewardVideoAd.isReady()){
                Log.i(TAG,"展示激励视频广告...");
                rewardVideoAd.showAd(AdConstant.REWARDVIDEO_ID);
            }else {
                Log.i(TAG,"reward video ad is not ready");
                //未准备完成调用loadAd
                long currentTime = System.currentTimeMillis();
                // Retry loads are throttled to one per 3000 ms. With a last retry at 10,000 ms, a
                // call at 12,500 (2,500 elapsed) is skipped, and one at 13,001 loads. The
                // timestamp is set only here, not by the reload after dismissal.
                boolean canLoad = 0 == mRewardVideoTime || (currentTime - mRewardVideoTime) > 3 * 1000;
                if(canLoad){
                    mRewardVideoTime = currentTime;
                    rewardVideoAd.loadAd(AdConstant.REWARDVIDEO_ID);
                }
            }
        }
    }  
    private void loadFullAd() {
        if(fullVideoAd != null){
            Log.i(TAG,"加载全屏视频广告---->");
            fullVideoAd.loadAd(AdConstant.FULLVIDEO_ID);
        }
    }  
    public void showFullAd(){
        // The readiness in this log line is checked separately from the branch below.
        Log.i(TAG,"进入展示全屏视频广告..."+(fullVideoAd != null && fullVideoAd.isReady()));
        if(fullVideoAd != null){
            if(fullVideoAd.isReady()){
                Log.i(TAG,"展示全屏视频广告...");
                fullVideoAd.showAd(AdConstant.FULLVIDEO_ID);
            }else {
                Log.i(TAG,"full video ad is not ready");
                //未准备完成调用loadAd
                long currentTime = System.currentTimeMillis();
                // Same 3000 ms retry throttle as showVideoAd, with its own timestamp, so the two
                // ad types do not block each other's retries.
                boolean canLoad = 0 == mFullVideoTime || (currentTime - mFullVideoTime) > 3 * 1000;
                if(canLoad){
                    mFullVideoTime = currentTime;
                    fullVideoAd.loadAd(AdConstant.FULLVIDEO_ID);
                }
            }
        }
    }



    public void refreshNativeAd(){

    }
    /**                             
     * 显示原生广告                 
     * @param nativeCount           
     */
    public void showNativeAd(final int nativeCount) {
        //根据feed类型， 展示feed2或者feed
        showFeedAd(nativeCount);
        Log.i(TAG,"feed - nativeCount:");
    }
    /**
     * 隐藏原生广告
     */
    public void hideNativeAd(){
        // Feeds are hidden at once. The banner returns after 200 ms only if no feed was shown in
        // the meantime. The check runs on the Timer's own thread; each call creates a new
        // Timer, which is cancelled once its task has run so that its thread ends.
        setFeedShow(0);
        //显示Banner
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                if(mFeedState == 0){
                    setBannerShow(true);
                }
                timer.cancel();
            }
        },200);

    }


    //展示feed
    private void showFeedAd(int feedType) {
        // Type 1 shows feedAd and type 2 shows feedAd2, each only if created. Any other value, or
        // a missing ad, sets state 0 and hides both feeds while leaving the banner as it was; for
        // example, showNativeAd(3) shows no feed and does not bring the banner back.
        Log.i(TAG,"展示feed广告---->"+feedType);
        if(feedAd != null && feedType ==1 ){
            feedAd.showAd(AdConstant.FEED_ID);
            setFeedShow(1);
        }else if(feedAd2 != null && feedType ==2){
            feedAd2.showAd(AdConstant.FEED_ID2);
            setFeedShow(2);
        }else {
            setFeedShow(0);
        }
    }
    /**
     * 设置Feed显示状态
     * @param feedState 0全部隐藏，1显示feed，2显示feed2
     */
    public void setFeedShow(int feedState) {
        // The state is stored before any visibility call, and even when both ads are null, so that
        // later onAdReady callbacks can apply it.
        mFeedState = feedState;
        // State 0 only hides feeds; bringing the banner back is left to hideNativeAd and the
        // failure listeners.
        if (feedState == 0) {
            if (feedAd != null){
                Log.i(TAG,"设置feed广告Visibility：false");
                feedAd.setVisibility(false);
            }
            if (feedAd2 != null) {
                Log.i(TAG,"设置feed2广告Visibility：false");
                feedAd2.setVisibility(false);
            }
        } else {
            // Any non-zero state hides the banner first. Only 2 selects feed2, so any other value,
            // such as 5, shows feedAd and hides feedAd2.
            setBannerShow(false);
            boolean isFeedAd2 = (feedState == 2);
            if (feedAd != null){
                Log.i(TAG,"设置feed广告Visibility："+!isFeedAd2);
                feedAd.setVisibility(!isFeedAd2);
            }
            if (feedAd2 != null) {
                Log.i(TAG,"设置feed2广告Visibility："+isFeedAd2);
                feedAd2.setVisibility(isFeedAd2);
            }
        }
    }
    /**
     * 成人健康忠告界面
     */
    public void showClDialog(){
        Log.i(TAG,"showClDialog");
        ECUnionSDK.showClDialog();
    }
    /**
     * 开始关卡
     * @param levelId
     */
    public void startLevel(String levelId){
        Log.i(TAG,"startLevel");
        // The level id is passed to the SDK unchanged, as in finishLevel and failLevel.
        ECUnionSDK.startLevel(levelId);
    }
    /**
     * 完成关卡
     * @param levelId
     */
    public void finishLevel(String levelId){
        Log.i(TAG,"finishLevel");
        ECUnionSDK.finishLevel(levelId);
    }
    /**
     * 失败关卡
     * @param levelId
     */
    public void failLevel(String levelId){
        Log.i(TAG,"failLevel");
        ECUnionSDK.failLevel(levelId);
    }
    /**
     * 跳转专区
     */

    public void jumpSpecialArea(){
        // Uses the activity stored by init.
        ECUnionSDK.jumpSpecialArea(mActivity);
        Log.i(TAG,"jumpSpecialArea");
    }

	public void onDestroy() {
        // Like the resume, pause, stop, start, restart, new-intent and configuration forwards
        // below, this calls the SDK first and then each non-null ad in one order: banner,
        // interstitial, reward video, full video, feed, feed2.
        ECUnionSDK.onDestroy(mActivity);
        if (bannerAd != null){
            bannerAd.onDestroy();
        }
        if (interstitialAd != null){
            interstitialAd.onDestroy();
        }
        if (rewardVideoAd != null){
            rewardVideoAd.onDestroy();
        }
        if (fullVideoAd != null){
            fullVideoAd.onDestroy();
        }
        if (feedAd != null){
            feedAd.onDestroy();
        }
        if (feedAd2 != null){
            feedAd2.onDestroy();
        }
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results and permission results go only to the SDK; the ad objects are not told.
        ECUnionSDK.onActivityResult(mActivity,requestCode, resultCode, data);
	}

	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
        ECUnionSDK.onRequestPermissionsResult(mActivity,requestCode, permissions, grantResults);

	}

	public void onResume() {
        ECUnionSDK.onResume(mActivity);
        if (bannerAd != null){
            bannerAd.onResume();
        }
        if (interstitialAd != null){
            interstitialAd.onResume();
        }
        if (rewardVideoAd != null){
            rewardVideoAd.onResume();
        }
        if (fullVideoAd != null){
            fullVideoAd.onResume();
        }
        if (feedAd != null){
            feedAd.onResume();
        }
        if (feedAd2 != null){
            feedAd2.onResume();
        }
	}

	public void onPause() {
        ECUnionSDK.onPause(mActivity);
        if (bannerAd != null){
        	bannerAd.onPause();
        }
        if (interstitialAd != null){
        	interstitialAd.onPause();
        }
        if (rewardVideoAd != null){
        	rewardVideoAd.onPause();
        }
        if (fullVideoAd != null){
        	fullVideoAd.onPause();
        }
        if (feedAd != null){
        	feedAd.onPause();
        }
        if (feedAd2 != null){
        	feedAd2.onPause();
        }
	}

	public void onStop() {
        ECUnionSDK.onStop(mActivity);
        if (bannerAd != null){
        	bannerAd.onStop();
        }
        if (interstitialAd != null){
        	interstitialAd.onStop();
        }
        if (rewardVideoAd != null){
        	rewardVideoAd.onStop();
        }
        if (fullVideoAd != null){
        	fullVideoAd.onStop();
        }
        if (feedAd != null){
        	feedAd.onStop();
        }
        if (feedAd2 != null){
        	feedAd2.onStop();
        }
	}

	public void onStart() {
        ECUnionSDK.onStart(mActivity);
        if (bannerAd != null){
        	bannerAd.onStart();
        }
        if (interstitialAd != null){
        	interstitialAd.onStart();
        }
        if (rewardVideoAd != null){
        	rewardVideoAd.onStart();
        }
        if (fullVideoAd != null){
        	fullVideoAd.onStart();
        }
        if (feedAd != null){
        	feedAd.onStart();
        }
        if (feedAd2 != null){
        	feedAd2.onStart();
        }
	}

	public void onRestart() {
        ECUnionSDK.onRestart(mActivity);
        if (bannerAd != null){
        	bannerAd.onRestart();
        }
        if (interstitialAd != null){
        	interstitialAd.onRestart();
        }
        if (rewardVideoAd != null){
        	rewardVideoAd.onRestart();
        }
        if (fullVideoAd != null){
        	fullVideoAd.onRestart();
        }
        if (feedAd != null){
        	feedAd.onRestart();
        }
        if (feedAd2 != null){
        	feedAd2.onRestart();
        }
	}

	public void onNewIntent(Intent intent) {
        ECUnionSDK.onNewIntent(mActivity, intent);
        if (bannerAd != null){
        	bannerAd.onNewIntent(intent);
        }
        if (interstitialAd != null){
        	interstitialAd.onNewIntent(intent);
        }
        if (rewardVideoAd != null){
        	rewardVideoAd.onNewIntent(intent);
        }
        if (fullVideoAd != null){
        	fullVideoAd.onNewIntent(intent);
        }
        if (feedAd != null){
        	feedAd.onNewIntent(intent);
        }
        if (feedAd2 != null){
        	feedAd2.onNewIntent(intent);
        }
	}

	public void onSaveInstanceState(Bundle outState) {
		// Unlike the other forwards, saving state goes only to the ads, with no SDK call.
		if (bannerAd != null){
			bannerAd.onSaveInstanceState(outState);
        }
        if (interstitialAd != null){
        	interstitialAd.onSaveInstanceState(outState);
        }
        if (rewardVideoAd != null){
        	rewardVideoAd.onSaveInstanceState(outState);
        }
        if (fullVideoAd != null){
        	fullVideoAd.onSaveInstanceState(outState);
        }
        if (feedAd != null){
        	feedAd.onSaveInstanceState(outState);
        }
        if (feedAd2 != null){
        	feedAd2.onSaveInstanceState(outState);
        }
	}

	public void onConfigurationChanged(Configuration newConfig) {
        ECUnionSDK.onConfigurationChanged(mActivity,newConfig);
        if (bannerAd != null){
        	bannerAd.onConfigurationChanged(newConfig);
        }
        if (interstitialAd != null){
        	interstitialAd.onConfigurationChanged(newConfig);
        }
        if (rewardVideoAd != null){
        	rewardVideoAd.onConfigurationChanged(newConfig);
        }
        if (fullVideoAd != null){
        	fullVideoAd.onConfigurationChanged(newConfig);
        }
        if (feedAd != null){
        	feedAd.onConfigurationChanged(newConfig);
        }
        if (feedAd2 != null){
        	feedAd2.onConfigurationChanged(newConfig);
        }
        
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only a back-key ACTION_DOWN starts the SDK quit flow and returns true; the matching
		// ACTION_UP and all other keys return false. Each press starts a new quit request.
		boolean isKeyDown = event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
		if (isKeyDown) {
			Log.i(TAG,"调用退出接口---->");
            ECUnionSDK.quit(mActivity,new IECQuitResultListener() {
                @Override
                public void onQuit() {
                	// On confirmation, the activity is finished and the process is ended; onCancel
                	// does nothing, so play continues.
                	mActivity.finish();
					//关闭进程，结束游戏
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
                }

                @Override
                public void onCancel() {
                	//继续游戏
                }
            });
		}
		return isKeyDown;
	}
	
    public static void login() {
        // Static, and relies on the activity stored by init, which calls it only after setting
        // mActivity.
        ECUnionSDK.login(mActivity, new IECELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG,"login onSuccess ");
                if (userInfo != null) {
                    Log.i(TAG,userInfo.toString());
                    String uuid = "";
                    String muuid = "";
                    if(!TextUtils.isEmpty(userInfo.getUserId())){
                        uuid = userInfo.getUserId();
                    }
                    if(!TextUtils.isEmpty(userInfo.getUserId())){
                        muuid = userInfo.getUserName();
                    }

                }

            }

            @Override
            public void onFailure(String errMsg) {
                //SDK登录失败
                Log.i(TAG,"login onFailure errMsg="+errMsg);
            }
        });

    }
}
