// Stand-in for ExoPlayer's TrackSelector, only named by MainActivity.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector
{
}
