package com.teldedex.android.memopad;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Settings rows live under the same provider authority as notes, at path notes.config.
 */
public final class ConfigColumns implements BaseColumns {

    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.teldedex.provider.MemoPad/notes.config");
}
