package com.caldaza.hunter.battle;

import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScalerHolder;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one reward line at the current matrix origin, using sprites and digit text shared through
 * the owning screen.
 */
public final class RewardRow {
	/** Row image */
	private QuadSprite icon;
	/** Owning screen */
	final StageRewardScreen owner;

	/**
	 * Creates a new reward row.
	 * 
	 * @param owner the owning screen
	 * @param icon    the icon image
	 */
	public RewardRow(StageRewardScreen owner, QuadSprite icon) {
		this.owner = owner;
		this.icon = icon;
	}

	/**
	 * Draws the row summary.
	 * 
	 * @param gl
	 *            GL gl
	 * @param amount
	 *            first value
	 * @param extraAmount
	 *            second value, not drawn on the gold row
	 */
	public final void drawRow(GL10 gl, int amount, int extraAmount) {
		// The push and pop keep the caller's matrix, so the caller steps rows down itself.
		gl.glPushMatrix();		
				 gl.glTranslatef(ScalerHolder.scaler.scaleX(380), 0, 0);
				 gl.glPushMatrix();
				 gl.glTranslatef(-icon.getWidth(), 0, 0);
				 icon.draw(gl);
				 gl.glPopMatrix();
				 gl.glTranslatef(ScalerHolder.scaler.scaleX(20), -ScalerHolder.scaler.scaleY(3), 0);
				 // Color is not on the matrix stack, so the shadow is dimmed here and white is set
				 // for the rest of the row.
				 gl.glColor4f(0.5f, 0.5f, 0.5f, 0.5f);
				 owner.rowShadow.draw(gl);
				 gl.glColor4f(1.0f, 1.0f, 1.0f, 1);
				 gl.glTranslatef(ScalerHolder.scaler.scaleX(15), 0, 0);
				 owner.rowTitle.draw(gl);
				 gl.glTranslatef(ScalerHolder.scaler.scaleX(30), 0, 0);
				 gl.glPushMatrix();
				 gl.glTranslatef(0, ScalerHolder.scaler.scaleY(3), 0);
				 gl.glScalef(0.7f, 0.7f, 1.0f);
				 // The digit text is shared, so it is filled right before each draw.
				 owner.drawNumber(amount);
				 owner.numberText.draw(gl);
				 gl.glPopMatrix();
				 // Identity check, so the kill bonus row draws only its first value.
				 if (icon != owner.killBonusRowBg) {
					gl.glTranslatef(ScalerHolder.scaler.scaleX(100), 0, 0);
					gl.glPushMatrix();
					gl.glScalef(0.9f, 0.9f, 1.0f);
					owner.extraIcon.draw(gl);
					gl.glPopMatrix();
				gl.glTranslatef(ScalerHolder.scaler.scaleX(30), ScalerHolder.scaler.scaleY(3), 0);
				owner.drawNumber(extraAmount);
				gl.glScalef(0.7f, 0.7f, 1.0f);
				owner.numberText.draw(gl);
				}
			 gl.glPopMatrix();
	}
}
