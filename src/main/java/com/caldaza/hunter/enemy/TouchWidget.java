/*
 * Abstract base for widgets that update, handle touches and draw content. drawWithTransform wraps
 * drawContent in a uniform alpha tint and a scale around the centre of a size shared by every
 * widget, since width and height are static.
 */
package com.caldaza.hunter.enemy;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public abstract class TouchWidget {
	public static float height;
	public static float width;
	public float alpha = 1;
	public float scale = 1;
	public float offsetX = 0;
	public float offsetY = 0;
	
	public abstract void update();
	
	public abstract boolean onTouch(MotionEvent event, float x, float y, float secondX, float secondY);
	
	public abstract void drawContent(GL10 gl);
	
	public final void drawWithTransform(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(offsetX + width / 2, offsetY + height / 2, 0);
		gl.glScalef(scale, scale, 1);
		gl.glTranslatef(-width / 2, -height / 2, 0);
		// All four channels take alpha, so the content darkens as it fades. White is restored
		// afterwards.
		gl.glColor4f(alpha, alpha, alpha, alpha);
		this.drawContent(gl);
		gl.glColor4f(1, 1, 1, 1);
		gl.glPopMatrix();
	}
}
