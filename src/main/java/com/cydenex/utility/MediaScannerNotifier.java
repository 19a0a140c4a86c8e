package com.cydenex.utility;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Asks the media scanner to add a saved file (a snapshot) to the gallery.
 */
public class MediaScannerNotifier {
    public MediaScannerNotifier(Context context, String path, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[]{path},
                mimeType == null ? null : new String[]{mimeType}, null);
    }
}
