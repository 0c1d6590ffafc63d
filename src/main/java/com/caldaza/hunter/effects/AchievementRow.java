/*
 * Draws one row of the achievement list in GL: shared icon and frame, the row's title and tier
 * marker, a progress bar filled by count over target, and the two numbers on either side of a gap.
 * setProgress stores what to show, and draw renders it at the row's origin with shared sprites
 * from RewardPanel's static fields. Offsets are design units passed through ScalerHolder.scaler,
 * so the layout follows the screen size.
 */
package com.caldaza.hunter.effects;

import com.caldaza.game.opengl.Digits;
import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.battle.RewardPanel;

import javax.microedition.khronos.opengles.GL10;

public final class AchievementRow {
    /**
     * Set only by setProgress, so setProgress must run before the first draw.
     */
    private QuadSprite barSprite;
    private QuadSprite iconSprite;
    private QuadSprite titleSprite;
    private boolean flashing;
    private int count;
    private float fillScale;
    private int target;
    private Digits digits;
    /**
     * Set true in the constructor; nothing in this class clears it.
     */
    private boolean visible;
    private float originX;
    private float originY;

    /** One row at (originX, originY): its title, the digits of its two numbers, its marker. */
    public AchievementRow(QuadSprite titleSprite, QuadSprite iconSprite, Digits digits, float originX, float originY) {
        this.titleSprite = titleSprite;
        this.iconSprite = iconSprite;
        this.digits = digits;
        this.originX = originX;
        this.originY = originY;
        this.visible = true;
    }

    /**
     * Shows count against target, the tier it reached (barSprite) and, flashing, a finished row.
     */
    public final void setProgress(int count, int target, QuadSprite tierSprite, boolean done) {
        this.count = count;
        this.target = target;
        // Float division capped at 1: a count of 3 against a target of 4 gives 0.75, and 6 against
        // 4 still gives a full bar.
        this.fillScale = Math.min(1.0F, (float) count / target);
        this.barSprite = tierSprite;
        this.flashing = done;
    }

    /**
     * Draws nothing unless visible. Every push is matched by a pop, so the caller's matrix comes
     * back unchanged, and everything is placed relative to originX/originY.
     */
    public final void draw(GL10 gl) {
        if (this.visible) {
            // The outer push saves the caller's matrix, and the origin shift then applies to
            // everything below it.
            gl.glPushMatrix();
            gl.glTranslatef(this.originX, this.originY, 0.0F);
            RewardPanel.rewardIcon.draw(gl);
            // This second push holds the chain of offsets; its pop further down returns the matrix
            // to the row's origin.
            gl.glPushMatrix();
            gl.glTranslatef(0.0F, ScalerHolder.scaler.scaleHeight(4.0F), 0.0F);
            RewardPanel.rewardFrame.draw(gl);
            if (this.flashing) {
                // Pulses over a one second period
                float pulse = Math.abs(GameRenderer.getElapsedTime() % 1000L - 500L) / 500.0F;
                // pulse runs from 1 at 0 ms down to 0 at 500 ms and back to 1 at 1000 ms. At pulse
                // 1 the badge is two-thirds grey and fully transparent, and at 0 it is opaque
                // white.
                gl.glColor4f(1.0F - pulse / 3.0F, 1.0F - pulse / 3.0F, 1.0F - pulse / 3.0F, 1.0F - pulse);
                RewardPanel.rewardBadge.draw(gl);
                // Resets the tint so the sprites drawn after the badge are not faded.
                gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            }
            // These translations add up, so each offset is measured from the sprite drawn before
            // it, not from the frame.
            gl.glTranslatef(ScalerHolder.scaler.scaleWidth(40.0F), ScalerHolder.scaler.scaleHeight(42.0F), 0.0F);
            this.titleSprite.draw(gl);
            // Summed in design units from the origin: the title is at (40, 46), the bar at (150,
            // 40), the glow at (508, 4) and the icon at (557, 52).
            gl.glTranslatef(ScalerHolder.scaler.scaleWidth(110.0F), ScalerHolder.scaler.scaleHeight(-6.0F), 0.0F);
            this.barSprite.draw(gl);
            gl.glTranslatef(ScalerHolder.scaler.scaleWidth(358.0F), ScalerHolder.scaler.scaleHeight(-36.0F), 0.0F);
            RewardPanel.rewardGlow.draw(gl);
            gl.glTranslatef(ScalerHolder.scaler.scaleWidth(49.0F), ScalerHolder.scaler.scaleHeight(48.0F), 0.0F);
            this.iconSprite.draw(gl);
            // Drops the whole chain, back to the row's origin.
            gl.glPopMatrix();
            // The header group places the fill and both numbers relative to (150, 15).
            gl.glPushMatrix();
            gl.glTranslatef(ScalerHolder.scaler.scaleWidth(150.0F), ScalerHolder.scaler.scaleHeight(15.0F), 0.0F);
            RewardPanel.rewardHeader.draw(gl);
            // The fill gets its own push so its x scale does not reach the digits.
            gl.glPushMatrix();
            gl.glTranslatef(ScalerHolder.scaler.scaleWidth(2.0F), ScalerHolder.scaler.scaleHeight(2.0F), 0.0F);
            // Stretches the fill so that fillScale 1.0 spans the banner width. For example, with a
            // 10-wide fill and a 200-wide banner the x scale is 20 × fillScale, and 0.5 covers
            // half the banner.
            gl.glScalef(this.fillScale * RewardPanel.rewardBanner.getWidth() / RewardPanel.rewardFill.getWidth(), 1.0F, 1.0F);
            RewardPanel.rewardFill.draw(gl);
            gl.glPopMatrix();
            // Digits are drawn black. White is restored before the banner is drawn.
            gl.glColor4f(0.0F, 0.0F, 0.0F, 1.0F);
            gl.glPushMatrix();
            // One Digits instance serves both numbers, so setText must come before getWidth for
            // the right-alignment below to use this value's width.
            this.digits.setText(this.count);
            gl.glTranslatef(ScalerHolder.scaler.scaleWidth(165.0F), ScalerHolder.scaler.scaleHeight(3.0F), 0.0F);
            gl.glScalef(0.5F, 0.5F, 1.0F);
            // Shifting left by the full width after the 0.5 scale moves the digits by half their
            // width on screen. This makes the first number end at x 165, while the second number
            // starts at x 177.
            gl.glTranslatef(-this.digits.getWidth(), 0.0F, 0.0F);
            this.digits.draw(gl);
            gl.glPopMatrix();
            gl.glPushMatrix();
            // digits now holds target in place of count; this number is drawn without the
            // right-alignment shift.
            this.digits.setText(this.target);
            gl.glTranslatef(ScalerHolder.scaler.scaleWidth(177.0F), ScalerHolder.scaler.scaleHeight(3.0F), 0.0F);
            gl.glScalef(0.5F, 0.5F, 1.0F);
            this.digits.draw(gl);
            gl.glPopMatrix();
            gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            // Drawn last in the header group, so it lies over the fill and the numbers.
            RewardPanel.rewardBanner.draw(gl);
            gl.glPopMatrix();
            gl.glPopMatrix();
        }
    }
}
