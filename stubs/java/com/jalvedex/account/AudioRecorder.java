package com.jalvedex.account;

import java.io.File;
import java.nio.file.Files;

/** Stand-in for the social SDK's voice recorder (no microphone here). */
public final class AudioRecorder {
    public static int PlayMusic(File f) { return f.exists() ? 1 : 0; }
    public static int startRecord() { return 0; }
    public static void stopRecord() { }
    public static void stopPlayer() { }

    public static byte[] fileRead(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
