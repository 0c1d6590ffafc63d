/*
 * A skill button that shows a radial energy gauge, a pulsing glow when full, four expanding rings
 * on first becoming full, and an optional highlight badge. setProgress feeds a 0–1000 value into
 * the ArcIndicator as 0–300 wedges and switches the full state. select, deselect and setScale keep
 * glowScale and the gauge scale in step with the button. draw puts the glow and rings behind the
 * button and the badge and gauge above it, and advances its timers by the frame delta on each
 * call.
 */
package com.caldaza.hunter.enemy;

import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.SoundBank;
import com.caldaza.hunter.TextureManifest;
import com.caldaza.hunter.assets.StageAssets;

import javax.microedition.khronos.opengles.GL10;

public final class HeroSprite extends SwitchableSprite {
	
	private final int maxEnergy = 300;
	
	private TextureManifest manifest;
	private int level;
	
	private QuadSprite badge;
	private QuadSprite badgeText;
	private QuadSprite body;
	private ArcIndicator gauge;
	private float alpha;
	private float homeX;
	private float homeY;
	private float anchorX;
	private float anchorY;
	private float animTime;
	private float glowScale = 1;
	private boolean flashing = false;
	private boolean highlighted = false;
	private float flashTimer = 0;

    public HeroSprite(TextureManifest manifest, ScaleMode scaleMode, float x) {
		super(manifest, StageAssets.getMagicButtonId(0), scaleMode, x, 0);
		this.manifest = manifest;
		level = 0;
		badge = new QuadSprite(manifest, 354, ScaleMode.KeepRatio);
		badgeText = new QuadSprite(manifest, 355, ScaleMode.KeepRatio);
		gauge = new ArcIndicator(manifest.getTexture(356));
		body = new QuadSprite(manifest, 349, ScaleMode.KeepRatio);
		// The anchor is the button centre in screen units. drawGlow, the flash glow, the badge and
		// the gauge are all centred on it.
		anchorX = ScalerHolder.scaler.getH(x) + this.getFrame().getWidth() / 2;
		anchorY = ScalerHolder.scaler.getV(0) + this.getFrame().getHeight() / 2;
		alpha = 0;
		homeX = anchorX;
		homeY = anchorY;
		gauge.width = homeX;
		gauge.height = homeY;
	}
    
    /**
     * Draws the body image scaled by scale around the anchor, with all four colour channels set to
     * intensity, then restores white.
     */
    private void drawGlow(GL10 gl, float scale, float intensity) {
    	gl.glPushMatrix();
    	gl.glTranslatef(anchorX, anchorY, 0);
    	gl.glScalef(scale, scale, 1);
    	gl.glTranslatef(-body.getWidth() / 2, -body.getHeight() / 2, 0);
    	gl.glColor4f(intensity, intensity, intensity, intensity);
    	body.draw(gl);
    	gl.glColor4f(1, 1, 1, 1);
    	gl.glPopMatrix();
    }
	
	@Override
	public final void setScale(float scale) {
		// glowScale keeps the pulse and glow at the same scale as the selected sprite, and the
		// gauge follows it as well.
		glowScale = scale;
		gauge.scaleY = scale;
		super.setScale(scale);
	}
	
	public final void setLevel(int level) {
		// Both the normal and the pressed frame become the level's image. The gauge empties, but
		// flashing stays as it is until the next setProgress.
		super.setFrame(new QuadSprite(manifest, StageAssets.getMagicButtonId(level), ScaleMode.KeepRatio));
		this.level = level;
		gauge.setCount(0);
	}
	
	@Override
	public final void draw(GL10 gl) {
		animTime += GameRenderer.getFrameDelta();
		// Swings between 1 and 0.5 and back every 1000 time units: animTime 0 gives 1 and 500
		// gives 0.5.
		alpha = 0.5f + Math.abs(animTime % 1000 - 500) / 1000;
		gl.glPushMatrix();
		if (flashing) {
			gl.glPushMatrix();
	    	gl.glTranslatef(anchorX, anchorY, 0);
	    	gl.glScalef(glowScale, glowScale, 1);
	    	gl.glTranslatef(-body.getWidth() / 2, -body.getHeight() / 2, 0);
	    	gl.glColor4f(alpha, alpha, alpha, alpha);
	    	body.draw(gl);
	    	gl.glColor4f(1, 1, 1, 1);
	    	gl.glPopMatrix();
		}
		// Four rings start 100 timer units apart. Each ring grows with glowScale + (start -
		// flashTimer)/1200 and fades as flashTimer drops. The later three are kept at scale 1 or
		// more.
		if (flashTimer > 0) {
			// With glowScale 1 and flashTimer 700, this first ring is at 1 + 300/1200 = 1.25 with
			// alpha 0.4, while the fourth ring is at 1 + 0/1200 = 1 with alpha 1.
			float ringScale = glowScale + (1000 - flashTimer) / 1200;
			float ringAlpha = (flashTimer - 500) / 500;
			drawGlow(gl, ringScale, ringAlpha);
			ringScale = glowScale + (900 - flashTimer) / 1200;
			ringScale = (ringScale < 1) ? 1 : ringScale;
			ringAlpha = (flashTimer - 400) / 500;
			drawGlow(gl, ringScale, ringAlpha);
			ringScale = glowScale + (800 - flashTimer) / 1200;
			ringScale = (ringScale < 1) ? 1 : ringScale;
			ringAlpha = (flashTimer - 300) / 500;
			drawGlow(gl, ringScale, ringAlpha);
			ringScale = glowScale + (700 - flashTimer) / 1200;
			ringScale = (ringScale < 1) ? 1 : ringScale;
			ringAlpha = (flashTimer - 200) / 500;
			drawGlow(gl, ringScale, ringAlpha);
			// The rings stop once flashTimer reaches 0 or below. They replay only after
			// setProgress drops below 1000 and then climbs back.
			flashTimer -= GameRenderer.getFrameDelta();
		}
		// Drawn after the glows so the button covers their centre, and before the badge and gauge
		// so those stay on top.
		super.draw(gl);
		if (highlighted) {
			gl.glPushMatrix();
			// The badge is centred on the anchor. The text is then offset by 5 and 15 from the
			// badge corner.
			gl.glTranslatef(anchorX - badge.getWidth() / 2, anchorY - badge.getHeight() / 2, 0);
			badge.draw(gl);
			// shade falls from 1 to 0 and back every 1000 time units, so the text pulses from
			// white to red.
			float shade = Math.abs(500 - GameRenderer.getElapsedTime() % 1000) / 500.0f;
			gl.glColor4f(1, shade, shade, 1);
			gl.glTranslatef(5, 15, 0);
			badgeText.draw(gl);
			gl.glColor4f(1, 1, 1, 1);
			gl.glPopMatrix();
		}
		gauge.draw(gl);
		gl.glPopMatrix();
	}
	
	public final void setHighlighted(boolean state) {
		highlighted = state;
	}
	
	public final void setProgress(int value) {
		// map to 0~maxEnergy
		if (value >= 1000) {
			// The flash, timer restart and sound happen only on the change into the full state, so
			// repeated full values do not restart them.
			if (!flashing) {
				flashing = true;
				flashTimer = 1000;
				GameRenderer.sounds.play(SoundBank.skReady);
			}
			value = 1000;
		} else {
			if (value < 0) {
				value = 0;
			}
			// Any value under 1000 ends the glow and deselects, which also sets the scale back to
			// 1.
			flashing = false;
			this.deselect();
		}
		// Example: 500 gives 500 × 300 / 1000 = 150 wedges, half the gauge. The clamp keeps the
		// product at most 300000.
		gauge.setCount(value * maxEnergy / 1000);
	}
	
	@Override
	public final void select() {
		super.select();
		// The scale changes even when super.select made no change, because setScale always runs
		// here.
		this.setScale(1.1f);
	}
	
	@Override
	public final void deselect() {
		super.deselect();
		this.setScale(1.0f);
	}
	
	public final boolean isHighlighted() {
		return highlighted;
	}
	
	public final int getLevel() {
		return this.level;
	}
}
