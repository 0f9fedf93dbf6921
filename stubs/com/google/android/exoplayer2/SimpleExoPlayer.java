// Stand-in for ExoPlayer's SimpleExoPlayer: it loads and decodes nothing. It keeps its audio
// attributes, source and playWhenReady, goes from buffering to ready once prepared, is idle once
// stopped or released, and tells its listeners of each change through the main looper.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player
{
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private AudioAttributes audioAttributes;
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus)
    {
        // handleAudioFocus is ignored here; ExoPlayer uses it to request and handle audio focus.
        this.audioAttributes = audioAttributes;
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState)
    {
        this.mediaSource = mediaSource;
        changeState(STATE_BUFFERING);
        // Goes straight to READY without loading anything, unlike ExoPlayer, which buffers media
        // first.
        changeState(STATE_READY);
    }

    public void stop(boolean reset)
    {
        if (reset)
            mediaSource = null;
        changeState(STATE_IDLE);
    }

    public void release()
    {
        stop(true);
        listeners.clear();
    }

    @Override
    public void addListener(EventListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady)
    {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            announce();
        }
    }

    @Override
    public boolean getPlayWhenReady()
    {
        return playWhenReady;
    }

    public int getPlaybackState()
    {
        return playbackState;
    }

    private void changeState(int state)
    {
        playbackState = state;
        announce();
    }

    private void announce()
    {
        final boolean play = playWhenReady;
        final int state = playbackState;
        mainHandler.post(() -> {
            for (EventListener listener : listeners)
                listener.onPlayerStateChanged(play, state);
        });
    }
}
