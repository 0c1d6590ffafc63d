/*
 * Runs a bow and magic equip menu drawn with OpenGL ES 1.x. The constructor loads every sprite and
 * button into static fields, and resetState rebuilds lock, glow and selection state from GameState
 * and SaveData. After that, draw and handleTouch read and change this shared state. currentTab
 * picks the open panel. A touch down picks a tab, bow or magic entry, or arms an action button,
 * and the matching touch up equips, spends stones or closes the tab. The constructor must run
 * before any static method, and resetState before draw, because draw indexes arrays with
 * selectedBow.
 */
package com.caldaza.hunter.bow;

import android.view.MotionEvent;

import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.game.rate.EventLogger;
import com.caldaza.hunter.AdBanner;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.SaveData;
import com.caldaza.hunter.SoundBank;
import com.caldaza.hunter.TextureManifest;
import com.caldaza.hunter.battle.SkillUpgradeScreen;
import com.caldaza.hunter.enemy.Button2;
import com.caldaza.hunter.enemy.SwitchableSprite;

import javax.microedition.khronos.opengles.GL10;

public final class BowSelectView {
	private static QuadSprite[] bowImages;
	private static QuadSprite[] bowBadges;
	private static QuadSprite pulseSprite;
	private static SwitchableSprite confirmButton;
	private static SwitchableSprite finalBowButton;
	private static SwitchableSprite equipButton;
	private static Button2[] bowButtons;
	private static Button2[] tabButtons;
	private static Button2 mainTab;
	private static Button2[] magic1Buttons;
	private static Button2[] magic2Buttons;
	private static Button2[] magic3Buttons;
	private static Button2 magic1Tab;
	private static Button2 magic2Tab;
	private static Button2 magic3Tab;
	private static QuadSprite magicSlotSprite;
	private static QuadSprite selectionHighlight;
	private static QuadSprite bowBackground;
	/**
	 * Index 0..10 of the bow shown in the bow panel, used to index bowImages, bowBadges and
	 * bowButtons; only equipBow copies it into GameState.equippedBow.
	 */
	private static int selectedBow;
	private static float slotX;
	private static float slotY;
	private static float slotSpacing;
	private static float bowOffsetX;
	private static float bowOffsetY;
	/**
	 * -1 when no tab is open, 0 for the bow panel, 1 to 3 for the magic slots; it also indexes
	 * tabButtons, so no other value may be stored.
	 */
	private static int currentTab;
	/**
	 * Mirrors the saved "ffState" flag being 1; while false, bow 10 cannot be equipped and shows
	 * the final-bow button instead of confirm.
	 */
	private static boolean finalBowUnlocked;
	/**
	 * Set only when resetState runs on one of the listed stages, and cleared when the bow tab is
	 * touched; it gates the pulsing sprite and the highlight on lockedBowIndex.
	 */
	private static boolean bonusEnabled;
	/**
	 * Read only while bonusEnabled is true, so a value left from an earlier stage is not used.
	 */
	private static int lockedBowIndex;
	/**
	 * Unscaled bow grid layout: each button sits at the origin plus a column times gridStepX, and
	 * at the origin row or one gridStepY above or below it.
	 */
	private static float gridOriginX = 0.0f;
	private static float gridOriginY = 0.0f;
	private static float gridStepX = 0.0f;
	private static float gridStepY = 0.0f;

	/**
	 * Draws the four tabs every time, then only the panel for currentTab; each translated sprite
	 * is wrapped in push and pop so the matrix stack is left as found.
	 */
	public static void draw(final GL10 gl) {
		BowSelectView.mainTab.draw(gl);
		BowSelectView.magic1Tab.draw(gl);
		BowSelectView.magic2Tab.draw(gl);
		BowSelectView.magic3Tab.draw(gl);
		if (BowSelectView.bonusEnabled) {
			// Triangle wave with a one-second period: at 0 ms |0-500|/500 = 1, at 250 ms 0.5, at
			// 500 ms 0, and back to 1 at 1000 ms. The same value goes to every channel, so the
			// sprite fades in and out.
			final float alpha = Math.abs(GameRenderer.getElapsedTime() % 1000L - 500L)
					/ 500.0f;
			gl.glPushMatrix();
			// Subtracting half the sprite size centers the pulse on the scaled point (130, 447)
			// rather than putting its corner there.
			gl.glTranslatef(ScalerHolder.scaler.scaleX(130.0f)
					- BowSelectView.pulseSprite.getWidth() / 2.0f,
					ScalerHolder.scaler.scaleY(447.0f)
							- BowSelectView.pulseSprite.getHeight() / 2.0f, 0.0f);
			gl.glColor4f(alpha, alpha, alpha, alpha);
			BowSelectView.pulseSprite.draw(gl);
			// Restores opaque white so the sprites drawn after this are not tinted by the pulse
			// value.
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			gl.glPopMatrix();
		}
		if (BowSelectView.currentTab != -1) {
			gl.glColor4f(0.7f, 0.7f, 0.7f, 0.7f);
			BowSelectView.selectionHighlight.draw(gl);
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		// Bow panel: background, equip button, the large image of selectedBow and the whole grid,
		// then either an action button or the badge of the selected bow.
		if (BowSelectView.currentTab == 0) {
			gl.glPushMatrix();
			gl.glTranslatef(BowSelectView.bowOffsetX, BowSelectView.bowOffsetY,
					0.0f);
			// Stretches only the background 15 percent wider; the pop just after keeps the scale
			// off the sprites drawn next.
			gl.glScalef(1.15f, 1.0f, 1.0f);
			BowSelectView.bowBackground.draw(gl);
			gl.glPopMatrix();
			BowSelectView.equipButton.draw(gl);
			BowSelectView.bowImages[BowSelectView.selectedBow].draw(gl);
			for (int i = 0; i < BowSelectView.bowButtons.length; ++i) {
				BowSelectView.bowButtons[i].draw(gl);
			}
			// A glowing bow button is treated as unavailable, so its badge replaces the action
			// button; bow 10 while not unlocked shows the purchase button instead of confirm.
			if (!BowSelectView.bowButtons[BowSelectView.selectedBow].isGlowing()) {
				if (BowSelectView.selectedBow != 10 || BowSelectView.finalBowUnlocked) {
					BowSelectView.confirmButton.draw(gl);
				} else {
					BowSelectView.finalBowButton.draw(gl);
				}
			} else {
				gl.glPushMatrix();
				gl.glTranslatef(ScalerHolder.scaler.scaleX(450.0f),
						ScalerHolder.scaler.scaleY(15.0f), 0.0f);
				BowSelectView.bowBadges[BowSelectView.selectedBow].draw(gl);
				gl.glPopMatrix();
			}
		} else if (BowSelectView.currentTab == 1) {
			// The shared slot sprite moves right by slotSpacing per slot: slot 1 at slotX, slot 2
			// one spacing further, slot 3 two spacings further.
			gl.glPushMatrix();
			gl.glTranslatef(BowSelectView.slotX, BowSelectView.slotY, 0.0f);
			BowSelectView.magicSlotSprite.draw(gl);
			gl.glPopMatrix();
			for (int i = 0; i < BowSelectView.magic1Buttons.length; ++i) {
				BowSelectView.magic1Buttons[i].draw(gl);
			}
		} else if (BowSelectView.currentTab == 2) {
			gl.glPushMatrix();
			gl.glTranslatef(BowSelectView.slotX + BowSelectView.slotSpacing,
					BowSelectView.slotY, 0.0f);
			BowSelectView.magicSlotSprite.draw(gl);
			gl.glPopMatrix();
			for (int i = 0; i < BowSelectView.magic2Buttons.length; ++i) {
				BowSelectView.magic2Buttons[i].draw(gl);
			}
		} else if (BowSelectView.currentTab == 3) {
			gl.glPushMatrix();
			gl.glTranslatef(BowSelectView.slotX + BowSelectView.slotSpacing
					* 2.0f, BowSelectView.slotY, 0.0f);
			BowSelectView.magicSlotSprite.draw(gl);
			gl.glPopMatrix();
			for (int i = 0; i < BowSelectView.magic3Buttons.length; ++i) {
				BowSelectView.magic3Buttons[i].draw(gl);
			}
		}
	}

	/**
	 * Returns false when this view consumed the touch and true otherwise, which happens for a down
	 * with no tab hit and no tab open, an up with no tab open, or any other action.
	 */
	public static boolean handleTouch(final MotionEvent event,
			final float scaledX, final float scaledY) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Tabs are tested first, so a touch on a tab always wins over the panel beneath it.
			for (int i = 0; i < BowSelectView.tabButtons.length; ++i) {
				if (BowSelectView.tabButtons[i].hitTest(scaledX, scaledY)) {
					// Tabs 1 to 3 show the banner; tab 0 hides it and clears bonusEnabled, which
					// stops the pulse from being drawn.
					if (i != 0) {
						AdBanner.showAt(1);
					} else {
						bonusEnabled = false;
						AdBanner.hide();
					}
					// Toggle tab selection
					if (BowSelectView.currentTab != i) {
						selectTab(i);
					} else {
						selectTab(-1);
					}
					return false;
				}
			}

			if (currentTab == 0) {
				// Each bow button is tested, and glowing ones can be picked too, to show their
				// badge; the old selection is released before the new one is pressed, so the
				// pressed state follows selectedBow.
				for (int i = 0; i < BowSelectView.bowButtons.length; ++i) {
					if (BowSelectView.bowButtons[i].hitTest(scaledX, scaledY)) {
						BowSelectView.bowButtons[BowSelectView.selectedBow]
								.release();
						BowSelectView.selectedBow = i;
						BowSelectView.bowButtons[BowSelectView.selectedBow]
								.press();
					}
				}
				if (BowSelectView.equipButton.contains(scaledX, scaledY)) {
					BowSelectView.equipButton.select();
				}
				// A down only arms a button; its action runs on the matching up. The final-bow
				// button arms only for bow 10 while locked, and confirm arms only for a bow that
				// is not glowing.
				if (BowSelectView.selectedBow == 10
						&& !BowSelectView.finalBowUnlocked
						&& BowSelectView.finalBowButton.contains(scaledX,
								scaledY)) {
					BowSelectView.finalBowButton.select();
				} else if (BowSelectView.confirmButton.contains(scaledX, scaledY)
						&& !BowSelectView.bowButtons[BowSelectView.selectedBow]
								.isGlowing()) {
					BowSelectView.confirmButton.select();
				}
				return false;
			} else if (currentTab == 1) {
				// Any down while a magic panel is open closes it afterwards, hit or not; a hit on
				// a non-glowing entry equips and saves it and shows it on the tab icon.
				for (int i = 0; i < BowSelectView.magic1Buttons.length; ++i) {
					if (BowSelectView.magic1Buttons[i].hitTest(scaledX, scaledY)
							&& !BowSelectView.magic1Buttons[i].isGlowing()) {
						BowSelectView.magic1Tab.selectSprite(0, i);
						// equippedMagic[0..2] holds the equipped entry for magic slots 1..3.
						GameState.equippedMagic[0] = i;
						SaveData.writeInt("equipMagic1", i);
						GameRenderer.sounds.play(SoundBank.menuClick);
					}
				}
				selectTab(-1);
				return false;
			} else if (currentTab == 2) {
				for (int i = 0; i < BowSelectView.magic2Buttons.length; ++i) {
					if (BowSelectView.magic2Buttons[i].hitTest(scaledX, scaledY)
							&& !BowSelectView.magic2Buttons[i].isGlowing()) {
						BowSelectView.magic2Tab.selectSprite(1, i);
						GameState.equippedMagic[1] = i;
						SaveData.writeInt("equipMagic2", i);
						GameRenderer.sounds.play(SoundBank.menuClick);
					}
				}
				selectTab(-1);
				return false;
			} else if (currentTab == 3) {
				for (int i = 0; i < BowSelectView.magic3Buttons.length; ++i) {
					if (BowSelectView.magic3Buttons[i].hitTest(scaledX, scaledY)
							&& !BowSelectView.magic3Buttons[i].isGlowing()) {
						BowSelectView.magic3Tab.selectSprite(2, i);
						GameState.equippedMagic[2] = i;
						SaveData.writeInt("equipMagic3", i);
						GameRenderer.sounds.play(SoundBank.menuClick);
					}
				}
				selectTab(-1);
				return false;
			}
			break;

		case MotionEvent.ACTION_UP:
			// An up acts only while a tab is open, and a button fires only if it was armed on the
			// down and the finger is still inside it, so sliding off cancels.
			if (isTabSelected()) {
				if (BowSelectView.equipButton.isSelected()
						&& BowSelectView.equipButton.contains(scaledX, scaledY)) {
					selectTab(-1);
				}
				// Confirm also waits while mainTab is fading; after equipping, the skill screen's
				// slots are refreshed.
				if (BowSelectView.confirmButton.isSelected()
						&& !BowSelectView.mainTab.isFading()
						&& BowSelectView.confirmButton.contains(scaledX,
								scaledY)) {
					equipBow(BowSelectView.selectedBow);
					selectTab(-1);
					SkillUpgradeScreen.refreshSlots();
				}
				if (BowSelectView.finalBowButton.isSelected()
						&& BowSelectView.finalBowButton.contains(scaledX,
								scaledY)) {
					// With fewer than 250 stones the scene changes and the bow stays locked.
					// Otherwise, the new stone count and "ffState" = 1 are saved before equipping,
					// so resetState later reads the bow as unlocked.
					if (GameState.magicStones < 250) {
						GameRenderer.changeScene(6, 0);
					} else {
						// GameState.magicStones is spent here as the stone count and saved as
						// "magicStone". The cost is 250, so 300 stones leave 50.
						GameState.magicStones -= 250;
						SaveData.writeInt("magicStone", GameState.magicStones);
						SaveData.writeInt("ffState", 1);
						finalBowUnlocked = true;
						EventLogger.logEvent(
								"StoneCost_inFinalBow"
										+ (GameState.hardMode ? "_hard" : ""),
								"stage_" + GameState.stage, 0);
						equipBow(BowSelectView.selectedBow);
						selectTab(-1);
						SkillUpgradeScreen.refreshSlots();
					}
				}
				// All three buttons are disarmed on every up with a tab open, so an armed button
				// never carries over into the next touch.
				BowSelectView.finalBowButton.deselect();
				BowSelectView.equipButton.deselect();
				BowSelectView.confirmButton.deselect();
				return false;
			}
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Each construction replaces every sprite and button in the static fields; Button2.loadSprites
	 * runs before any Button2 is created.
	 */
	public BowSelectView(final TextureManifest manifest) {
		Button2.loadSprites(manifest);
		// Example: with origin (34, 215) and steps (100, 90), bow 5 sits at (234, 305) and bow 10
		// at (434, 215).
		BowSelectView.gridOriginX = 34.0f;
		BowSelectView.gridOriginY = 215.0f;
		BowSelectView.gridStepX = 100.0f;
		BowSelectView.gridStepY = 90.0f;
		// Confirm and final-bow share the position (460, 18), and draw shows only one of them at a
		// time.
		BowSelectView.confirmButton = new SwitchableSprite(manifest, 115, 114,
				ScaleMode.FitScreen, 460.0f, 18.0f);
		BowSelectView.pulseSprite = new QuadSprite(manifest, 90, ScaleMode.FitScreen);
		BowSelectView.finalBowButton = new SwitchableSprite(manifest, 603, 602,
				ScaleMode.FitScreen, 460.0f, 18.0f);
		BowSelectView.bowBackground = new QuadSprite(manifest, 89,
				ScaleMode.FitScreen);
		BowSelectView.selectionHighlight = new QuadSprite(manifest,
				201, ScaleMode.FitScreen);
		BowSelectView.equipButton = new SwitchableSprite(manifest, 117, 116,
				ScaleMode.FitScreen, 534.0f, 348.0f);
		BowSelectView.bowBadges = new QuadSprite[11];
		BowSelectView.bowBadges[0] = new QuadSprite(manifest, 395, ScaleMode.FitScreen);
		BowSelectView.bowBadges[1] = new QuadSprite(manifest, 407, ScaleMode.FitScreen);
		BowSelectView.bowBadges[2] = new QuadSprite(manifest, 408, ScaleMode.FitScreen);
		BowSelectView.bowBadges[3] = new QuadSprite(manifest, 409, ScaleMode.FitScreen);
		BowSelectView.bowBadges[4] = new QuadSprite(manifest, 395, ScaleMode.FitScreen);
		BowSelectView.bowBadges[5] = new QuadSprite(manifest, 396, ScaleMode.FitScreen);
		BowSelectView.bowBadges[6] = new QuadSprite(manifest, 397, ScaleMode.FitScreen);
		BowSelectView.bowBadges[7] = new QuadSprite(manifest, 401, ScaleMode.FitScreen);
		BowSelectView.bowBadges[8] = new QuadSprite(manifest, 402, ScaleMode.FitScreen);
		BowSelectView.bowBadges[9] = new QuadSprite(manifest, 403, ScaleMode.FitScreen);
		BowSelectView.bowBadges[10] = new QuadSprite(manifest, 392, ScaleMode.FitScreen);
		BowSelectView.bowImages = new QuadSprite[11];
		BowSelectView.bowImages[0] = new QuadSprite(manifest, 159, ScaleMode.FitScreen);
		BowSelectView.bowImages[1] = new QuadSprite(manifest, 167, ScaleMode.FitScreen);
		BowSelectView.bowImages[2] = new QuadSprite(manifest, 168, ScaleMode.FitScreen);
		BowSelectView.bowImages[3] = new QuadSprite(manifest, 169, ScaleMode.FitScreen);
		BowSelectView.bowImages[4] = new QuadSprite(manifest, 151, ScaleMode.FitScreen);
		BowSelectView.bowImages[5] = new QuadSprite(manifest, 152, ScaleMode.FitScreen);
		BowSelectView.bowImages[6] = new QuadSprite(manifest, 153, ScaleMode.FitScreen);
		BowSelectView.bowImages[7] = new QuadSprite(manifest, 160, ScaleMode.FitScreen);
		BowSelectView.bowImages[8] = new QuadSprite(manifest, 161, ScaleMode.FitScreen);
		BowSelectView.bowImages[9] = new QuadSprite(manifest, 162, ScaleMode.FitScreen);
		BowSelectView.bowImages[10] = new QuadSprite(manifest, 147, ScaleMode.FitScreen);
		// Slot positions are scaled once here and cached, so draw translates by them directly.
		BowSelectView.slotX = ScalerHolder.scaler.scaleX(146.0f);
		BowSelectView.slotY = ScalerHolder.scaler.scaleY(118.0f);
		BowSelectView.slotSpacing = ScalerHolder.scaler.scaleX(60.0f);
		BowSelectView.magicSlotSprite = new QuadSprite(manifest, 202, ScaleMode.FitScreen);
		// Magic buttons form three columns 60 units apart (157, 217, 277), matching the unscaled
		// slotSpacing, with rows at y 308, 222 and 136.
		BowSelectView.magic1Buttons = new Button2[3];
		BowSelectView.magic1Buttons[0] = new Button2(manifest, 11, 157.0f,
				308.0f);
		BowSelectView.magic1Buttons[1] = new Button2(manifest, 12, 157.0f,
				222.0f);
		BowSelectView.magic1Buttons[2] = new Button2(manifest, 13, 157.0f,
				136.0f);
		BowSelectView.magic2Buttons = new Button2[3];
		BowSelectView.magic2Buttons[0] = new Button2(manifest, 14, 217.0f,
				308.0f);
		BowSelectView.magic2Buttons[1] = new Button2(manifest, 15, 217.0f,
				222.0f);
		BowSelectView.magic2Buttons[2] = new Button2(manifest, 16, 217.0f,
				136.0f);
		BowSelectView.magic3Buttons = new Button2[3];
		BowSelectView.magic3Buttons[0] = new Button2(manifest, 17, 277.0f,
				308.0f);
		BowSelectView.magic3Buttons[1] = new Button2(manifest, 18, 277.0f,
				222.0f);
		BowSelectView.magic3Buttons[2] = new Button2(manifest, 19, 277.0f,
				136.0f);
		// Bow 0 sits at the origin; bows 1 to 3 use gridOriginY minus gridStepY, 4 to 6 plus
		// gridStepY, and 7 to 10 the origin row, in columns 1 to 4.
		BowSelectView.bowButtons = new Button2[11];
		BowSelectView.bowButtons[0] = new Button2(manifest, 0,
				BowSelectView.gridOriginX, BowSelectView.gridOriginY);
		BowSelectView.bowButtons[1] = new Button2(manifest, 1,
				BowSelectView.gridOriginX + BowSelectView.gridStepX,
				BowSelectView.gridOriginY - BowSelectView.gridStepY);
		BowSelectView.bowButtons[2] = new Button2(manifest, 2,
				BowSelectView.gridOriginX + 2.0f * BowSelectView.gridStepX,
				BowSelectView.gridOriginY - BowSelectView.gridStepY);
		BowSelectView.bowButtons[3] = new Button2(manifest, 3,
				BowSelectView.gridOriginX + 3.0f * BowSelectView.gridStepX,
				BowSelectView.gridOriginY - BowSelectView.gridStepY);
		BowSelectView.bowButtons[4] = new Button2(manifest, 4,
				BowSelectView.gridOriginX + BowSelectView.gridStepX,
				BowSelectView.gridOriginY + BowSelectView.gridStepY);
		BowSelectView.bowButtons[5] = new Button2(manifest, 5,
				BowSelectView.gridOriginX + 2.0f * BowSelectView.gridStepX,
				BowSelectView.gridOriginY + BowSelectView.gridStepY);
		BowSelectView.bowButtons[6] = new Button2(manifest, 6,
				BowSelectView.gridOriginX + 3.0f * BowSelectView.gridStepX,
				BowSelectView.gridOriginY + BowSelectView.gridStepY);
		BowSelectView.bowButtons[7] = new Button2(manifest, 7,
				BowSelectView.gridOriginX + BowSelectView.gridStepX,
				BowSelectView.gridOriginY);
		BowSelectView.bowButtons[8] = new Button2(manifest, 8,
				BowSelectView.gridOriginX + 2.0f * BowSelectView.gridStepX,
				BowSelectView.gridOriginY);
		BowSelectView.bowButtons[9] = new Button2(manifest, 9,
				BowSelectView.gridOriginX + 3.0f * BowSelectView.gridStepX,
				BowSelectView.gridOriginY);
		BowSelectView.bowButtons[10] = new Button2(manifest, 10,
				BowSelectView.gridOriginX + 4.0f * BowSelectView.gridStepX,
				BowSelectView.gridOriginY);
		// The tabs live both in their own fields and in tabButtons, so pressing or shrinking
		// through the array changes the same objects that draw uses.
		BowSelectView.mainTab = new Button2(manifest, 0, 100.0f, 418.0f);
		BowSelectView.magic1Tab = new Button2(manifest, 20, 172.5f, 418.0f);
		BowSelectView.magic2Tab = new Button2(manifest, 20, 232.5f, 418.0f);
		BowSelectView.magic3Tab = new Button2(manifest, 20, 292.5f, 418.0f);
		BowSelectView.tabButtons = new Button2[4];
		BowSelectView.tabButtons[0] = BowSelectView.mainTab;
		BowSelectView.tabButtons[1] = BowSelectView.magic1Tab;
		BowSelectView.tabButtons[2] = BowSelectView.magic2Tab;
		BowSelectView.tabButtons[3] = BowSelectView.magic3Tab;
		for (int i = 0; i < BowSelectView.tabButtons.length; ++i) {
			BowSelectView.tabButtons[i].shrink();
		}
		BowSelectView.bowOffsetX = ScalerHolder.scaler.scaleX(2.0f);
		BowSelectView.bowOffsetY = ScalerHolder.scaler.scaleY(90.0f);
	}

	public static Button2[] getBowButtons() {
		return BowSelectView.bowButtons;
	}

	/**
	 * Tiers 1 to 3 return that slot's buttons; any other value returns null.
	 */
	public static Button2[] getMagicButtons(final int tier) {
		Button2[] buttons = null;
		switch (tier) {
		case 1: {
			buttons = BowSelectView.magic1Buttons;
			break;
		}
		case 2: {
			buttons = BowSelectView.magic2Buttons;
			break;
		}
		case 3: {
			buttons = BowSelectView.magic3Buttons;
			break;
		}
		}
		return buttons;
	}

	public static SwitchableSprite getConfirmButton() {
		return BowSelectView.confirmButton;
	}

	/**
	 * Bow 10 is ignored while locked, with no sound or sprite change; otherwise the save is
	 * written only when the bow changes, but the click and the tab sprite update always run.
	 */
	private static void equipBow(final int index) {
		if (index != 10 || BowSelectView.finalBowUnlocked) {
			if (GameState.equippedBow != index) {
				GameState.equippedBow = index;
				SaveData.writeInt("equipBow", index);
			}
			GameRenderer.sounds.play(SoundBank.menuClick);
			BowSelectView.mainTab.setSprite(index);
		}
	}

	/**
	 * Releases every tab before pressing the new one, so at most one stays pressed; -1 presses
	 * none and hides the banner, and a value outside -1..3 throws on tabButtons.
	 */
	private static void selectTab(final int tab) {
		BowSelectView.currentTab = tab;
		for (int i = 0; i < BowSelectView.tabButtons.length; ++i) {
			BowSelectView.tabButtons[i].release();
		}
		if (BowSelectView.currentTab == -1) {
			AdBanner.hide();
		} else {
			BowSelectView.tabButtons[BowSelectView.currentTab].press();
		}
	}

	public static Button2[] getTabButtons() {
		return BowSelectView.tabButtons;
	}

	/**
	 * Clears the glow of each magic entry whose skill slot has a positive count; slot c (0..2) at
	 * row r reads skillSlots[5 + c + 4r], for example magic2Buttons[2] reads 5 + 1 + 8 = 14.
	 */
	public static void refreshUnlocks() {
		if (SkillUpgradeScreen.skillSlots[5].getCount() > 0) {
			BowSelectView.magic1Buttons[0].setGlowing(false);
		}
		if (SkillUpgradeScreen.skillSlots[9].getCount() > 0) {
			BowSelectView.magic1Buttons[1].setGlowing(false);
		}
		if (SkillUpgradeScreen.skillSlots[13].getCount() > 0) {
			BowSelectView.magic1Buttons[2].setGlowing(false);
		}
		// For slots two and three, unlocking the first entry also equips it when nothing is
		// equipped (-1), saving 0 and updating the tab icon; slot one gets no such default.
		if (SkillUpgradeScreen.skillSlots[6].getCount() > 0) {
			BowSelectView.magic2Buttons[0].setGlowing(false);
			if (GameState.equippedMagic[1] == -1) {
				GameState.equippedMagic[1] = 0;
				SaveData.writeInt("equipMagic2", 0);
				BowSelectView.magic2Tab.selectSprite(1, GameState.equippedMagic[1]);
			}
		}
		if (SkillUpgradeScreen.skillSlots[10].getCount() > 0) {
			BowSelectView.magic2Buttons[1].setGlowing(false);
		}
		if (SkillUpgradeScreen.skillSlots[14].getCount() > 0) {
			BowSelectView.magic2Buttons[2].setGlowing(false);
		}
		if (SkillUpgradeScreen.skillSlots[7].getCount() > 0) {
			BowSelectView.magic3Buttons[0].setGlowing(false);
			if (GameState.equippedMagic[2] == -1) {
				GameState.equippedMagic[2] = 0;
				SaveData.writeInt("equipMagic3", 0);
				BowSelectView.magic3Tab.selectSprite(2, GameState.equippedMagic[2]);
			}
		}
		if (SkillUpgradeScreen.skillSlots[11].getCount() > 0) {
			BowSelectView.magic3Buttons[1].setGlowing(false);
		}
		if (SkillUpgradeScreen.skillSlots[15].getCount() > 0) {
			BowSelectView.magic3Buttons[2].setGlowing(false);
		}
	}

	/**
	 * Closes any tab, reloads the final-bow flag and marks every button glowing, then derives
	 * unlocks again from saved flags and skill counts.
	 */
	public static void resetState() {
		BowSelectView.currentTab = -1;
		BowSelectView.finalBowUnlocked = SaveData.readInt("ffState") == 1;
		for (int i = 0; i < BowSelectView.bowButtons.length; ++i) {
			BowSelectView.bowButtons[i].release();
			BowSelectView.bowButtons[i].setGlowing(true);
		}
		for (int i = 0; i < BowSelectView.magic1Buttons.length; ++i) {
			BowSelectView.magic1Buttons[i].setGlowing(true);
		}
		for (int i = 0; i < BowSelectView.magic2Buttons.length; ++i) {
			BowSelectView.magic2Buttons[i].setGlowing(true);
		}
		for (int i = 0; i < BowSelectView.magic3Buttons.length; ++i) {
			BowSelectView.magic3Buttons[i].setGlowing(true);
		}
		// GameState.equippedBow must be 0..10, because it indexes bowButtons, bowImages and bowBadges.
		BowSelectView.selectedBow = GameState.equippedBow;
		BowSelectView.mainTab.setSprite(GameState.equippedBow);
		BowSelectView.magic1Tab.selectSprite(0, GameState.equippedMagic[0]);
		BowSelectView.magic2Tab.selectSprite(1, GameState.equippedMagic[1]);
		BowSelectView.magic3Tab.selectSprite(2, GameState.equippedMagic[2]);
		BowSelectView.bowButtons[BowSelectView.selectedBow].press();
		// Bow 0 is never glowing, whatever the saved flags say.
		BowSelectView.bowButtons[0].setGlowing(false);
		bonusEnabled = true;
		// Each stage listed here writes its bow's unlock flag before the read loop below. Example:
		// stage 36 saves "bowLock2" = 1, the loop reads 1 and clears bow 2's glow, and bow 2 is
		// highlighted. Any other stage disables the bonus.
		switch (GameState.stage) {
		case 11: {
			SaveData.writeInt("bowLock1", 1);
			lockedBowIndex = 1;
			break;
		}
		case 21: {
			SaveData.writeInt("bowLock4", 1);
			lockedBowIndex = 4;
			break;
		}
		case 36: {
			SaveData.writeInt("bowLock2", 1);
			lockedBowIndex = 2;
			break;
		}
		case 51: {
			SaveData.writeInt("bowLock5", 1);
			lockedBowIndex = 5;
			break;
		}
		case 71: {
			SaveData.writeInt("bowLock3", 1);
			lockedBowIndex = 3;
			break;
		}
		case 91: {
			SaveData.writeInt("bowLock6", 1);
			lockedBowIndex = 6;
			break;
		}
		case 111: {
			SaveData.writeInt("bowLock7", 1);
			lockedBowIndex = 7;
			break;
		}
		case 151: {
			SaveData.writeInt("bowLock8", 1);
			lockedBowIndex = 8;
			break;
		}
		case 191: {
			SaveData.writeInt("bowLock9", 1);
			lockedBowIndex = 9;
			break;
		}
		default: {
			bonusEnabled = false;
			break;
		}
		}
		// Bows 1 to 10 glow while their saved "bowLock" value is 0, and any old highlight is
		// cleared before the new one is set.
		for (int i = 1; i < BowSelectView.bowButtons.length; ++i) {
			final int unlockState = SaveData.readInt("bowLock" + i);
			BowSelectView.bowButtons[i]
					.setGlowing(unlockState == 0);
			BowSelectView.bowButtons[i].setHighlighted(false);
		}
		// Bow 10 never glows here; whether it can be equipped depends on finalBowUnlocked instead.
		BowSelectView.bowButtons[10].setGlowing(false);
		if (bonusEnabled) {
			BowSelectView.bowButtons[lockedBowIndex]
					.setHighlighted(true);
		}
		// Runs last because the loops above set every magic entry glowing, and this call clears
		// the ones that the skill counts allow.
		refreshUnlocks();
	}

	public static boolean isTabSelected() {
		return BowSelectView.currentTab != -1;
	}

}
