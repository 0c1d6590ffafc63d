/*
 * Abstract scene whose game clock lives in static fields and is therefore shared by all scenes.
 * update advances elapsedTime by real time, capped per call, unless paused; subclasses supply
 * render. resume and the timer setters restamp lastUpdateTime, so time spent paused or before a
 * reset is not counted.
 */
package com.caldaza.game.opengl;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import javax.microedition.khronos.opengles.GL10;

public abstract class GameScene {
	public abstract void render(GL10 gl);

	protected Resources resources;
	/** 是否启动 */
	private boolean started = false;

	protected static Handler handler;
	/** 是否暂停 */
	private static boolean paused;
	/** 上一帧时间 */
	private static long lastFrameTime;
	/** 上一次更新时间 */
	private static long lastUpdateTime;
	/** 已经消耗的时间 */
	private static long elapsedTime;

	/**
	 * 构造新实例
	 * 
	 * @param context 上下文
	 * @param h 处理器
	 */
	public GameScene(Context context, Handler h) {
		this.resources = context.getResources();
		handler = h;
	}
	
	/**
	 * 返回已经消耗的时间
	 * @return 已经消耗的时间
	 */
	public static long getElapsedTime() {
		// Negative values are reported as 0.
		if (elapsedTime >= 0) {
			return elapsedTime;
		}
		return 0;
	}
	/**
	 * 设置已经消耗的时间
	 * @param time 已经消耗的时间
	 */
	public static void setElapsedTime(long time) {
		// lastFrameTime is set to match, so getFrameDelta returns 0 until the next update.
		elapsedTime = time;
		lastFrameTime = time;
		lastUpdateTime = System.currentTimeMillis();
	}
	/**
	 * 返回处理器
	 * @return 处理器
	 */
	public static Handler getHandler() {
		return handler;
	}
	
	/**
	 * 返回帧间时间间隔
	 * @return 帧间时间间隔
	 */
	public static long getFrameDelta() {
		long delta = elapsedTime - lastFrameTime;
		if (delta >= 0) {
			return delta;
		} else {
			return 0;
		}
	}
	/**
	 * 是否停止
	 * @return true 停止 false 正在运行 
	 */
	public static boolean isPaused() {
		return paused;
	}
	/**
	 * 暂停场景
	 */
	public static void pause() {
		paused = true;
	}
	/**
	 * 重置定时器
	 */
	public static void resetTimer() {
		elapsedTime = 0;
		lastFrameTime = 0;
		lastUpdateTime = System.currentTimeMillis();
	}
	/**
	 * 恢复游戏
	 */
	public static void resume() {
		paused = false;
		lastUpdateTime = System.currentTimeMillis();
	}
	/**
	 * 更新场景
	 */
	public void update() {
		synchronized (this) {
			// The first update of each scene instance restarts the shared clock at 0.
			if (!this.started) {
				lastUpdateTime = System.currentTimeMillis();
				elapsedTime = 0;
				this.started = true;
			}
			if (!paused) {
				lastFrameTime = elapsedTime;
				long now = System.currentTimeMillis();
				long deltaTime = now - lastUpdateTime;
				// Each step adds at most 50 ms: a 120 ms stall adds 50, while a 16 ms frame adds
				// 16.
				if (deltaTime <= 50) {
					elapsedTime += deltaTime;
				} else {
					elapsedTime += 50;
				}
				lastUpdateTime = now;
			}
		}
	}
}
