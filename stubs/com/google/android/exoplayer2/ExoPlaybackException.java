// Stand-in for ExoPlayer's ExoPlaybackException, only named by MainActivity's listener.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception
{
}
