/*
 * Runs MainActivity under Robolectric and checks the live stream, the player controller, lifecycle
 * handling, the web page and its refresh, the offline and exit dialogs, and the timed demo end.
 * Each test builds its own activity through start() and then drives time by hand with idle(), so
 * player events and delayed timers run only when a test advances the main looper. setUp resets the
 * sound record first, so every Sounds.played count covers only the current test. Dialog buttons
 * are clicked through press(), which also idles so the work a click posts has run before the
 * assertions.
 */
package com.example.android.diaspora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;

import com.google.android.exoplayer2.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * The URL the web view must show at start, and again after a pull-down refresh even when
     * another page was loaded in between.
     */
    private static final String START_PAGE = "https://streamsite.example/app";

    /**
     * Both fields stay null until start() runs; offlineAlertClosesTheApp changes connectivity
     * before calling it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp()
    {
        // Clears the static list of recorded players and lets every MediaPlayer open its sound, so
        // MediaPlayer.create succeeds and counts do not carry over from an earlier test.
        Sounds.record();
    }

    private void start()
    {
        // setup() takes the activity through create, start, postCreate, resume and visible, so
        // tests begin on a resumed activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void idle(long millis)
    {
        // Moves the main looper clock forward and runs each task that falls due; idle(0) runs only
        // tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void drag(View view, float fromY, float toY)
    {
        // A down at fromY and an up at toY 10 ms later, with no move events; equal values make a
        // tap. The SwipeRefreshLayout used here measures only from down to up.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, toY, 0));
    }

    private static void press(int button)
    {
        // Clicks a button on the newest dialog, then runs what the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(0);
    }

    private void assertExited()
    {
        assertTrue(activity.isFinishing());
        assertEquals("V\u0103 mul\u021bumim pentru c\u0103 a\u021bi fost al\u0103turi de noi!",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void streamStartsAndListenerHearsIt()
    {
        start();
        // Reads private fields through reflection: the player's mediaSource, then that source's
        // uri. Renaming either field breaks this test.
        Object source = ReflectionHelpers.getField(activity.exoPlayer, "mediaSource");
        assertEquals(Uri.parse("https://live.api.video/YOUR_LIVESTREAM_ID_720p/index.m3u8"),
                ReflectionHelpers.getField(source, "uri"));
        assertEquals(activity.exoPlayer, activity.exoPlayerView.getPlayer());
        // The cast fails unless the background was set as a plain colour.
        assertEquals(0xFFFF8C00, ((ColorDrawable) activity.exoPlayerView.getBackground()).getColor());
        assertTrue(activity.exoPlayer.getPlayWhenReady());
        // The player posts its BUFFERING and READY changes to the main looper, so the listener's
        // log line appears only after this.
        idle(0);
        assertTrue(ShadowLog.getLogsForTag("Constraints").stream().anyMatch(l -> l.msg.equals("STATE READY")));
    }

    @Test
    public void controllerShowsInPortraitAndATapHidesIt()
    {
        start();
        assertTrue(activity.exoPlayerView.isControllerVisible());
        // Equal y values make a tap, which toggles the controller on ACTION_DOWN.
        drag(activity.exoPlayerView, 5, 5);
        assertFalse(activity.exoPlayerView.isControllerVisible());
    }

    @Test
    @Config(qualifiers = "land")
    public void controllerStaysHiddenInLandscape()
    {
        start();
        // With useController on, a tap would show a hidden controller, so this holds only if the
        // controller is off or hidden again.
        drag(activity.exoPlayerView, 5, 5);
        assertFalse(activity.exoPlayerView.isControllerVisible());
    }

    @Test
    public void pauseStopsResumeRestartsAndDestroyReleasesPlayback()
    {
        start();
        controller.pause();
        assertFalse(activity.exoPlayer.getPlayWhenReady());
        controller.resume();
        assertTrue(activity.exoPlayer.getPlayWhenReady());
        controller.pause().stop().destroy();
        // The player reaches STATE_IDLE through stop or release.
        assertEquals(Player.STATE_IDLE, activity.exoPlayer.getPlaybackState());
    }

    @Test
    public void pageLoadsWithItsSettingsAndNoOfflineAlert()
    {
        start();
        assertEquals(START_PAGE, shadowOf(activity.ourSite).getLastLoadedUrl());
        WebSettings settings = activity.ourSite.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, settings.getCacheMode());
        assertTrue(settings.getUserAgentString().endsWith("Firefox/4.0"));
        // False means the web view itself loads links to other hosts.
        assertFalse(shadowOf(activity.ourSite).getWebViewClient()
                .shouldOverrideUrlLoading(activity.ourSite, "https://other.example/"));
        // Null means no dialog has opened in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pullDownReloadsStartPageButShortDragDoesNothing()
    {
        start();
        // Moves away first, so the refresh is seen to return to START_PAGE and not just reload the
        // current page.
        activity.ourSite.loadUrl("https://streamsite.example/other");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        // The refresh needs 64 dp of drag, scaled by density. At density 1, 30 dp is 30 px, below
        // 64, so nothing happens; 100 dp is 100 px, past it, so one refresh runs.
        float density = activity.getResources().getDisplayMetrics().density;

        drag(swipe, 10, 10 + 30 * density);
        assertEquals(0, shadowOf(activity.ourSite).getReloadInvocations());

        drag(swipe, 10, 10 + 100 * density);
        assertEquals(1, shadowOf(activity.ourSite).getReloadInvocations());
        assertEquals(START_PAGE, shadowOf(activity.ourSite).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_NO_CACHE, activity.ourSite.getSettings().getCacheMode());
        // The layout sets refreshing before calling the listener, so false means the activity
        // turned it off.
        assertFalse(swipe.isRefreshing());
        assertEquals(1, Sounds.played(R.raw.logo2));
    }

    @Test
    public void offlineAlertClosesTheApp()
    {
        // The network is removed before the activity is built, so its offline check sees none.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertEquals("Atentie!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertExited();
    }

    @Test
    public void backWalksHistoryThenAsksBeforeExit()
    {
        start();
        // With history to go back to, back walks the page history and opens no dialog.
        shadowOf(activity.ourSite).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.ourSite).getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(activity.ourSite).setCanGoBack(false);
        activity.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_name), shadowOf(prompt).getTitle().toString());
        assertEquals("Sigur dori\u021bi s\u0103 ie\u0219i\u021bi?", shadowOf(prompt).getMessage().toString());
        assertEquals(1, Sounds.played(R.raw.logo2));
        // Cancel closes the prompt and keeps the activity running.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prompt.isShowing() || activity.isFinishing());

        // A second back opens a new prompt, and press acts on that latest one.
        activity.onBackPressed();
        press(AlertDialog.BUTTON_POSITIVE);
        assertExited();
    }

    @Test
    public void exitStopsStreamClearsPageAndFinishes()
    {
        start();
        activity.apkExit();
        assertEquals(Player.STATE_IDLE, activity.exoPlayer.getPlaybackState());
        // stop(true) and release both clear mediaSource, so null shows the stream was stopped with
        // reset.
        assertNull(ReflectionHelpers.getField(activity.exoPlayer, "mediaSource"));
        assertEquals(1, Sounds.played(R.raw.exit_sound));
        assertTrue(shadowOf(activity.ourSite).wasClearCacheCalled());
        assertTrue(shadowOf(activity.ourSite).wasDestroyCalled());
        assertExited();
    }

    @Test
    public void demoEndsAfterThreeMinutesWithCountdown()
    {
        start();
        // 179,900 ms passes with no dialog; 100 ms more makes 180,000 ms, three minutes from
        // setup, and the dialog opens.
        idle(179_900);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable() || activity.exoPlayer.getPlayWhenReady());
        assertEquals(1, Sounds.played(R.raw.logo2));

        List<String> labels = new ArrayList<>();
        // Samples the button label every 100 ms, up to 50 times (five seconds), and stops once the
        // activity finishes; each distinct label is kept once, in order of appearance.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++, idle(100)) {
            String label = dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString();
            if (!labels.contains(label))
                labels.add(label);
        }
        assertEquals(List.of("Ok (5)", "Ok (4)", "Ok (3)", "Ok (2)", "Ok (1)"), labels);
        assertExited();
    }

    @Test
    public void demoOkExitsAtOnceAndNoDialogOpensAfterExit()
    {
        start();
        // Exactly three minutes, so the demo dialog is open for the press.
        idle(180_000);
        press(AlertDialog.BUTTON_POSITIVE);
        assertExited();

        // Clears the newest dialog, so any dialog opened by the later call would show up.
        ShadowAlertDialog.reset();
        activity.apkDemoFinish();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
