// Stand-in for ExoPlayer's DefaultTrackSelector: it keeps its TrackSelection.Factory.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector
{
    private final TrackSelection.Factory trackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory)
    {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
