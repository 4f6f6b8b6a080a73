/*
 * Static entry points that forward to MyActivityUtils and log some calls under the "smil" tag.
 * Most go through getInstance, so an ad call made before init reaches an instance whose ad fields
 * are null, and its null checks make the call do nothing.
 */
package com.mellefen.bridge;

import android.util.Log;

public class DelegateClass {
    public static boolean isBygkzjs(){
        return true;
    }

    public static void onEventObject(String eventName,String value){
        //空方法
    }
   /**
    * Returns the static channel field, which the shown code never changes from 1.
    */
   public static int getChannel() {
        return MyActivityUtils.getChannel();
   }


    public static void showVideoAd(){
        MyActivityUtils.getInstance().showVideoAd();
    }
    public static void showFullAd(){
        MyActivityUtils.getInstance().showFullAd();
    }

    /**
     * A count of 1 shows the first feed and 2 the second; any other value hides both feeds.
     */
    public static void showNativeAd(int nativeCount){
        Log.i("smil","java -- showNativeAd " + nativeCount);
        MyActivityUtils.getInstance().showNativeAd(nativeCount);
    }

    public static void hideNativeAd(){
        Log.i("smil","java -- hideNativeAd");
        MyActivityUtils.getInstance().hideNativeAd();
    }

    public static void showInsertAd(){
        Log.i("smil","java -- showInsertAd");
        MyActivityUtils.getInstance().showInterstitialAd();
    }

    public static void showClDialog() {
        MyActivityUtils.getInstance().showClDialog();
    }

    public static boolean isShowBlock(){
        return  MyActivityUtils.isShowBlock();
    }

    public static int channelFlag(){
        return MyActivityUtils.getInstance().channelFlag();
    }

    public static void jumpSpecialArea(){MyActivityUtils.getInstance().jumpSpecialArea();}

    public static void startLevel(String level){MyActivityUtils.getInstance().startLevel(level);}

    public static void finishLevel(String level){MyActivityUtils.getInstance().finishLevel(level);}

    public static void failLevel(String level){MyActivityUtils.getInstance().failLevel(level);}

}
