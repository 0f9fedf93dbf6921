package com.example.android.diaspora;

import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** The host's part of sound in tests: every sound opens, and each player made is kept to be read. */
final class Sounds
{
    private static final List<ShadowMediaPlayer> players = new ArrayList<>();

    static void record()
    {
        players.clear();
        // Every source gets empty media info, so any raw sound can be created and started without
        // a file.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** How many times the raw sound has started playing. */
    static long played(int soundId)
    {
        return players.stream().filter(p -> p.getSourceResId() == soundId
                && p.getState() == ShadowMediaPlayer.State.STARTED).count();
    }
}
