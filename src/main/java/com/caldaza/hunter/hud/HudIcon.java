/*
 * Draws one bobbing, animated HUD icon built from stacked sprites. configure picks the sprites for
 * a type and resets the animation, updateAnimation turns elapsed time into a bob offset and a
 * sprite frame, and draw uses both. configure must run before draw, since the sprite fields start
 * null.
 */
package com.caldaza.hunter.hud;

import com.caldaza.game.opengl.AlignedSprite;
import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.assets.StageAssets;

import javax.microedition.khronos.opengles.GL10;

public final class HudIcon {
    private float offset;
    private QuadSprite ringSprite;
    private QuadSprite mainSprite;
    private AlignedSprite ballSprite;
    final HudPanel owner;
    private float bob;
    private int frame;
    private AlignedSprite topSprite;
    private int type;

    public HudIcon(final HudPanel owner) {
        this.owner = owner;
    }

    public final void updateAnimation() {
        // Sine of elapsed time with a 1500 ms period, so bob runs from -1 to 1; at 375 ms it
        // reaches 1.
        this.bob = (float)Math.sin(6.283185307179586 * (float)GameRenderer.getElapsedTime() / 1500.0);
        // Moves on one frame every 80 ms and wraps after ten frames; at 850 ms, 850 / 80 = 10, and
        // 10 % 10 gives frame 0.
        this.frame = (int)(GameRenderer.getElapsedTime() / 80L % 10L);
    }

    public final void configure(final int type) {
        this.type = type;
        this.mainSprite = StageAssets.getCounterIcon(type);
        this.ringSprite = StageAssets.getRingIcon();
        this.topSprite = StageAssets.getTitleSprite();
        this.ballSprite = StageAssets.getBallSprite();
        this.bob = 0.0f;
        this.frame = 0;
        this.offset = 0.25f;
    }

    /**
     * Sprites are drawn in order ring, top, main, ball, each centred on the origin, so later
     * ones cover earlier ones. The ring and ball layers appear only for type 2.
     */
    public final void draw(final GL10 gl10) {
        if (this.type == 2) {
            gl10.glPushMatrix();
            // Offsets the ring by minus a third of its height in y before centring it, so its
            // centre differs from the other layers'.
            gl10.glTranslatef(0.0f, -this.ringSprite.getHeight() / 3.0f, 0.0f);
            gl10.glTranslatef(-this.ringSprite.getWidth() / 2.0f, -this.ringSprite.getHeight() / 2.0f, 0.0f);
            this.ringSprite.draw(gl10);
            gl10.glPopMatrix();
        }
        gl10.glPushMatrix();
        // The bob amplitude is a fifteenth of the ring sprite's height for every type, even when
        // the ring is not drawn.
        gl10.glTranslatef(0.0f, this.bob * this.ringSprite.getHeight() / 15.0f, 0.0f);
        gl10.glPushMatrix();
        // With offset 0.25 the y shift is a quarter of the top sprite's height instead of half, so
        // unlike the main sprite it is not centred vertically.
        gl10.glTranslatef(-this.topSprite.getWidth() / 2.0f, -this.topSprite.getHeight() * (0.5f - this.offset), 0.0f);
        this.topSprite.setFrame(this.frame);
        this.topSprite.draw(gl10);
        gl10.glPopMatrix();
        gl10.glPushMatrix();
        gl10.glTranslatef(-this.mainSprite.getWidth() / 2.0f, -this.mainSprite.getHeight() / 2.0f, 0.0f);
        this.mainSprite.draw(gl10);
        gl10.glPopMatrix();
        if (this.type == 2) {
            gl10.glPushMatrix();
            gl10.glTranslatef(-this.ballSprite.getWidth() / 2.0f, -this.ballSprite.getHeight() / 2.0f, 0.0f);
            this.ballSprite.setFrame(this.frame);
            this.ballSprite.draw(gl10);
            gl10.glPopMatrix();
        }
        // Undoes the bob translation so the caller's matrix is left as it was.
        gl10.glPopMatrix();
    }
}
