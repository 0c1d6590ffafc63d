/*
 * A panel that shows a count, and optionally a pending amount, as digit sprites over a background
 * bar, with optional glow and border overlays and a fade-in after each advance. setCount and
 * advance change the count, and a count of -1 switches the glow on. draw right-aligns the digits
 * at a scaled x of 58 and runs the fade timer down by the frame delta. The bounds come from the
 * background size at construction and are used by contains.
 */
package com.caldaza.hunter.enemy;

import android.graphics.RectF;

import com.caldaza.game.opengl.Digits;
import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.game.rate.DigitUtil;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.TextureManifest;
import com.caldaza.hunter.battle.SkillUpgradeScreen;

import javax.microedition.khronos.opengles.GL10;

public final class ScoreCounter {
	
	/**
	 * Shared by all counters. Each constructor replaces it, so every instance draws with the most
	 * recently created font.
	 */
	private static Digits digitFont;
	
	private TextureManifest manifest;
	private float originX;
	private float originY;	
	private RectF bounds;
	private QuadSprite barBackground;
	private QuadSprite border;
	private QuadSprite glow;
	private int count;
	private int targetCount;
	private boolean shown;
	private boolean glowing;
	private int fadeTimer;
	private int pending;
	/**
	 * Ten slots fit every positive int, since the largest int value has ten digits.
	 */
	private int[] digitBuffer = new int[10];
	
	public ScoreCounter(TextureManifest manifest, int backgroundId, float x, float y, int targetCount) {
		this.manifest = manifest;
		this.barBackground = new QuadSprite(manifest, backgroundId, ScaleMode.FitScreen);
		this.border = new QuadSprite(manifest, 341, ScaleMode.FitScreen);
		this.glow = new QuadSprite(manifest, 337, ScaleMode.FitScreen);
		
		digitFont = new Digits(this.manifest, 590);
		
		this.targetCount = targetCount;
		
		this.originX = ScalerHolder.scaler.getH(x);
		this.originY = ScalerHolder.scaler.getV(y);
		
		this.count = 0;
		this.pending = 0;
		this.fadeTimer = 0;
		this.shown = false;
		this.glowing = false;
		
		bounds = new RectF();
		
		bounds.left = originX;
		bounds.right = originX + barBackground.getWidth();
		bounds.top = originY;
		bounds.bottom = originY + barBackground.getHeight();
	}
	
	public final int getCount() {
		return this.count;
	}
	
	public final void setPending(int value) {
		this.pending = value;
	}
	
	public final void draw(GL10 gl) {
		// fadeTimer 500 gives alpha 0, 250 gives 0.5 and 0 gives 1, so each advance fades the
		// panel in over 500 time units.
		float alpha = (500 - fadeTimer) / 500.0f;
		gl.glColor4f(1, 1, 1, alpha);
		gl.glPushMatrix();
		gl.glTranslatef(bounds.left, bounds.top, 0);
		barBackground.draw(gl);
		// A count of 0, or the glow marker -1, shows no digits.
		if (count > 0) {
			gl.glPushMatrix();
			gl.glTranslatef(ScalerHolder.scaler.getH(58), ScalerHolder.scaler.getV(7), 0);
			// digits are written to the end of the buffer; move them to the front
			int start = DigitUtil.splitDigits(count, digitBuffer);
			int length = digitBuffer.length - start;
			System.arraycopy(digitBuffer, start, digitBuffer, 0, length);
			digitFont.layout(digitBuffer, length);
			// Shifting left by the laid-out width makes the number end at the scaled x of 58.
			gl.glTranslatef(-digitFont.getWidth(), 0, 0);
			digitFont.draw(gl);
			gl.glPopMatrix();
		}
		if (pending > 0) {
			gl.glPushMatrix();
			gl.glTranslatef(ScalerHolder.scaler.getH(58), ScalerHolder.scaler.getV(42), 0);
			digitFont.setText(pending);
			gl.glTranslatef(-digitFont.getWidth(), 0, 0);
			// The pending amount is tinted green. The backdrop is then placed just left of it
			// under the same tint, and white is restored with the fade alpha.
			gl.glColor4f(0, 1, 0, alpha);
			digitFont.draw(gl);
			gl.glTranslatef(-SkillUpgradeScreen.backdrop.getWidth(), 0, 0);
			SkillUpgradeScreen.backdrop.draw(gl);
			gl.glColor4f(1, 1, 1, alpha);
			gl.glPopMatrix();
		}
		if (glowing) {
			glow.draw(gl);
		}
		if (shown) {
			border.draw(gl);
		}
		gl.glPopMatrix();
		gl.glColor4f(1, 1, 1, 1);
		if (fadeTimer > 0) {
			fadeTimer -= GameRenderer.getFrameDelta();
		}
	}
	
	public final boolean contains(float x, float y) {
		return this.bounds.contains(x, y);
	}
	
	public final void setCount(int count) {
		this.count = count;
		// -1 marks the glowing state. Any other count, including 0, turns the glow off.
		if (this.count != -1) {
			glowing = false;
		} else {
			glowing = true;
		}
	}
	
	public final boolean isTargetReached() {
		// Returns false while the count is -1, unless targetCount is -1 or less.
		return (this.count >= this.targetCount);
	}
	
	public final boolean isFading() {
		return this.fadeTimer > 0;
	}

	public final void show() {
		shown = true;
	}
	
	public final void hide() {
		shown = false;
	}
	
	public final void advance() {
		// From -1 this gives 0 and clears the glow. The fade restarts from 500 on each call.
		setCount(count + 1);
		fadeTimer = 500;
	}
}
