// Stand-in for ExoPlayer's TrackGroup, only named by MainActivity.
package com.google.android.exoplayer2.source;

public class TrackGroup
{
}
