/*
 * Runs the one-time tutorial pages shown during battle and bow selection, all through static state
 * shared by every caller. update opens pages based on the scene, the stage and the renderer clock.
 * It also advances the page timer, grows or shrinks the caption scale, and computes the pulsing or
 * sliding image positions that draw then renders. onTouch waits for the press each page asks for,
 * closes the page with dismiss and, for pages 4, 5 and 7, chains to the next page. refreshShown
 * must run before any page can open, since every entry of helpUnseen starts false.
 */
package com.caldaza.hunter.battle;

import android.view.MotionEvent;

import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.SaveData;
import com.caldaza.hunter.TextureManifest;
import com.caldaza.hunter.bow.BowSelectView;
import com.caldaza.hunter.hud.BattleHud;

import javax.microedition.khronos.opengles.GL10;

public final class HelpOverlay {
	/**
	 * Caption scale from 0 to 1; it rises by 1/200 per millisecond while a page is open and falls
	 * at the same rate afterward, so either change takes 200 ms. It can dip slightly below 0,
	 * which draw treats as hidden.
	 */
	private static float textScale;
	private static QuadSprite[] helpTexts;
	/**
	 * Milliseconds the current page has been open, summed from frame deltas in update and reset by
	 * tryShow.
	 */
	private static long elapsedTime;
	/**
	 * Index of the current page, 0 to 8, used to pick from both sprite arrays and to choose every
	 * per-page branch.
	 */
	private static int helpType;
	private static boolean helpActive;
	private static QuadSprite[] helpImages;
	/**
	 * True for a page not yet shown; filled from save data by refreshShown and cleared by tryShow.
	 */
	private static boolean[] helpUnseen;
	/**
	 * Tint applied to all four color channels of the image on pages 0 and 1.
	 */
	private static float pulseAlpha;
	/**
	 * Image position in scaled screen units, recomputed every frame by update for pages 1 to 3.
	 */
	private static float overlayX;
	private static float overlayY;
	/**
	 * Set by slideTo; shifts the page 7 and 8 images left by 60 scaled units per step and picks
	 * which tab and magic buttons count as targets through 3 - slideOffset.
	 */
	private static int slideOffset;
	/**
	 * Set by a press on the fireball slot during page 1 and cleared on release; while it is set,
	 * moves on page 1 return true.
	 */
	private static boolean armed;

	static {
		// Every page starts out marked seen, so tryShow opens nothing until refreshShown has read
		// save data.
		HelpOverlay.helpUnseen = new boolean[10];
	}

	public static void dismiss() {
		HelpOverlay.helpActive = false;
		// Rolls the renderer clock back by the time the page stayed open, and update compares that
		// clock with its page thresholds. Callers that open a new page must call this first,
		// because tryShow resets elapsedTime.
		com.caldaza.hunter.GameRenderer.setElapsedTime(com.caldaza.hunter.GameRenderer.getElapsedTime() - HelpOverlay.elapsedTime);
	}

	public static void slideTo(final int slideOffset) {
		// The offset is stored even when page 7 was already seen and does not open.
		tryShow(7);
		HelpOverlay.slideOffset = slideOffset;
	}

	public static void loadSprites(final TextureManifest manifest) {
		(HelpOverlay.helpTexts = new QuadSprite[9])[0] = new QuadSprite(manifest, 240, ScaleMode.FitScreen);
		HelpOverlay.helpTexts[1] = new QuadSprite(manifest, 241, ScaleMode.FitScreen);
		HelpOverlay.helpTexts[2] = new QuadSprite(manifest, 242, ScaleMode.FitScreen);
		HelpOverlay.helpTexts[3] = new QuadSprite(manifest, 243, ScaleMode.FitScreen);
		HelpOverlay.helpTexts[4] = new QuadSprite(manifest, 244, ScaleMode.FitScreen);
		HelpOverlay.helpTexts[5] = new QuadSprite(manifest, 245, ScaleMode.FitScreen);
		HelpOverlay.helpTexts[6] = new QuadSprite(manifest, 246, ScaleMode.FitScreen);
		HelpOverlay.helpTexts[7] = new QuadSprite(manifest, 247, ScaleMode.FitScreen);
		HelpOverlay.helpTexts[8] = new QuadSprite(manifest, 248, ScaleMode.FitScreen);
		(HelpOverlay.helpImages = new QuadSprite[9])[0] = new QuadSprite(manifest, 234, ScaleMode.FitScreen);
		HelpOverlay.helpImages[1] = new QuadSprite(manifest, 249, ScaleMode.FitScreen);
		HelpOverlay.helpImages[2] = new QuadSprite(manifest, 233, ScaleMode.FitScreen);
		HelpOverlay.helpImages[3] = new QuadSprite(manifest, 232, ScaleMode.FitScreen);
		HelpOverlay.helpImages[4] = new QuadSprite(manifest, 235, ScaleMode.FitScreen);
		HelpOverlay.helpImages[5] = new QuadSprite(manifest, 236, ScaleMode.FitScreen);
		HelpOverlay.helpImages[6] = new QuadSprite(manifest, 237, ScaleMode.FitScreen);
		HelpOverlay.helpImages[7] = new QuadSprite(manifest, 238, ScaleMode.FitScreen);
		HelpOverlay.helpImages[8] = new QuadSprite(manifest, 239, ScaleMode.FitScreen);
		// Zeroing textScale keeps draw from showing anything until a page opens.
		HelpOverlay.textScale = 0.0f;
		HelpOverlay.elapsedTime = 0L;
		HelpOverlay.helpActive = false;
	}

	public static void draw(final GL10 gl10) {
		// Text keeps drawing while textScale is above 0, so it shrinks away after dismissal. The
		// image only draws while helpActive is set.
		if (HelpOverlay.textScale > 0.0f) {
			switch (HelpOverlay.helpType) {
				case 0: {
					// Page 0's image appears only once the caption has fully grown.
					if (HelpOverlay.helpActive && HelpOverlay.textScale >= 1.0f) {
						gl10.glPushMatrix();
						gl10.glTranslatef(ScalerHolder.scaler.scaleX(135.0f), 0.0f, 0.0f);
						// Tinting all channels by pulseAlpha fades the image; the color is reset
						// to white afterward so later sprites are not tinted.
						gl10.glColor4f(HelpOverlay.pulseAlpha, HelpOverlay.pulseAlpha, HelpOverlay.pulseAlpha, HelpOverlay.pulseAlpha);
						HelpOverlay.helpImages[HelpOverlay.helpType].draw(gl10);
						gl10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
						gl10.glPopMatrix();
					}
					gl10.glPushMatrix();
					gl10.glTranslatef(ScalerHolder.scaler.scaleX(450.0f), ScalerHolder.scaler.scaleY(240.0f), 0.0f);
					gl10.glScalef(HelpOverlay.textScale, HelpOverlay.textScale, 1.0f);
					// Shifting back by half the caption size after scaling makes it grow from its
					// center at the anchor point rather than from a corner.
					gl10.glTranslatef(-HelpOverlay.helpTexts[HelpOverlay.helpType].getWidth() / 2.0f, -HelpOverlay.helpTexts[HelpOverlay.helpType].getHeight() / 2.0f, 0.0f);
					HelpOverlay.helpTexts[HelpOverlay.helpType].draw(gl10);
					gl10.glPopMatrix();
					break;
				}
				case 1: {
					if (HelpOverlay.helpActive) {
						gl10.glPushMatrix();
						gl10.glTranslatef(HelpOverlay.overlayX, HelpOverlay.overlayY, 0.0f);
						gl10.glColor4f(HelpOverlay.pulseAlpha, HelpOverlay.pulseAlpha, HelpOverlay.pulseAlpha, HelpOverlay.pulseAlpha);
						HelpOverlay.helpImages[HelpOverlay.helpType].draw(gl10);
						gl10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
						gl10.glPopMatrix();
					}
					gl10.glPushMatrix();
					gl10.glTranslatef(ScalerHolder.scaler.scaleX(400.0f), ScalerHolder.scaler.scaleY(380.0f), 0.0f);
					gl10.glScalef(HelpOverlay.textScale, HelpOverlay.textScale, 1.0f);
					gl10.glTranslatef(-HelpOverlay.helpTexts[HelpOverlay.helpType].getWidth() / 2.0f, -HelpOverlay.helpTexts[HelpOverlay.helpType].getHeight() / 2.0f, 0.0f);
					HelpOverlay.helpTexts[HelpOverlay.helpType].draw(gl10);
					gl10.glPopMatrix();
					break;
				}
				case 2:
				case 3: {
					if (HelpOverlay.helpActive) {
						gl10.glPushMatrix();
						gl10.glTranslatef(HelpOverlay.overlayX, HelpOverlay.overlayY, 0.0f);
						HelpOverlay.helpImages[HelpOverlay.helpType].draw(gl10);
						gl10.glPopMatrix();
					}
					gl10.glPushMatrix();
					gl10.glTranslatef(ScalerHolder.scaler.scaleX(400.0f), ScalerHolder.scaler.scaleY(240.0f), 0.0f);
					gl10.glScalef(HelpOverlay.textScale, HelpOverlay.textScale, 1.0f);
					gl10.glTranslatef(-HelpOverlay.helpTexts[HelpOverlay.helpType].getWidth() / 2.0f, -HelpOverlay.helpTexts[HelpOverlay.helpType].getHeight() / 2.0f, 0.0f);
					HelpOverlay.helpTexts[HelpOverlay.helpType].draw(gl10);
					gl10.glPopMatrix();
					break;
				}
				case 4:
				case 5:
				case 6: {
					if (HelpOverlay.helpActive) {
						// Pages 4 to 6 draw their image at the origin with no offset.
						HelpOverlay.helpImages[HelpOverlay.helpType].draw(gl10);
					}
					gl10.glPushMatrix();
					gl10.glTranslatef(ScalerHolder.scaler.scaleX(500.0f), ScalerHolder.scaler.scaleY(240.0f), 0.0f);
					gl10.glScalef(HelpOverlay.textScale, HelpOverlay.textScale, 1.0f);
					gl10.glTranslatef(-HelpOverlay.helpTexts[HelpOverlay.helpType].getWidth() / 2.0f, -HelpOverlay.helpTexts[HelpOverlay.helpType].getHeight() / 2.0f, 0.0f);
					HelpOverlay.helpTexts[HelpOverlay.helpType].draw(gl10);
					gl10.glPopMatrix();
					break;
				}
				case 7:
				case 8: {
					if (HelpOverlay.helpActive) {
						gl10.glPushMatrix();
						// Example: with slideOffset 2 the image moves left by 2 * scaleX(60).
						gl10.glTranslatef(-HelpOverlay.slideOffset * ScalerHolder.scaler.scaleX(60.0f), 0.0f, 0.0f);
						HelpOverlay.helpImages[HelpOverlay.helpType].draw(gl10);
						gl10.glPopMatrix();
					}
					gl10.glPushMatrix();
					gl10.glTranslatef(ScalerHolder.scaler.scaleX(550.0f), ScalerHolder.scaler.scaleY(240.0f), 0.0f);
					gl10.glScalef(HelpOverlay.textScale, HelpOverlay.textScale, 1.0f);
					gl10.glTranslatef(-HelpOverlay.helpTexts[HelpOverlay.helpType].getWidth() / 2.0f, -HelpOverlay.helpTexts[HelpOverlay.helpType].getHeight() / 2.0f, 0.0f);
					HelpOverlay.helpTexts[HelpOverlay.helpType].draw(gl10);
					gl10.glPopMatrix();
					break;
				}
			}
		}
	}

	/**
	 * Returns true when no page is open. While a page is open, a press off its target returns false.
	 */
	public static boolean onTouch(final MotionEvent motionEvent, final float x, final float y) {
		if (HelpOverlay.helpActive) {
			switch (motionEvent.getAction()) {
				default: {
					return true;
				}
				case MotionEvent.ACTION_DOWN: {
					switch (HelpOverlay.helpType) {
						case 3: {
							// Page 3 closes only through the mana button.
							if (BattleHud.getManaButton().contains(x, y)) {
								dismiss();
								return true;
							}
							return false;
						}
						case 8: {
							// Page 8 closes on the second magic button of the set picked by 3 -
							// slideOffset.
							if (BowSelectView.getMagicButtons(3 - HelpOverlay.slideOffset)[1].hitTest(x, y)) {
								dismiss();
								return true;
							}
							return false;
						}
						case 0:
						case 2: {
							// Pages 0 and 2 close on any press, but only after more than 1000 ms
							// open; a press at 800 ms returns false and keeps the page.
							if (HelpOverlay.elapsedTime <= 1000L) {
								return false;
							}
							dismiss();
							return true;
						}
						case 7: {
							// Page 7 needs the tab button at index 3 - slideOffset; with
							// slideOffset 1 that is tab 2.
							if (BowSelectView.getTabButtons()[3 - HelpOverlay.slideOffset].hitTest(x, y)) {
								// dismiss runs before tryShow so the clock rollback uses this
								// page's time and the new page stays active.
								dismiss();
								tryShow(8);
								return true;
							}
							return false;
						}
						case 6: {
							// The press is only consumed here; releasing on the button dismisses the help.
							if (!BowSelectView.getConfirmButton().contains(x, y)) {
								return false;
							}
							break;
						}
						case 5: {
							if (BowSelectView.getBowButtons()[1].hitTest(x, y)) {
								dismiss();
								tryShow(6);
								return true;
							}
							return false;
						}
						case 4: {
							// Pages 4 to 6 form a chain: tab 0 opens page 5, bow button 1 opens
							// page 6, and page 6 closes when the press is released on the confirm
							// button.
							if (BowSelectView.getTabButtons()[0].hitTest(x, y)) {
								dismiss();
								tryShow(5);
								return true;
							}
							return false;
						}
						case 1: {
							// Page 1 never closes here; a press on the fireball slot only arms
							// drag tracking.
							if (BattleHud.getFireballSlot().contains(x, y)) {
								HelpOverlay.armed = true;
								return true;
							}
							return false;
						}
					}
                    // Reached by page 6 after a press on the confirm button, and by any page
                    // number that has no case.
                    return true;
				}
				case MotionEvent.ACTION_UP: {
					switch (HelpOverlay.helpType) {
						case 6: {
							if (BowSelectView.getConfirmButton().contains(x, y)) {
								dismiss();
							}
							return true;
						}
						case 1: {
							if (HelpOverlay.armed) {
								HelpOverlay.armed = false;
							}
							return true;
						}
                        default:
                            return true;
					}
				}
				// On page 1, moves return true only while armed; on every other page they return
				// false.
				case MotionEvent.ACTION_MOVE: {
					switch (HelpOverlay.helpType) {
						case 1: {
							if (!HelpOverlay.armed) {
								return false;
							}
							return true;
						}
					}
					return false;
				}
			}
		}
		return true;
	}

	// Shows a help page only once and records it as seen.
	private static void tryShow(final int page) {
		// Does nothing for a page already seen, so a trigger that keeps firing opens its page only
		// once.
		if (HelpOverlay.helpUnseen[page]) {
			HelpOverlay.helpType = page;
			HelpOverlay.helpActive = true;
			HelpOverlay.elapsedTime = 0L;
			HelpOverlay.helpUnseen[page] = false;
			// Records the page under the key help plus the page number in save slot 3, the same
			// slot refreshShown reads.
			SaveData.writeIntToSlot("help" + page, 1, 3);
		}
	}

	public static boolean isActive() {
		return HelpOverlay.helpActive;
	}

	public static boolean isSlideActive() {
		// True only while page 1 is open.
		return HelpOverlay.helpActive && HelpOverlay.helpType == 1;
	}

	public static void refreshShown() {
		for (int i = 0; i < HelpOverlay.helpUnseen.length; ++i) {
			// Any nonzero saved value marks the page seen; zero marks it unseen.
			if (SaveData.readInt("help" + i, 3) != 0) {
				HelpOverlay.helpUnseen[i] = false;
			} else {
				HelpOverlay.helpUnseen[i] = true;
			}
		}
	}

	/**
	 * textScale is left as is, so an open caption keeps shrinking through update after a reset.
	 */
	public static void reset() {
		HelpOverlay.helpActive = false;
		HelpOverlay.armed = false;
		HelpOverlay.elapsedTime = 0L;
	}

	public static void update() {
		// Battle pages need the renderer settled in scene 1 on stage 1. Because tryShow sets
		// helpActive, a frame that opens one page skips the later checks; after a dismiss, the
		// earliest unseen page whose threshold has passed opens on a following frame.
		if (com.caldaza.hunter.GameRenderer.currentScene == com.caldaza.hunter.GameRenderer.targetScene && com.caldaza.hunter.GameRenderer.currentScene == 1) {
			if (GameState.stage == 1 && com.caldaza.hunter.GameRenderer.getElapsedTime() > 2000L && !HelpOverlay.helpActive) {
				tryShow(0);
			}
			if (GameState.stage == 1 && com.caldaza.hunter.GameRenderer.getElapsedTime() > 10600L && !HelpOverlay.helpActive) {
				tryShow(1);
			}
			if (GameState.stage == 1 && com.caldaza.hunter.GameRenderer.getElapsedTime() > 15000L && !HelpOverlay.helpActive) {
				tryShow(2);
			}
			if (GameState.stage == 1 && com.caldaza.hunter.GameRenderer.getElapsedTime() > 16000L && !HelpOverlay.helpActive) {
				tryShow(3);
			}
		}
		// Page 4 opens in scene 2 on stage 11.
		if (com.caldaza.hunter.GameRenderer.currentScene == com.caldaza.hunter.GameRenderer.targetScene && com.caldaza.hunter.GameRenderer.currentScene == 2 && GameState.stage == 11 && !HelpOverlay.helpActive) {
			tryShow(4);
		}
		if (!HelpOverlay.helpActive) {
			if (HelpOverlay.textScale > 0.0f) {
				// Example: a 16 ms frame shrinks the caption by 0.08.
				HelpOverlay.textScale -= com.caldaza.hunter.GameRenderer.getFrameDelta() / 200.0f;
			}
		} else {
			HelpOverlay.elapsedTime += com.caldaza.hunter.GameRenderer.getFrameDelta();
			// From 0, a 16 ms frame adds 0.08; the clamp below stops it from passing 1.
			if (HelpOverlay.textScale < 1.0f) {
				HelpOverlay.textScale += com.caldaza.hunter.GameRenderer.getFrameDelta() / 200.0f;
			}
			if (HelpOverlay.textScale > 1.0f) {
				HelpOverlay.textScale = 1.0f;
			}
			switch (HelpOverlay.helpType) {
				case 0: {
					// Triangle wave with an 800 ms period between 0.4 and 0: 0.4 at 0 ms, 0.2 at
					// 200 ms and 0 at 400 ms.
					HelpOverlay.pulseAlpha = Math.abs(HelpOverlay.elapsedTime % 800L - 400L) / 1000.0f;
					break;
				}
				case 1: {
					// 1.5 s cycle: fade in, slide across, fade out.
					if (HelpOverlay.elapsedTime % 1500L < 300L) {
						// For the first 300 ms alpha rises from 0 to 1 while the image sits at the
						// start point (250, -85).
						HelpOverlay.pulseAlpha = (HelpOverlay.elapsedTime % 1500L / 300.0f);
						HelpOverlay.overlayX = ScalerHolder.scaler.scaleX(250.0f);
						HelpOverlay.overlayY = ScalerHolder.scaler.scaleY(-85.0f);
						break;
					}
					if (HelpOverlay.elapsedTime % 1500L < 1200L) {
						HelpOverlay.pulseAlpha = 1.0f;
						// progress runs from 0 to 1 across 300-1200. At 750, progress = 0.5 gives a
						// position of (302.5, 40).
						final float progress = (HelpOverlay.elapsedTime % 1500L - 300L) / 900.0f;
						HelpOverlay.overlayX = ScalerHolder.scaler.scaleX(250.0f + progress * 105.0f);
						HelpOverlay.overlayY = ScalerHolder.scaler.scaleY(-85.0f + progress * 250.0f);
						break;
					}
					// The last 300 ms fade alpha from 1 to 0 at the end point (355, 165), where
					// progress 1 left the image.
					HelpOverlay.pulseAlpha = (1500L - HelpOverlay.elapsedTime % 1500L) / 300.0f;
					HelpOverlay.overlayX = ScalerHolder.scaler.scaleX(355.0f);
					HelpOverlay.overlayY = ScalerHolder.scaler.scaleY(165.0f);
					break;
				}
				case 2: {
					// Integer math moves x from 355 up to 368, then snaps back every 400 ms; at
					// 399 ms, 7 * 399 / 200 = 13.
					HelpOverlay.overlayX = ScalerHolder.scaler.scaleX(355L + 7L * (HelpOverlay.elapsedTime % 400L) / 200L);
					HelpOverlay.overlayY = ScalerHolder.scaler.scaleY(420.0f);
					break;
				}
				case 3: {
					HelpOverlay.overlayX = ScalerHolder.scaler.scaleX(38.0f);
					// The same 400 ms motion on y, from 380 to 393.
					HelpOverlay.overlayY = ScalerHolder.scaler.scaleY(380L + 7L * (HelpOverlay.elapsedTime % 400L) / 200L);
					break;
				}
			}
		}
	}
}
