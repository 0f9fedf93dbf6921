// Stand-in for ExoPlayer's TrackGroupArray, only named by MainActivity.
package com.google.android.exoplayer2.source;

public class TrackGroupArray
{
}
