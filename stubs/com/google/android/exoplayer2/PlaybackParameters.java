// Stand-in for ExoPlayer's PlaybackParameters, only named by MainActivity's listener.
package com.google.android.exoplayer2;

public class PlaybackParameters
{
}
