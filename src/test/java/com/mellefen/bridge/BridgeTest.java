/*
 * Drives the bridge end to end under Robolectric. Tests call DelegateClass's static methods as the
 * game script would, or build the app's activities, and then check the log lines written by the
 * app and the stub SDK, which ShadowLog collects. Ad answers are posted to the main looper, so a
 * test runs them with idle() before checking them. The banner timer and the reload throttle use
 * real time and need Thread.sleep. MyActivityUtils keeps its state in statics, so
 * forgetEarlierGames resets it before each test, and startGame clears the log so that only what a
 * test triggers is counted.
 */
package com.mellefen.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.security.Permission;

/** Each feature of the bridge, run from the game script's side (DelegateClass) or the app's activities. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /** MyActivityUtils keeps its singleton, activity and reload times in statics that outlive a test. */
    @Before
    public void forgetEarlierGames() throws Exception {
        // Fields of type long get 0 and the rest get null. A missing name throws
        // NoSuchFieldException and fails every test, so this list must follow MyActivityUtils'
        // field names.
        for (String name : new String[] {"instance", "mActivity", "mRewardVideoTime", "mFullVideoTime"}) {
            Field field = MyActivityUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            // Field.set ignores its first argument for a static field, so null stands for "no
            // instance".
            field.set(null, field.getType() == long.class ? (Object) 0L : null);
        }
    }

    /**
     * Joins each captured entry as "tag: msg" plus a newline, so a check for a line followed by a
     * newline only matches where that text ends a log line.
     */
    private static String log() {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            all.append(item.tag).append(": ").append(item.msg).append('\n');
        }
        return all.toString();
    }

    private static int count(String line) {
        // With limit -1, split keeps trailing empty pieces, so the piece count minus one is the
        // number of matches. For example, "A\nB\nA\n" split on "A\n" gives "", "B\n" and "", which
        // counts 2. Pattern.quote keeps the dots in ids from acting as regex wildcards.
        return log().split(java.util.regex.Pattern.quote(line + "\n"), -1).length - 1;
    }

    private static void assertLogged(String... lines) {
        String log = log();
        for (String line : lines) {
            assertTrue("not logged: " + line, log.contains(line + "\n"));
        }
    }

    /** Whether the ad ("banner", "feed", "feed2") was last set visible, by the app's own log. */
    private static boolean shown(String ad) {
        // This is the prefix of the app's own visibility line for the named ad, which the value
        // follows directly.
        String mark = "smil: 设置" + ad + "广告Visibility：";
        String log = log();
        // lastIndexOf means only the most recent setting of that ad counts.
        int at = log.lastIndexOf(mark);
        // An ad that was never set fails the test instead of being read as hidden.
        assertTrue("never set: " + ad, at >= 0);
        // startsWith with an offset tests the text just after the mark, so any value that does not
        // begin with "true" reads as hidden.
        return log.startsWith("true", at + mark.length());
    }

    private static void idle() {
        // Runs every task already posted to the main looper, which is where the stub ads deliver
        // their load and show answers; without it, those events are not yet logged.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the stub ads fail to load with code 2, "no network".
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static AppActivity startGame() {
        // setup() takes the activity through create, start and resume, so init and the start-up ad
        // loads have already run.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Clearing the log here means counts and indexOf calls later see only what the test itself
        // triggers, not the start-up loads.
        ShadowLog.clear();
        return game;
    }

    // With -Drobolectric.logging=stdout this is also how the app is started (README).
    @Test
    public void launchShowsSplashAdThenOpensTheGame() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry in the manifest must be the splash activity, not the game.
        assertEquals(MySplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(MySplashActivity.class, launch).setup().get();
        assertLogged("ECAd: SPLASH showSplash " + AdConstant.SPLASH_ID,
                "MySplashActivity: splash onAdShow", "MySplashActivity: splash onAdDismissed");
        assertTrue(splash.isFinishing());

        // Robolectric only records the started intent, so the test builds the next activity
        // itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        // The class is taken from the intent, so the test follows wherever the splash actually
        // sends the user.
        Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup();
        assertLogged("ECUnionSDK: onMainActivityCreate " + AppActivity.class.getName());
    }

    @Test
    public void gameStartLoadsVideosSignsInAndShowsBanner() {
        // This builds the activity without startGame because the start-up log lines are what is
        // checked.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertLogged("ECUnionSDK: onMainActivityCreate " + AppActivity.class.getName(),
                "smil: login onSuccess ", "smil: fullVideo onAdReady", "smil: rewardVideo onAdReady",
                "smil: banner onAdReady", "smil: banner onAdShow");
        assertTrue(shown("banner"));
    }

    // The guest is signed in at start; without the game's activity the sign-in fails.
    @Test
    public void loginLogsTheUserOrTheFailure() {
        // No game activity exists yet in this test, so the sign-in reports a failure.
        MyActivityUtils.login();
        assertTrue(log().contains("smil: login onFailure errMsg="));

        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(log().contains("smil: UserInfo{userId="));
    }

    @Test
    public void rewardVideoCallsTheScriptAndReloads() {
        startGame();
        DelegateClass.showVideoAd();
        idle();
        assertLogged("smil: rewardVideo onAdShow", "Cocos2dxJavascriptJavaBridge: evalString AppDelegate.videoCb()",
                "smil: rewardVideo onAdDismissed", "smil: rewardVideo onAdReady");
        // startGame cleared the start-up onAdReady, so the first onAdReady index found is the
        // reload, which must come after the dismissal.
        assertTrue(log().indexOf("rewardVideo onAdDismissed") < log().indexOf("rewardVideo onAdReady"));
    }

    @Test
    public void fullVideoPlaysAndReloads() {
        startGame();
        DelegateClass.showFullAd();
        idle();
        assertLogged("smil: fullVideo onAdShow", "smil: fullVideo onAdDismissed", "smil: fullVideo onAdReady");
        assertTrue(log().indexOf("fullVideo onAdDismissed") < log().indexOf("fullVideo onAdReady"));
        // Unlike the reward video, the full video calls no script.
        assertFalse(log().contains("evalString"));
    }

    @Test
    public void interstitialIsLoadedAndShown() {
        startGame();
        DelegateClass.showInsertAd();
        idle();
        assertLogged("smil: interstitial onAdReady", "smil: interstitial onAdShow", "smil: interstitial onAdDismissed");
    }

    @Test
    public void feedReplacesBannerUntilHidden() throws Exception {
        startGame();
        // An argument of 1 shows "feed" and hides both "feed2" and the banner.
        DelegateClass.showNativeAd(1);
        idle();
        assertLogged("smil: feed onAdShow");
        assertTrue(shown("feed"));
        assertFalse(shown("feed2"));
        assertFalse(shown("banner"));

        // Takes a snapshot of the timer threads before hiding, so any timer that hiding starts can
        // be checked afterwards.
        java.util.Set<Thread> timers = timerThreads();
        DelegateClass.hideNativeAd();
        // The banner does not come back at once on hide; it comes back after a delay that the
        // one-second sleep covers.
        assertFalse(shown("feed"));
        assertFalse(shown("banner"));
        Thread.sleep(1000);
        assertTrue(shown("banner"));
        // Each Timer thread alive now already existed before the hide, so the timer that restored
        // the banner has ended.
        assertTrue("a Timer thread is left", timers.containsAll(timerThreads()));
    }

    private static java.util.Set<Thread> timerThreads() {
        // java.util.Timer names its threads "Timer-" followed by a number unless given a name.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-"))
                .collect(java.util.stream.Collectors.toSet());
    }

    @Test
    public void channelAndSwitches() {
        startGame();
        assertEquals(1, DelegateClass.getChannel());
        // 1002 is the flag the suffix test expects for an unlisted package suffix.
        assertEquals(1002, DelegateClass.channelFlag());
        assertFalse(DelegateClass.isShowBlock());
        assertTrue(DelegateClass.isBygkzjs());
        // Passes as long as nothing is thrown.
        DelegateClass.onEventObject("event", "value");
    }

    @Test
    public void healthAdviceDialogShows() {
        startGame();
        DelegateClass.showClDialog();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void levelEventsReachTheSdk() {
        startGame();
        DelegateClass.startLevel("3");
        DelegateClass.finishLevel("3");
        DelegateClass.failLevel("4");
        assertLogged("ECUnionSDK: startLevel 3", "ECUnionSDK: finishLevel 3", "ECUnionSDK: failLevel 4");
    }

    @Test
    public void specialAreaReachesTheSdk() {
        startGame();
        DelegateClass.jumpSpecialArea();
        assertLogged("ECUnionSDK: jumpSpecialArea");
    }

    @Test
    public void lifecycleReachesSdkAndEveryAd() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity game = controller.get();
        Configuration turned = new Configuration(game.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Each step makes AppActivity forward that callback to the helper, which passes it on to
        // the SDK and the ads.
        controller.pause().stop().restart().start().resume().newIntent(new Intent())
                .saveInstanceState(new Bundle()).configurationChange(turned);
        Intent request = new Intent(Intent.ACTION_PICK);
        game.startActivityForResult(request, 7);
        // The shadow delivers onActivityResult with request code 7 and RESULT_OK.
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, null);
        game.onRequestPermissionsResult(8, new String[0], new int[0]);
        // A second pause and stop lead into destroy, so onDestroy is also checked.
        controller.pause().stop().destroy();

        String[] events = {"onResume", "onPause", "onStart", "onStop", "onRestart", "onDestroy", "onNewIntent",
                "onConfigurationChanged"};
        for (String event : events) {
            assertLogged("ECUnionSDK: " + event);
        }
        assertLogged("ECUnionSDK: onActivityResult 7", "ECUnionSDK: onRequestPermissionsResult 8");
        for (String event : events) {
            for (String ad : new String[] {"BANNER", "INTERSTITIAL", "REWARDVIDEO", "FULLVIDEO"}) {
                assertLogged("ECAd: " + ad + " " + event);
            }
            // FEED lines must appear at least twice per event, whereas each other ad type is
            // checked for a single line.
            assertTrue(event, count("ECAd: FEED " + event) >= 2);
        }
        assertTrue(count("ECAd: FEED onSaveInstanceState") >= 2);
        // Saved state reaches the ads but not the SDK.
        assertFalse(log().contains("ECUnionSDK: onSaveInstanceState"));
    }

    @Test
    public void backKeyAsksBeforeQuitting() {
        AppActivity game = startGame();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // true means the helper consumed the press and opened the quit prompt.
        assertTrue(game.dispatchKeyEvent(back));
        // Cancel must leave the game running, with the activity still open and the process alive.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(game.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        game.dispatchKeyEvent(back);
        // Every permission is allowed, but System.exit becomes a SecurityException carrying its
        // status, so the quit path can be checked without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            fail("the process was not ended");
        } catch (SecurityException expected) {
            // The game exits with status 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removed in finally so the tests that follow run without it.
            System.setSecurityManager(null);
        }
        // Both of these are checked after the exception, which shows that finish and killProcess
        // ran before System.exit was reached.
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    // The rules the features rest on

    /** A game whose package name a test sets. */
    public static class RenamedGame extends AppActivity {
        /**
         * Static because Robolectric creates the activity itself, so the loop can only pass the
         * name in this way.
         */
        static String packageName;

        @Override
        public String getPackageName() {
            return packageName;
        }
    }

    @Test
    public void channelFlagFollowsPackageSuffix() {
        // These are parallel arrays: suffix i maps to flag i, so ".vivo" gives 1007 and an
        // unlisted suffix such as ".other" gives 1002.
        String[] suffixes = {".mi", ".meta", ".nearme.gamecenter", ".vivo", ".mz", ".aligames", ".m4399", ".mmy",
                ".m7723", ".other"};
        int[] flags = {1001, 1003, 1006, 1007, 1008, 1009, 1011, 1028, 1069, 1002};
        for (int i = 0; i < suffixes.length; i++) {
            RenamedGame.packageName = "com.mellefen.bridge" + suffixes[i];
            // forgetEarlierGames does not run between iterations, so each new game's init has to
            // recompute the flag from its own package name.
            Robolectric.buildActivity(RenamedGame.class).setup();
            assertEquals(suffixes[i], flags[i], DelegateClass.channelFlag());
        }
    }

    /** The throttle reads the wall clock, which Robolectric leaves alone in the app's own classes. */
    @Test
    public void videoReloadsAreThrottledEachOnItsOwnClock() throws Exception {
        // Going offline before start makes every load fail, so the videos stay not ready and each
        // show asks for a reload.
        offline();
        startGame();
        DelegateClass.showVideoAd();
        idle();
        assertLogged("smil: reward video ad is not ready");
        // After the log was cleared, showing the reward video made exactly one load request.
        assertEquals(1, count("ECAd: REWARDVIDEO loadAd " + AdConstant.REWARDVIDEO_ID));

        Thread.sleep(2000);
        DelegateClass.showVideoAd();
        DelegateClass.showFullAd();
        // A reward reload requested about 2 s after the last one is skipped, while the full video,
        // on its own clock, still loads.
        assertEquals(1, count("ECAd: REWARDVIDEO loadAd " + AdConstant.REWARDVIDEO_ID));
        assertEquals(1, count("ECAd: FULLVIDEO loadAd " + AdConstant.FULLVIDEO_ID));

        Thread.sleep(1100);
        DelegateClass.showFullAd();
        DelegateClass.showVideoAd();
        // About 3.1 s after its last load, the reward video loads again, while the full video,
        // loaded only 1.1 s earlier, does not.
        assertEquals(2, count("ECAd: REWARDVIDEO loadAd " + AdConstant.REWARDVIDEO_ID));
        assertEquals(1, count("ECAd: FULLVIDEO loadAd " + AdConstant.FULLVIDEO_ID));
    }

    @Test
    public void feedStates() {
        startGame();
        DelegateClass.showNativeAd(2);
        idle();
        assertFalse(shown("feed"));
        assertTrue(shown("feed2"));
        assertFalse(shown("banner"));

        for (int other : new int[] {0, 3}) {
            // Each round starts from feed2 being shown, so the next value is checked as a change
            // away from it.
            DelegateClass.showNativeAd(2);
            DelegateClass.showNativeAd(other);
            idle();
            assertFalse(shown("feed"));
            assertFalse(shown("feed2"));
            // Any value other than 1 or 2, such as 0 or 3, hides all three ads, including the
            // banner.
            assertFalse(shown("banner"));
        }
    }

    @Test
    public void bannerStaysHiddenWhenFeedShownWithin200ms() throws Exception {
        startGame();
        DelegateClass.showNativeAd(1);
        // Hide is followed at once by a new show, well inside the 200 ms named in the test.
        DelegateClass.hideNativeAd();
        DelegateClass.showNativeAd(2);
        // The 600 ms sleep lets any pending banner restore run; the banner staying hidden shows
        // the new feed cancelled it.
        Thread.sleep(600);
        assertFalse(shown("banner"));
        assertTrue(shown("feed2"));
    }

    @Test
    public void feedThatFailsToLoadBringsBannerBack() {
        startGame();
        // The game started online, so the banner was loaded and shown before the network goes
        // away.
        offline();
        DelegateClass.showNativeAd(1);
        // The banner is hidden as soon as the feed is asked for, before the load answer arrives.
        assertFalse(shown("banner"));
        idle();
        assertLogged("smil: feed onAdFailed: ECAdError{code=2, message=no network}");
        // The failed feed load, delivered by idle, brings the banner back.
        assertTrue(shown("banner"));
        assertFalse(shown("feed"));
        assertFalse(shown("feed2"));
    }

    @Test
    public void adCallsBeforeInitDoNothing() {
        DelegateClass.showVideoAd();
        DelegateClass.showFullAd();
        DelegateClass.showInsertAd();
        DelegateClass.showNativeAd(1);
        DelegateClass.hideNativeAd();
        idle();
        // No activity has been initialised, so no ad object exists and none of these calls reaches
        // the ads.
        assertFalse(log().contains("ECAd: "));
        assertEquals(1002, DelegateClass.channelFlag());
    }

    @Test
    public void backKeyOtherThanPressIsPassedOn() {
        AppActivity game = startGame();
        // A tracked, uncancelled back release is what makes Activity's default onKeyUp call
        // onBackPressed, which finishes the game once the helper passes the event on.
        KeyEvent release = new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0,
                KeyEvent.FLAG_TRACKING);
        game.dispatchKeyEvent(release);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(game.isFinishing());
    }
}
