/*
 * Shows the achievement list: nine rows, one per tracked statistic, each with four reward tiers.
 * Their flags and thresholds live in flat 36-entry arrays indexed row * 4 + tier. loadState reads
 * the statistics from slot 3, clears every claimed flag and reclaims the tiers each count now
 * reaches; showProgress then gives each row its count, next threshold and tier mark. The
 * constructor must run before showProgress and drawContent, because it builds the rows and tier
 * sprites they use. Dragging in onTouch scrolls the list, and update carries a released fling and
 * fades the scroll bar; all of this state is static, so every instance shares it.
 */
package com.caldaza.hunter.battle;

import android.view.MotionEvent;

import com.caldaza.game.opengl.Digits;
import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.SaveData;
import com.caldaza.hunter.TextureManifest;
import com.caldaza.hunter.effects.AchievementRow;
import com.caldaza.hunter.enemy.TouchWidget;
import com.mg.publish.PublishManager;

import javax.microedition.khronos.opengles.GL10;

public final class RewardPanel extends TouchWidget {
    /**
     * Time in milliseconds of the last ACTION_DOWN or handled ACTION_MOVE, used to measure each
     * move's speed and the pause before release.
     */
    private static long lastTouchTime;
    private static float previousTouchY;
    /**
     * Scroll bar brightness, used as both color and alpha; update raises it toward 1.5 while
     * scrolling and lowers it toward 0 otherwise.
     */
    private static float glow;
    /**
     * Total tiers reached over all rows, 0 to 36, set by showProgress and drawn by drawContent.
     */
    private static int counterValue;
    private static boolean touching;
    public static QuadSprite background;
    public static QuadSprite footer;
    public static QuadSprite scrollThumb;
    public static QuadSprite scrollTrack;
    public static QuadSprite rewardIcon;
    public static QuadSprite rewardFrame;
    public static QuadSprite rewardBadge;
    public static Digits counterText;
    public static QuadSprite rewardHeader;
    public static QuadSprite rewardFooter;
    public static QuadSprite rewardBanner;
    public static QuadSprite rewardGlow;
    public static QuadSprite rewardFill;
    private static AchievementRow[] rows;
    private static long eventTime;
    private static float touchY;
    /**
     * Vertical shift of the rows, kept within minScroll..maxScroll by clampScroll.
     */
    private static float scrollOffset;
    /**
     * Scroll speed in units per second; a nonzero value after release means a fling is still
     * running.
     */
    private static float flingVelocity;
    private static float maxScroll;
    private static float minScroll;
    /**
     * One flag per row and tier, indexed row * 4 + tier; set once that tier's threshold has been
     * reached.
     */
    private static final boolean[] claimed;
    private static final int[] thresholds;

    static {
        maxScroll = 0.0F;
        minScroll = 0.0F;
        claimed = new boolean[36];
        // Four reward tiers per tracked statistic, in the order used by loadState
        thresholds = new int[]{3000, 20000, 100000, 500000,
                               50, 100, 200, 300,
                               50, 100, 200, 300,
                               30000, 150000, 800000, 3000000,
                               30, 80, 160, 280,
                               30, 80, 160, 280,
                               100, 400, 1500, 5000,
                               100, 400, 1500, 5000,
                               100, 400, 1500, 5000};
    }

    /**
     * Claims each tier in the group starting at category that is not yet claimed and whose
     * threshold count meets, and unlocks the achievement with the same flat index. It returns the
     * 1-based number of the highest tier newly claimed, or 0 if none. Example: category 4 with
     * count 150 against 50, 100, 200, 300 claims indices 4 and 5 and returns 2; a second call
     * returns 0. category + 3 must stay below 36.
     */
    public static int claimRewards(int category, int count) {
        int claimedCount = 0;

        int i = category;
        while (i <= category + 3) {
            if (!claimed[i] && count >= thresholds[i]) {
                claimedCount = i - category + 1;
                claimed[i] = true;
                PublishManager.getInstance().unlockAchievement(i);
            }
            i = i + 1;
        }
        return claimedCount;
    }

    /** Row height and the top bar's, in design units. */
    private static final float ROW_HEIGHT = 105.0F;
    private static final float TOP_BAR = 60.0F;
    /** The category word of each row, in the order of the statistics in loadState. */
    private static final int[] rowTitles = {495, 490, 606, 487, 492, 607, 491, 493, 494};
    /** The tier marks 1, 2, 3 and final. */
    private static final int[] tierMarks = {483, 484, 485, 486};
    private static QuadSprite[] tierSprites;

    public RewardPanel(TextureManifest manifest) {
        background = new QuadSprite(manifest, 1, ScaleMode.FitScreen);
        footer = new QuadSprite(manifest, 2, ScaleMode.FitScreen);
        rewardGlow = new QuadSprite(manifest, 3, ScaleMode.FitScreen);
        rewardHeader = new QuadSprite(manifest, 4, ScaleMode.FitScreen);
        rewardBadge = new QuadSprite(manifest, 5, ScaleMode.FitScreen);
        rewardBanner = new QuadSprite(manifest, 6, ScaleMode.FitScreen);
        rewardIcon = new QuadSprite(manifest, 7, ScaleMode.FitScreen);
        rewardFill = new QuadSprite(manifest, 8, ScaleMode.FitScreen);
        rewardFrame = new QuadSprite(manifest, 9, ScaleMode.FitScreen);
        scrollThumb = new QuadSprite(manifest, 10, ScaleMode.FitScreen);
        scrollTrack = new QuadSprite(manifest, 11, ScaleMode.FitScreen);
        counterText = new Digits(manifest, 588);
        tierSprites = new QuadSprite[tierMarks.length];
        for (int i = 0; i < tierMarks.length; i++) {
            tierSprites[i] = new QuadSprite(manifest, tierMarks[i], ScaleMode.FitScreen);
        }
        // Rows run down from under the top bar; the list scrolls up by as much as they overflow.
        Digits rowDigits = new Digits(manifest, 588);
        rows = new AchievementRow[rowTitles.length];
        for (int i = 0; i < rows.length; i++) {
            // Row i sits at 480 - 60 - (i + 1) * 105 design units: row 0 at 315, row 8 at -525,
            // below the screen.
            rows[i] = new AchievementRow(new QuadSprite(manifest, rowTitles[i], ScaleMode.FitScreen),
                    new QuadSprite(manifest, 29, ScaleMode.FitScreen), rowDigits, ScalerHolder.scaler.scaleX(40.0F),
                    ScalerHolder.scaler.scaleY(480.0F - TOP_BAR - (i + 1) * ROW_HEIGHT));
        }
        minScroll = 0.0F;
        // The scroll range equals how far the rows overflow: 9 * 105 + 60 - 480 = 525 design
        // units, so scrolling by maxScroll lifts row 8 to y 0. Rows that fit the screen give 0,
        // and the list cannot move.
        maxScroll = Math.max(0.0F, ScalerHolder.scaler.scaleY(rows.length * ROW_HEIGHT + TOP_BAR - 480.0F));
    }

    /** On entry: each row's count against its next tier, and the number of tiers reached. */
    public static void showProgress() {
        // The order must match rowTitles and the claimRewards groups in loadState, since row r
        // reads its thresholds and claimed flags from r * 4.
        int[] counts = {GameState.monstersKilled, GameState.farthestStage, GameState.farthestHardStage, GameState.coinsSpent,
                GameState.farthestNoRetryStage, GameState.farthestNoRetryHardStage, GameState.fireCasts, GameState.iceCasts, GameState.lightningCasts};
        counterValue = 0;
        for (int row = 0; row < rows.length; row++) {
            int reached = 0;
            // Counts claimed tiers from the first and stops at the first unclaimed one, so reached
            // is the number of tiers done.
            while (reached < 4 && claimed[row * 4 + reached]) {
                reached++;
            }
            counterValue += reached;
            // min(reached, 3) picks the next tier's threshold and mark. A finished row (reached 4)
            // shows the last threshold and the final mark with its completed flag set. Example:
            // reached 2 in row 1 shows thresholds[6] = 200.
            rows[row].setProgress(counts[row], thresholds[row * 4 + Math.min(reached, 3)],
                    tierSprites[Math.min(reached, 3)], reached == 4);
        }
        // The list always opens at the top with no fling running.
        scrollOffset = 0.0F;
        flingVelocity = 0.0F;
    }

    /**
     * Stored under the key that loadState reads back into coinsSpent.
     */
    public static void saveCoinCost() {
        SaveData.writeIntToSlot("costCoin", GameState.coinsSpent, 3);
    }

    // Moves the scroll offset and keeps it inside the allowed range; false once it hits an edge
    private static boolean clampScroll(float delta) {
        boolean clamped = false;
        scrollOffset += delta;
        // Landing exactly on an edge still counts as inside; false comes back only when the offset
        // had to be pulled back. Example: maxScroll 525, offset 500 and delta 40 give 540, which
        // is set back to 525, and the result is false.
        if (scrollOffset >= minScroll) {
            if (scrollOffset <= maxScroll) {
                clamped = true;
            } else {
                scrollOffset = maxScroll;
            }
        } else {
            scrollOffset = minScroll;
        }
        return clamped;
    }

    /**
     * Writes the cast, retry and kill counts to slot 3 and submits monstersKilled as the score for
     * board 2.
     */
    public static void saveCasts() {
        SaveData.writeIntToSlot("fireCast", GameState.fireCasts, 3);
        SaveData.writeIntToSlot("iceCast", GameState.iceCasts, 3);
        SaveData.writeIntToSlot("lightCast", GameState.lightningCasts, 3);
        SaveData.writeIntToSlot("totalRetry", GameState.totalRetries, 3);
        SaveData.writeIntToSlot("killMons", GameState.monstersKilled, 3);
        PublishManager.getInstance().submitScore(2, GameState.monstersKilled);
    }

    public static void loadState() {
        GameState.coinsSpent = SaveData.readInt("costCoin", 3);
        GameState.farthestNoRetryStage = SaveData.readInt("noRetryStage", 3);
        GameState.farthestNoRetryHardStage = SaveData.readInt("noRetryStageHard", 3);
        GameState.monstersKilled = SaveData.readInt("killMons", 3);
        GameState.fireCasts = SaveData.readInt("fireCast", 3);
        GameState.iceCasts = SaveData.readInt("iceCast", 3);
        GameState.lightningCasts = SaveData.readInt("lightCast", 3);
        GameState.farthestStage = SaveData.readInt("farStage", 3);
        GameState.farthestHardStage = SaveData.readInt("farStageHard", 3);

        // Every flag is cleared before reclaiming, so each load claims every tier the saved counts
        // reach and unlocks its achievement again.
        int i = 0;
        int len = claimed.length;
        while (i < len) {
            claimed[i] = false;
            i += 1;
        }
        // Group starts are row * 4, in the same row order as showProgress; the returned tier
        // counts are not used here.
        claimRewards(0, GameState.monstersKilled);
        claimRewards(4, GameState.farthestStage);
        claimRewards(8, GameState.farthestHardStage);
        claimRewards(12, GameState.coinsSpent);
        claimRewards(16, GameState.farthestNoRetryStage);
        claimRewards(20, GameState.farthestNoRetryHardStage);
        claimRewards(24, GameState.fireCasts);
        claimRewards(28, GameState.iceCasts);
        claimRewards(32, GameState.lightningCasts);
    }

    @Override
    public final void drawContent(GL10 gl) {
        background.draw(gl);
        gl.glPushMatrix();
        // The rows move by scrollOffset; the push and pop keep this shift off the scroll bar and
        // footer drawn next.
        gl.glTranslatef(0.0F, scrollOffset, 0.0F);
        int i = 0;
        int len = rows.length;
        while (i < len) {
            rows[i].draw(gl);
            i += 1;
        }
        gl.glPopMatrix();
        // glow can reach about 1.5, which makes the fade back to 0 take longer after scrolling
        // stops.
        gl.glColor4f(glow, glow, glow, glow);
        gl.glPushMatrix();
        gl.glTranslatef(ScalerHolder.scaler.scaleX(730.0F), ScalerHolder.scaler.scaleY(10.0F), 0.0F);
        scrollTrack.draw(gl);
        // Maps scrollOffset 0 to full thumb travel and maxScroll to none. Example: a track of
        // height 300, a thumb of 60, maxScroll 525 and an offset of 262.5 give 240 * 0.5 = 120.
        float thumbOffset = (scrollTrack.getHeight() - scrollThumb.getHeight()) * (maxScroll - scrollOffset) / maxScroll;
        gl.glTranslatef(-ScalerHolder.scaler.scaleX(1.5F), thumbOffset, 0.0F);
        scrollThumb.draw(gl);
        gl.glPopMatrix();
        // Resets the color so the footer and counter are drawn fully opaque, whatever glow holds.
        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        gl.glPushMatrix();
        // Puts the footer's top edge at design y 480.
        gl.glTranslatef(0.0F, ScalerHolder.scaler.scaleY(480.0F) - footer.getHeight(), 0.0F);
        footer.draw(gl);
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(ScalerHolder.scaler.scaleX(100.0F), ScalerHolder.scaler.scaleY(447.0F), 0.0F);
        counterText.setText(counterValue);
        // The counter digits are drawn at 65% size.
        gl.glScalef(0.65F, 0.65F, 1.0F);
        counterText.draw(gl);
        gl.glPopMatrix();
    }

    @Override
    public final boolean onTouch(MotionEvent motionEvent, float x, float y, float secondX, float secondY) {
        switch (motionEvent.getAction())  {
            case MotionEvent.ACTION_DOWN:
                // Starts a drag; moves are ignored until this sets touching.
                touching = true;
                touchY = y;
                previousTouchY = y;
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                eventTime = System.currentTimeMillis();
                // A release more than 300 ms after the last move cancels the fling, so holding
                // still before lifting does not throw the list.
                if (eventTime - lastTouchTime > 300L) {
                    flingVelocity = 0.0F;
                }
                touching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    touchY = y;
                    eventTime = System.currentTimeMillis();
                    // Scrolls by the finger's movement since the previous event.
                    clampScroll(touchY - previousTouchY);
                    // Skipped when two events share a millisecond, which would divide by zero; the
                    // previous velocity is kept. Example: 20 units in 16 ms gives 1250 units per
                    // second.
                    if (eventTime - lastTouchTime > 0L) {
                        flingVelocity = 1000.0F * (touchY - previousTouchY) / (eventTime - lastTouchTime);
                    }
                    lastTouchTime = eventTime;
                    previousTouchY = touchY;
                }
        }
        return false;
    }

    @Override
    public final void update() {
        // glow rises or falls by 1 per 400 ms of frame time, taking getFrameDelta as milliseconds,
        // as the division by 1000 below does.
        if (touching || flingVelocity != 0.0F) {
            if (glow < 1.5F) {
                glow += GameRenderer.getFrameDelta() / 400.0F;
            }
        } else if (glow > 0.0F) {
            glow -= GameRenderer.getFrameDelta() / 400.0F;
        }
        if (!touching && flingVelocity != 0.0F) {
            // Slows the fling toward zero by 1000 units per second each second. Example: 1250 with
            // a 16 ms frame drops to 1234 and scrolls about 19.7 units.
            flingVelocity -= Math.abs(flingVelocity) / flingVelocity * 1000.0F * GameRenderer.getFrameDelta() / 1000.0F;
            // The fling stops at either scroll edge or once it falls below 100 units per second.
            if (!clampScroll(flingVelocity * GameRenderer.getFrameDelta() / 1000.0F) || Math.abs(flingVelocity) < 100.0F) {
                flingVelocity = 0.0F;
            }
        }
    }
}
