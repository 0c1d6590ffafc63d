package com.caldaza.game.audio;

/**
 * 音效播放接口
 * 
 */
public interface SoundController {
    /**
     * 暂停所有音效播放
     */
    public void pauseAll();
    /**
     * 播放音效
     * @param sound {@link SoundResource}
     */
    public void play(SoundResource sound);
    /**
     * 倒回音效
     * @param sound {@link SoundResource}
     */
    public void rewind(SoundResource sound);
    /**
     * 暂停音效
     * @param sound {@link SoundResource}
     */
    public void pause(SoundResource sound);
}
