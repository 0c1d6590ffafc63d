package com.sdk.download.core;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stand-in for the vendor download library (see DownloadManager): a plain text log of finished and
 * failed downloads in a folder. The key (the vendor's log encryption) is not used.
 */
public final class DownloadLog {
    private final File file;

    public DownloadLog(String dir, String key) throws IOException {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        file = new File(folder, "download.log");
    }

    synchronized void write(String line) {
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException e) {
            AdLogger.error(DownloadConstants.TAG, "download log: " + e);
        }
    }
}
