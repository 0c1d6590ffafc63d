package com.kytomaki.openslsoundpool;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Stand-in for the OpenSL ES sound pool library (not served by any registry): the same calls,
 * played through android.media.SoundPool. The boolean flag of both calls is not a loop flag, so
 * every sound plays once.
 */
public class a {
    private final SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

    /** Loads a raw resource and returns its sound id. */
    public int a(Context context, int resId, boolean flag) {
        return pool.load(context, resId, 1);
    }

    /** Plays a loaded sound once at the given volume. */
    public void a(int soundId, float volume, boolean flag) {
        pool.play(soundId, volume, volume, 1, 0, 1f);
    }
}
