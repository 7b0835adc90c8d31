package com.google.gson.internal;

import android.content.Context;

import java.io.File;

/**
 * The app's file helper (filed under this package by the build's shrinker): deletes folders and
 * names the audio folder; b is the next-click counter the admin screen edits.
 */
public final class e_2 {

    /** The next-click counter (0 until the admin screen saves one). */
    public static int b;

    /** Deletes file, and everything under it when it is a folder; true when it is gone. */
    public final boolean d(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                d(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** The folder under the app's files dir that holds its audio files. */
    public final String e(Context context) {
        return context.getFilesDir().getPath() + "/telsaza/audio/";
    }
}
