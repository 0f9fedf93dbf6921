// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory: it keeps its user agent.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory
{
    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent)
    {
        this.userAgent = userAgent;
    }
}
