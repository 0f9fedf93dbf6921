// Stand-in for ExoPlayer's BandwidthMeter, only named by MainActivity.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter
{
}
