/*
 * Connects the engine's game activity to MyActivityUtils. The helper is created and given this
 * activity in onCreate. Each later lifecycle, result and permission callback runs the platform's
 * own handling through super first and then passes the same arguments to the helper. Key events go
 * the other way round, with the helper seeing them first. Android calls onCreate before any of the
 * other callbacks here, which is what lets them use the field without a null check.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mellefen.bridge.MyActivityUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity, opened when the splash ad ends. It starts MyActivityUtils and hands
 * it every lifecycle call and key event.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set once in onCreate and used by every override below; it stays null only until onCreate has
     * run.
     */
    private MyActivityUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Activity's own creation finishes before the helper is handed this activity, so the
        // helper starts from a fully created activity.
        super.onCreate(savedInstanceState);
        utils = new MyActivityUtils();
        utils.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        utils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        utils.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        utils.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        utils.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        utils.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        utils.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        utils.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        utils.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        utils.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        utils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        utils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The || short-circuits, so the engine's default handling runs only when the helper
        // returns false. In the tests, a back press is consumed and opens the quit prompt, while a
        // tracked back release is passed on, and Activity's default back handling then finishes
        // the game.
        return utils.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }
}
