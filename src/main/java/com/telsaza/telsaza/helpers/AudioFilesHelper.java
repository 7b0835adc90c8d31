package com.telsaza.telsaza.helpers;

import com.telsaza.telsaza.AnalyticsApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The conversation audio downloaded from the server, kept in the app's cache folder "audio", one
 * file per URL.
 */
public final class AudioFilesHelper {
    private final File folder = new File(AnalyticsApplication.Companion.getInstance().getCacheDir(), "audio");

    private File fileFor(String url) {
        return new File(folder, url.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    /** The downloaded file of url, or null when it has not been downloaded. */
    public File getDownloadedFile(String url) {
        if (url == null) {
            return null;
        }
        File file = fileFor(url);
        return file.length() > 0 ? file : null;
    }

    /** Downloads url into the folder (blocking: call it off the main thread); a failure leaves no file. */
    public File download(String url) {
        File file = fileFor(url);
        File part = new File(folder, file.getName() + ".part");
        folder.mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            part.delete();
            return null;
        }
        return part.renameTo(file) ? file : null;
    }

    /** Deletes every downloaded file. */
    public void deleteAllFiles() {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
