package com.caldaza.game.audio;

/**
 * 音效描述类
 * 
 */
public final class SoundResource {
   
	/**
	 * 构造新实例
	 * 
	 * @param resId 音效资源ID
	 * @param pooled 是否通过音效池播放
	 */
	public SoundResource(int resId, boolean pooled) {
		// Same as the three-argument form with index 0, which is ignored.
		this(resId, pooled, (byte) 0);
	}
	/**
	 * 构造新实例
	 * 
	 * @param resId 音效资源ID
	 * @param pooled 是否通过音效池播放
	 * @param index 未使用
	 */
	public SoundResource(int resId, boolean pooled, byte index) {
		this.resId = resId;
		this.pooled = pooled;
		this.volume = 1.0f;
		// Every resource starts at full volume and looping. No member changes either value
		// afterwards.
		this.looping = true;
	}
	/**
	 * 返回音效资源ID
	 * @return 音效资源ID
	 */
	public final int getResId(){
		return this.resId;
	}
	/**
	 * 设置音效编号
	 * @param soundId 音效编号
	 */
	public final void setSoundId(int soundId){
		// SoundManager sets this: the pool's id when enabled, otherwise the index into its
		// MediaPlayer array.
		this.soundId = soundId;
	}
	/**
	 * 返回音效编号
	 * @return 音效编号
	 */
	public final int getSoundId(){
		return this.soundId;
	}
	/**
	 * 是否循环播放
	 * @return true 循环 false 不循环
	 */
	public final boolean isLooping(){
		return this.looping;
	}
	/**
	 * 是否通过音效池播放
	 * @return true 音效池 false 媒体播放器
	 */
	public final boolean isPooled(){
		return this.pooled;
	}
	/**
	 * 返回音量
	 * @return 音量
	 */
	public final float getVolume(){
		return this.volume;
	}
	/** 音效资源ID */
	private int resId;
	/** 音量*/
	private float volume;
	/** 是否通过音效池播放 */
	private boolean pooled;
	/** 是否循环播放 */
	private boolean looping;
	/** 音效ID */
	private int soundId;
	

}
