package com.example.android.diaspora;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound once, and frees its player when the sound has finished.
 */
public class MusicManager
{
    private final Context context;
    private final int soundId;

    public MusicManager(Context context, int soundId)
    {
        this.context = context;
        this.soundId = soundId;
    }

    public void play()
    {
        MediaPlayer player = MediaPlayer.create(context, soundId);
        // The player frees itself when the sound ends, so each play() makes its own player and
        // none is kept.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
