// Stand-in for ExoPlayer's MediaSource, only named by MainActivity.
package com.google.android.exoplayer2.source;

public interface MediaSource
{
}
