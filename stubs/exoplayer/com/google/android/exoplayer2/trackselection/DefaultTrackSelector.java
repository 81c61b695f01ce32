// Stands in for ExoPlayer 2's DefaultTrackSelector (there are no tracks here).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
