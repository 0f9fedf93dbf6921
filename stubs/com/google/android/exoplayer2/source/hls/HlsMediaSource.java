// Stand-in for ExoPlayer's HlsMediaSource: a source that keeps the stream's Uri and loads
// nothing.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public final class HlsMediaSource implements MediaSource
{
    private final Uri uri;

    private HlsMediaSource(Uri uri)
    {
        this.uri = uri;
    }

    public static final class Factory
    {
        private final DefaultHttpDataSourceFactory dataSourceFactory;

        public Factory(DefaultHttpDataSourceFactory dataSourceFactory)
        {
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(Uri uri)
        {
            // Keeps only the Uri; ExoPlayer's source loads the stream through the data source
            // factory.
            return new HlsMediaSource(uri);
        }
    }
}
