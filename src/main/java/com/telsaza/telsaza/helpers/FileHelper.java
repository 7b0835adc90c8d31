package com.telsaza.telsaza.helpers;

import android.content.Context;

import java.io.File;

/**
 * The app's file helper: deletes folders and names the audio folder; nextClickCount is the
 * next-click counter the admin screen edits.
 */
public final class FileHelper {

    /** The next-click counter (0 until the admin screen saves one). */
    public static int nextClickCount;

    /** Deletes file, and everything under it when it is a folder; true when it is gone. */
    public final boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** The folder under the app's files dir that holds its audio files. */
    public final String getAudioFolder(Context context) {
        return context.getFilesDir().getPath() + "/telsaza/audio/";
    }
}
