// Stand-in for ExoPlayer's TrackSelectionArray, only named by MainActivity.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray
{
}
