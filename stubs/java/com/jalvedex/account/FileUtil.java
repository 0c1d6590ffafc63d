package com.jalvedex.account;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Stand-in for the social SDK's file helpers. */
public final class FileUtil {
    public static void deleteFile(File f) {
        if (f != null) {
            f.delete();
        }
    }

    public static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean writeBytesToFile(File f, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
            return true;
        } catch (Exception e) {
            Logger.w(e, "Failed to write %s", f);
            return false;
        }
    }
}
