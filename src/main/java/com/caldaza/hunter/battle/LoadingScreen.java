/*
 * Draws the splash screen. After one second a background strip is drawn twice per frame, once
 * moving right and once mirrored moving in from the right edge, while a centred logo flashes once
 * the strip gets near it. update() measures wall-clock time from its first call, plays a sound
 * once when the strip reaches the flash point, and requests scene 0 on every update after 3000 ms.
 */
package com.caldaza.hunter.battle;

import android.view.MotionEvent;

import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.SoundBank;
import com.caldaza.hunter.TextureManifest;
import com.caldaza.hunter.enemy.TouchWidget;
import com.caldaza.util.Logger;

import javax.microedition.khronos.opengles.GL10;

public final class LoadingScreen extends TouchWidget {

    private QuadSprite backgroundSprite;
    private QuadSprite logoSprite;

    private long startTime;
    private long elapsedMillis;

    private int scrollX = 0;
    private float targetX;
    private float targetY;

    public LoadingScreen(TextureManifest manifest) {
        backgroundSprite = new QuadSprite(manifest,
                320, ScaleMode.FitScreen);
        logoSprite = new QuadSprite(manifest,
                319, ScaleMode.FitScreen);

        startTime = 0;
        elapsedMillis = 0;

        // The strip starts fully off the left edge with a further 48-pixel gap.
        scrollX = -(int)backgroundSprite.getWidth() - 48;

        // The logo is centred in the 800x480 design space, converted to screen units.
        targetX = ScalerHolder.scaler.scaleX(800) / 2 - logoSprite.getWidth() / 2;
        targetY = ScalerHolder.scaler.scaleY(480) / 2 - logoSprite.getHeight() / 2;

        GameRenderer.prepareLoading();
    }

    @Override
    public void drawContent(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        // scrollX moves only here, 24 pixels per drawn frame, so the scroll speed depends on the
        // frame rate.
        if (elapsedMillis > 1000) {
            gl.glPushMatrix();

            // scroll background
            float bgY = targetY + (logoSprite.getHeight() - backgroundSprite.getHeight()) / 2;
            gl.glTranslatef(scrollX, bgY, 0);
            backgroundSprite.draw(gl);

            // The first translate is undone; the second copy is then placed at width - scrollX,
            // and the 180-degree turn about Y mirrors it so it extends to the left.
            gl.glTranslatef(-scrollX, -bgY, 0);
            gl.glTranslatef(TouchWidget.width - scrollX, bgY, 0);
            gl.glRotatef(180, 0f, 1f, 0f);
            backgroundSprite.draw(gl);

            gl.glPopMatrix();

            scrollX += 24;
        }

        gl.glPushMatrix();

        // draw logo
        if (scrollX > targetX - backgroundSprite.getWidth()) {
            // flash logo
            float brightness = Math.abs(GameRenderer.getElapsedTime() % 800 - 400) / 400.0f;
            Logger.debugTag("Loading", "flash..." + brightness);
            gl.glColor4f(brightness, brightness, brightness, brightness);
        }

        gl.glTranslatef(targetX, targetY, 0);
        logoSprite.draw(gl);
        gl.glColor4f(1, 1, 1, 1);
        gl.glPopMatrix();
    }

    @Override
    public boolean onTouch(MotionEvent event, float x, float y, float secondX, float secondY) {
        return false;
    }

    private boolean soundPlayed = false;

    @Override
    public void update() {
        // startTime is taken on the first update, so the 1000 ms and 3000 ms marks count from
        // then, not from construction.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        elapsedMillis = System.currentTimeMillis() - startTime;

        if (elapsedMillis > 3000) {
            // leave the loading screen
            GameRenderer.changeScene(0, 0);
        }

        // The sound uses the same threshold as the logo flash, and soundPlayed keeps it to a
        // single play.
        if (this.scrollX > targetX - this.backgroundSprite.getWidth() && !soundPlayed) {
            GameRenderer.sounds.play(SoundBank.skUpgrade);
            soundPlayed = true;
        }
    }
}
