/*
 * Shows queued notices one at a time as a panel that fades in, holds while a short star animation
 * plays, then fades out. load must run first, because it creates the queue and every sprite and
 * sets the timing values. enqueue appends an entry and starts it at once only when nothing is
 * showing. draw, called each frame, advances the fade phases; when a fade-out ends it removes the
 * head entry and starts the next one. All state is static, so only one banner shows at a time, and
 * while active the queue head is the banner on screen.
 */
package com.caldaza.hunter;

import com.caldaza.game.opengl.AlignedSprite;
import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.game.rate.Alignment;
import com.caldaza.hunter.enemy.Button2;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class NoticeBanner {
	/**
	 * Frame ids for the star sprite; draw shows only frames 0 to 5, one per entry.
	 */
	private static final int[] frameIds = {
			307, 308, 309, 310, 311, 312
	};

	/**
	 * Raw list of BannerEntry items, cast on read; an entry leaves only when its fade-out
	 * finishes.
	 */
	private static ArrayList queue;
	private static QuadSprite bgPanel;
	private static QuadSprite[] iconSprites;
	private static QuadSprite[] levelLabels;
	private static QuadSprite ribbon;
	private static AlignedSprite stars;
	private static QuadSprite badge;
	private static QuadSprite[] titleWords;
	/**
	 * Fed to all four color channels, so it dims brightness and transparency together, within 0 to
	 * 1.
	 */
	private static float fadeAlpha;
	private static int spriteIndex;
	private static int bannerType;
	private static float fadeStep;
	private static boolean active;
	private static float frameDelta;
	private static float holdSpeed;
	/**
	 * Length of phase 1, compared against elapsed, which sums the renderer's frame deltas.
	 */
	private static float holdDuration;
	private static float elapsed;
	private static int phase;
	private static float yPos;
	private static float hiddenY;
	private static float screenBottom;
	private static NoticeBanner instance;

	static {
		fadeAlpha = 0.0F;
		spriteIndex = 0;
		bannerType = 0;
		fadeStep = 0.0F;
		active = false;
		frameDelta = 0.0F;
		holdSpeed = 0.0F;
		holdDuration = 0.0F;
		elapsed = 0.0F;
		phase = 0;
		yPos = 0.0F;
		hiddenY = 0.0F;
		screenBottom = 0.0F;
	}

	/**
	 * Reads the queue head without removing it, so the caller must ensure the queue is not empty;
	 * every banner restarts at phase 0 with zero alpha.
	 */
	private static void startNext() {
		active = true;
		spriteIndex = ((BannerEntry) queue.get(0)).getIndex();
		bannerType = ((BannerEntry) queue.get(0)).getKind();
		elapsed = 0.0F;
		phase = 0;
		fadeAlpha = 0.0F;
		yPos = hiddenY;
	}

	public static void enqueue(int index, int kind) {
		// load must have run, since the queue is created there; if a banner is showing, the new
		// entry waits until draw finishes the current one.
		queue.add(new BannerEntry(instance, index, kind));
		if (!active) {
			startNext();
		}
	}

	public static void load(TextureManifest manifest) {
		instance = new NoticeBanner();
		queue = new ArrayList<BannerEntry>();
		bgPanel = new QuadSprite(manifest, 488, ScaleMode.FitScreen);
		ribbon = new QuadSprite(manifest, 29, ScaleMode.FitScreen);
		badge = new QuadSprite(manifest, 489, ScaleMode.FitScreen);
		titleWords = new QuadSprite[9];
		titleWords[0] = new QuadSprite(manifest, 495, ScaleMode.FitScreen);
		titleWords[1] = new QuadSprite(manifest, 490, ScaleMode.FitScreen);
		titleWords[2] = new QuadSprite(manifest, 606, ScaleMode.FitScreen);
		titleWords[3] = new QuadSprite(manifest, 487, ScaleMode.FitScreen);
		titleWords[4] = new QuadSprite(manifest, 492, ScaleMode.FitScreen);
		titleWords[5] = new QuadSprite(manifest, 607, ScaleMode.FitScreen);
		titleWords[6] = new QuadSprite(manifest, 491, ScaleMode.FitScreen);
		titleWords[7] = new QuadSprite(manifest, 493, ScaleMode.FitScreen);
		titleWords[8] = new QuadSprite(manifest, 494, ScaleMode.FitScreen);
		// Shared with Button2; kind 1 banners index it directly with spriteIndex.
		iconSprites = Button2.getSprites();
		levelLabels = new QuadSprite[4];
		levelLabels[0] = new QuadSprite(manifest, 483, ScaleMode.FitScreen);
		levelLabels[1] = new QuadSprite(manifest, 484, ScaleMode.FitScreen);
		levelLabels[2] = new QuadSprite(manifest, 485, ScaleMode.FitScreen);
		levelLabels[3] = new QuadSprite(manifest, 486, ScaleMode.FitScreen);
		stars = new AlignedSprite(manifest, frameIds, ScaleMode.FitScreen,
				Alignment.CENTER, Alignment.CENTER);
		active = false;
		// Starting y is the scaled 480 minus the panel height, e.g. 720 - 120 = 600; yPos is set
		// to it for each banner and is not changed in this class.
		hiddenY = (screenBottom = ScalerHolder.scaler.scaleY(480.0F))- bgPanel.getHeight();
		holdSpeed = 0.3F;
		// At 100 per star frame, the six frames use 600 of this 3000, so the panel then holds
		// without stars for the rest.
		holdDuration = 3000.0F;
		// Alpha moves by this amount per draw call, not per unit of time, so fade length depends
		// on the frame rate: about 20 calls each way.
		fadeStep = 0.05F;
	}

	public static void draw(GL10 gl) {
		if (active) {
			// 7 is outside 0 to 5, so the stars stay hidden unless phase 1 sets a frame.
			int starFrame = 7;
			frameDelta = GameRenderer.getFrameDelta();
			// phase 0 fades in, phase 1 holds and animates the stars, phase 2 fades out
			switch (phase) {
			case 0:
				fadeAlpha += fadeStep;
				// The strict test lets alpha pass 1 before it is clamped and phase 1 begins.
				if (fadeAlpha > 1.0F) {
					phase = 1;
					fadeAlpha = 1.0F;
				}
				break;
			case 1:
				elapsed += frameDelta;
				// One star frame per 100 of elapsed: elapsed 250 gives frame 2, and from 600 on
				// the frame is 6 or more, so no star is drawn.
				starFrame = (int) (elapsed / 100.0F);
				if (elapsed > holdDuration) {
					phase = 2;
				}
				break;
			case 2:
				fadeAlpha -= fadeStep;
				// The banner stays while alpha is zero or more; the first negative value ends it.
				if (fadeAlpha >= 0.0F) {
					break;
				}
				active = false;

				// Only now is the finished entry dropped; the next one, if any, starts at once
				// with alpha 0.
				queue.remove(0);
				if (!queue.isEmpty()) {
					startNext();
				}
				break;
			}

			gl.glPushMatrix();
			gl.glColor4f(fadeAlpha, fadeAlpha, fadeAlpha, fadeAlpha);
			// Centres the panel on scaled x 400; every later translation is relative to the
			// panel's corner.
			gl.glTranslatef(ScalerHolder.scaler.scaleX(400.0F) - bgPanel.getWidth() / 2.0F, yPos, 0.0F);
			bgPanel.draw(gl);
			
			// A kind other than 0 or 1 draws only the panel and the stars.
			switch (bannerType) {
			case 0:
				gl.glPushMatrix();
				// spriteIndex / 4 picks the title and spriteIndex % 4 picks the level. For
				// example, 13 gives title 3 and level 1. spriteIndex must stay below 36.
				gl.glTranslatef((bgPanel.getWidth() - titleWords[spriteIndex / 4].getWidth()) / 2.0F,
						(bgPanel.getHeight() - titleWords[spriteIndex / 4].getHeight()) / 2.0F + 4.0F,
						0.0F);
				titleWords[spriteIndex / 4].draw(gl);
				gl.glPopMatrix();

				gl.glPushMatrix();
				gl.glTranslatef(ScalerHolder.scaler.scaleX(38.0F), ScalerHolder.scaler.scaleY(43.0F), 0.0F);
				gl.glScalef(0.71F, 0.71F, 1.0F);
				ribbon.draw(gl);
				gl.glTranslatef(ScalerHolder.scaler.scaleX(42.0F), ScalerHolder.scaler.scaleY(40.0F), 0.0F);
				gl.glPopMatrix();

				gl.glPushMatrix();
				gl.glTranslatef(ScalerHolder.scaler.scaleX(298.0F), ScalerHolder.scaler.scaleY(80.0F), 0.0F);
				levelLabels[spriteIndex % 4].draw(gl);
				gl.glPopMatrix();
				break;
			case 1:
				gl.glPushMatrix();
				gl.glTranslatef((bgPanel.getWidth() - badge.getWidth()) / 2.0F,
						(bgPanel.getHeight() - badge.getHeight()) / 2.0F + 4.0F, 0.0F);
				badge.draw(gl);
				gl.glPopMatrix();

				gl.glPushMatrix();
				gl.glTranslatef(ScalerHolder.scaler.scaleX(45.0F), ScalerHolder.scaler.scaleY(50.0F), 0.0F);
				iconSprites[spriteIndex].draw(gl);
				gl.glPopMatrix();

				gl.glPushMatrix();
				gl.glTranslatef(ScalerHolder.scaler.scaleX(298.0F), ScalerHolder.scaler.scaleY(80.0F), 0.0F);
				// spriteIndex must be at least 1, because Java's % keeps the sign and 0 would give
				// index -1. For example, 5 gives level 1.
				levelLabels[(spriteIndex - 1) % 3].draw(gl);
				gl.glPopMatrix();
				break;
			}

			if (starFrame < 6) {
				stars.setFrame(starFrame);
				stars.draw(gl);
			}

			// Restores opaque white so later draws are not tinted by this banner's alpha.
			gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
			gl.glPopMatrix();
		}
	}
}
