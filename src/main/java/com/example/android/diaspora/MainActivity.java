/*
 * Shows a web page in a WebView and a live HLS stream in an ExoPlayer view on one screen, and ends
 * the session after a timed trial. onCreate builds everything and schedules apkDemoFinish to run
 * three minutes later. apkDemoFinish and apkExit share the static thisPointer under
 * thisPointerMutex: apkExit sets it to null, and apkDemoFinish returns early when it finds null,
 * so the trial dialog never appears after an exit. Lifecycle callbacks pause and resume the
 * player, and onDestroy releases it.
 */
package com.example.android.diaspora;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MainActivity extends Activity
        implements AudioManager.OnAudioFocusChangeListener
{
    /**
     * The page view, shared by refresh, back navigation and apkExit, which clears its cache and
     * destroys it.
     */
    WebView ourSite;

    /**
     * Created in onCreate, paused and resumed with the activity, stopped in apkExit and released
     * in onDestroy.
     */
    SimpleExoPlayer exoPlayer;
    PlayerView exoPlayerView;

    /**
     * Guards thisPointer so clearing it in apkExit and the check-then-use in apkDemoFinish cannot
     * interleave.
     */
    @SuppressLint("StaticFieldLeak")
    private final static Object thisPointerMutex = new Object();
    /**
     * Non-null from onCreate until apkExit; apkDemoFinish treats null as "already exited" and does
     * nothing.
     */
    @SuppressLint("StaticFieldLeak")
    static private MainActivity thisPointer;

    /**
     * Wires the page view, pull-to-refresh, the stream player and the network check, then starts
     * the three-minute trial timer.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        thisPointer = this;

        setContentView(R.layout.activity_main);

        //ima aprinsa pana se schimba activitatea
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        ourSite = findViewById(R.id.siteView);
        // MyBrowser keeps every link navigation inside this WebView.
        ourSite.setWebViewClient(new MyBrowser());

        ourSite.getSettings().setJavaScriptEnabled(true);
        ourSite.getSettings().setAllowContentAccess(true);
        ourSite.getSettings().getLoadsImagesAutomatically();
        ourSite.getSettings().setBuiltInZoomControls(false);
        ourSite.getSettings().setDomStorageEnabled(true);
        ourSite.getSettings().setAppCacheEnabled(true);
        // Until a pull-down refresh, cached copies are served first and the network is used only
        // when nothing is cached, so the page can open quickly or offline.
        ourSite.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        ourSite.loadUrl("https://streamsite.example/app");

        // Requests identify as desktop Firefox on Linux instead of the WebView's default agent.
        String userAgent="Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";

        ourSite.getSettings().setUserAgentString(userAgent);

        // The drawable set next replaces this colour and shows through wherever the page itself is
        // transparent.
        ourSite.setBackgroundColor(Color.TRANSPARENT);
        ourSite.setBackgroundResource(R.drawable.site_shoot);

        // Declared final because the refresh lambda below captures it.
        final SwipeRefreshLayout mySwipeRefreshLayout =  findViewById(R.id.swipeContainer);

        // Pulling down bypasses the cache and reloads the start page from the network, not just
        // the current one.
        mySwipeRefreshLayout.setOnRefreshListener(() -> {
            ourSite.reload();
            // Nothing later restores the cache mode, so after the first pull-down every later load
            // in this WebView skips the cache.
            ourSite.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            ourSite.loadUrl("https://streamsite.example/app");
            // This method performs the actual data-refresh operation.
            // The method calls setRefreshing(false) when it's finished.
            if (mySwipeRefreshLayout.isRefreshing())
            {
                // The spinner is cleared at once, without waiting for the page to finish loading.
                mySwipeRefreshLayout.setRefreshing(false);
                MusicManager music = new MusicManager(MainActivity.this, R.raw.logo2);
                music.play();
            }
        });

        exoPlayerView = findViewById(R.id.exo_player_view);

        // Any exception during player setup is only logged, and onCreate still goes on to the
        // network check and the trial timer.
        try {

            TrackSelection.Factory trackSelectionFactory = new TrackSelection.Factory() {
                @Override
                public TrackSelection createTrackSelection(TrackGroup group, BandwidthMeter bandwidthMeter, int... tracks) {
                    return null;
                }
            };

            TrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

            exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

            String videoURL = "https://live.api.video/YOUR_LIVESTREAM_ID_720p/index.m3u8";

            Uri videoURI = Uri.parse(videoURL);
            // The string is the User-Agent sent with the playlist and segment requests.
            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");

            // The HLS source reads the .m3u8 playlist and its segments through the HTTP factory
            // above.
            MediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(videoURI);

            // Orientation is read only here, when the activity is created.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                // landscape mode
            {
                exoPlayerView.setControllerVisibilityListener(visibility -> {
                    // In landscape the controller is hidden every time it appears, so the video
                    // stays unobstructed.
                    if (visibility == View.VISIBLE)
                        // Controller became visible, hide it again
                    {
                        exoPlayerView.hideController();
                    }
                });
            } else {
                // In portrait the controls are shown from the start and behave normally.
                exoPlayerView.showController();
            }

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.CONTENT_TYPE_MUSIC)
                    .setContentType(C.CONTENT_TYPE_MOVIE)
                    .setContentType(C.CONTENT_TYPE_SPEECH)
                    .setContentType(C.CONTENT_TYPE_SONIFICATION)
                    .setContentType(C.CONTENT_TYPE_UNKNOWN)
                    .build();

            // Passing true lets ExoPlayer request and respond to audio focus itself, which is why
            // onAudioFocusChange can stay empty.
            exoPlayer.setAudioAttributes(audioAttributes, true);

            // This orange shows around the video wherever the frame does not fill the view.
            exoPlayerView.setBackgroundColor(Color.rgb(255, 140, 0));
            exoPlayerView.setUseController(true);
            exoPlayerView.requestFocus();
            exoPlayerView.setPlayer(exoPlayer);

            // Both flags reset position and state, so playback starts fresh; with playWhenReady
            // true it begins once enough is buffered.
            exoPlayer.prepare(mediaSource, true, true);
            exoPlayer.setPlayWhenReady(true);

            // Every callback only logs; errors and state changes never change playback.
            exoPlayer.addListener(new Player.EventListener() {

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    Log.v("Constraints", "Listener-onTracksChanged...");
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    Log.v("Constraints", "Listener-onLoadingChanged...isLoading:"+isLoading);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState){
                    Log.v("Constraints", "Listener-onPlayerStateChanged..." + playbackState);

                    // Each state is logged under its name; READY is the last case, so it needs no
                    // break.
                    switch (playbackState) {
                        case Player.STATE_ENDED:
                            Log.v("Constraints", "STATE ENDED");
                            break;
                        case Player.STATE_BUFFERING:
                            Log.v("Constraints", "STATE BUFFERING");
                            break;
                        case Player.STATE_IDLE:
                            Log.v("Constraints", "STATE IDLE");
                            break;
                        case Player.STATE_READY:
                            Log.v("Constraints", "STATE READY");
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Log.v("Constraints", "Listener-onRepeatModeChanged...");
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    Log.v("Constraints", "Listener-onShuffleModeEnabledChanged...");
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    Log.v("Constraints", "Listener-onPlayerError...");
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    Log.v("Constraints", "Listener-onPositionDiscontinuity...");
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    Log.v("Constraints", "Listener-onPlaybackParametersChanged...");
                }

                @Override
                public void onSeekProcessed() {
                    Log.v("Constraints", "Listener-onSeekProcessed...");
                }
            });
        } catch (Exception e) {
            Log.e("MainAcvtivity"," exoplayer error "+ e.toString());
        }

        // The only button exits the app, but the dialog stays cancelable, so back or an outside
        // tap closes it and the app keeps running.
        if (!isNetworkAvailable())
        {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Atentie!!!")
                    .setMessage("Nu exista conexiune la Internet, verifica\u021bi set\u0103rile.")
                    .setPositiveButton("\u00cenchide", (dialog, which) ->apkExit())
                    .show();
        }

        Handler handler = new Handler();
        // 180000 ms is three minutes. The runnable is never removed; the null check in
        // apkDemoFinish is what makes it do nothing after apkExit.
        handler.postDelayed(this::apkDemoFinish, 180000);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Log.v("Constraints", "onStart()...");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused while hidden; onResume turns it back on, including the first onResume right after
        // onCreate.
        exoPlayer.setPlayWhenReady(false);
        Log.v("Constraints", "onPause()...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        exoPlayer.setPlayWhenReady(true);
        Log.v("Constraints", "onResume()...");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Log.v("Constraints", "onStop()...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the player cannot be used again.
        exoPlayer.release();
        Log.v("Constraints", "onDestroy()...");
    }

    /**
     * Left empty because ExoPlayer handles audio focus itself, as set in onCreate.
     */
    @Override
    public void onAudioFocusChange(int focusChange)
    {

    }

    /**
     * Returning false from shouldOverrideUrlLoading lets the WebView load each clicked URL itself
     * instead of handing it to another app.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    /**
     * Back first walks the WebView history; only when there is none left does it ask whether to
     * exit.
     */
    @Override
    public void onBackPressed()
    {
        if (ourSite.canGoBack())
        {
            ourSite.goBack();
        } else
            {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setIcon(R.mipmap.ic_launcher);

            // setCancelable(false) means only Da (calls apkExit) or Nu (closes the dialog) can
            // dismiss it.
            builder.setMessage("Sigur dori\u021bi s\u0103 ie\u0219i\u021bi?")
                    .setCancelable(false)
                    .setPositiveButton("Da",
                            (dialog, id) -> {
                                apkExit();
                            })
                    .setNegativeButton("Nu", (dialog, id) -> dialog.cancel());

            final AlertDialog alert = builder.create();
            alert.show();

            // The sound plays when the confirmation dialog opens, not when an answer is chosen.
            MusicManager music = new MusicManager(this, R.raw.logo2);
            music.play();
        }
    }

    // Check Internet connection
    private boolean isNetworkAvailable()
    {
        ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        assert conManager != null;
        NetworkInfo activeNetwork = conManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    // Toast & End Activity
    public void apkExit()
    {
        // Clearing the pointer under the lock makes a pending apkDemoFinish return without showing
        // its dialog.
        synchronized (thisPointerMutex)
        {
            thisPointer = null;
        }
        // stop(true) also drops the media source and resets the player.
        exoPlayer.stop(true);
        MusicManager music = new MusicManager(this, R.raw.exit_sound);
        music.play();

        // clearCache(true) removes disk files as well; it has to come before destroy, since the
        // view is unusable afterwards.
        ourSite.clearCache(true);
        ourSite.destroy();

        Toast.makeText(getBaseContext(), "V\u0103 mul\u021bumim pentru c\u0103 a\u021bi fost al\u0103turi de noi!", Toast.LENGTH_LONG).show();
        finish();

        Handler handler = new Handler();
        // finish closes the activity; 3600 ms later System.exit ends the whole process, a little
        // after a LONG toast's display time of about 3.5 s.
        handler.postDelayed(() -> System.exit(0), 3600);
    }

    /**
     * Runs from the handler posted in onCreate. The whole body holds the lock, so apkExit cannot
     * clear the pointer while the dialog is being built.
     */
    public void apkDemoFinish ()
    {
        synchronized (thisPointerMutex)
        {
            if (thisPointer == null)
                return;

            // While thisPointer is non-null it is this same activity, so it serves as the dialog's
            // context.
            AlertDialog dialog = new AlertDialog.Builder(MainActivity.thisPointer)
                    .setTitle(R.string.app_name)
                    .setIcon(R.mipmap.ic_launcher_round)
                    .setMessage("Versiunea 'Demo' dureaz\u0103 3 minute. Contacta\u021bi-ne pentru a avea acces la versiunea complet\u0103.")
                    .setPositiveButton("Ok", (dialog1, which) -> apkExit())
                    .setCancelable(false)
                    .create();

            // When the dialog appears, its Ok button starts a five-second countdown that exits the
            // app if nobody presses it.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                private static final int AUTO_DISMISS_MILLIS = 5000;

                @Override
                public void onShow(final DialogInterface dialog)
                {
                    final Button defaultButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);

                    final CharSequence positiveButtonText = defaultButton.getText();
                    // The timer runs for 5000 ms and ticks every 100 ms, updating the button label
                    // on each tick.
                    new CountDownTimer(AUTO_DISMISS_MILLIS, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Seconds are rounded up, so it counts 5 to 1 rather than 4 to 0 (or
                            // 6 at the whole 5000 ms); for example 4300 ms left shows "(5)".
                            defaultButton.setText(String.format(
                                    Locale.getDefault(), "%s (%d)",
                                    positiveButtonText,
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished - 1) + 1));
                        }

                        @Override
                        public void onFinish() {
                            // Pressing Ok already dismisses the dialog and calls apkExit, so this
                            // check keeps apkExit from running a second time.
                            if (((AlertDialog) dialog).isShowing()) {
                                MainActivity.this.apkExit();
                            }
                        }
                    }.start();
                }
            });

            dialog.show();
            // The stream is paused while the trial dialog is up and is never resumed, because both
            // ways out of the dialog end the app.
            exoPlayer.setPlayWhenReady(false);

            MusicManager music = new MusicManager(thisPointer, R.raw.logo2);
            music.play();
        }
    }
}
