package com.ec.union.ecu.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import com.ec.union.ecu.spg.intface.IECELoginResultListener;
import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.model.UserInfo;

import java.util.UUID;

/**
 * Stand-in for the sign-in and analytics SDK: a local guest sign-in, plain dialogs for the
 * health advice and the quit prompt, and a log line for each event it is told of. This build
 * carries no SDK configuration, so there is no block switch and no channel id.
 */
public class ECUnionSDK {
    private static final String TAG = "ECUnionSDK";
    private static Activity mainActivity;

    public static void onMainActivityCreate(Activity activity) {
        mainActivity = activity;
        Log.i(TAG, "onMainActivityCreate " + activity.getClass().getName());
    }

    /** Signs in this device's guest, made on its first sign-in. */
    public static void login(Activity activity, IECELoginResultListener listener) {
        if (activity == null) {
            listener.onFailure("no activity to sign in from");
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("ecunion_guest", Activity.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        listener.onSuccess(new UserInfo(id, "guest-" + id.substring(0, 8)));
    }

    public static boolean isShowBlock() {
        return false;
    }

    public static String getChannelId() {
        return "";
    }

    public static void showClDialog() {
        new AlertDialog.Builder(mainActivity)
                .setTitle("Health advice")
                .setMessage("Play in moderation and take breaks.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void startLevel(String level) {
        Log.i(TAG, "startLevel " + level);
    }

    public static void finishLevel(String level) {
        Log.i(TAG, "finishLevel " + level);
    }

    public static void failLevel(String level) {
        Log.i(TAG, "failLevel " + level);
    }

    public static void jumpSpecialArea(Activity activity) {
        Log.i(TAG, "jumpSpecialArea");
    }

    public static void quit(Activity activity, final IECQuitResultListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setCancelable(false)
                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public static void onDestroy(Activity activity) { Log.i(TAG, "onDestroy"); }

    public static void onResume(Activity activity) { Log.i(TAG, "onResume"); }

    public static void onPause(Activity activity) { Log.i(TAG, "onPause"); }

    public static void onStop(Activity activity) { Log.i(TAG, "onStop"); }

    public static void onStart(Activity activity) { Log.i(TAG, "onStart"); }

    public static void onRestart(Activity activity) { Log.i(TAG, "onRestart"); }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public static void onNewIntent(Activity activity, Intent intent) { Log.i(TAG, "onNewIntent"); }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged");
    }
}
