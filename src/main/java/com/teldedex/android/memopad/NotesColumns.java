package com.teldedex.android.memopad;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * A single note's URI is this plus its row id, as ViewActivity builds it with ContentUris.
 */
public final class NotesColumns implements BaseColumns {

    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.teldedex.provider.MemoPad/notes");
}
