// Stands in for ExoPlayer 2's MediaSource interface.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    /** Where the media comes from. */
    Uri getUri();
}
