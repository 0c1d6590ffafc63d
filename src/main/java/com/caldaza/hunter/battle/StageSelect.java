/*
 * Draws and handles the three save-slot cards, with slot progress loaded into parallel static
 * arrays indexed by slot. Each card has a state in slotStates: 0 for a slot with no stage saved, 1
 * for one with progress, and 2 or 3 for a prompt opened from the mode area of a state 1 or state 0
 * card. While a prompt is open the screen is dimmed. onTouch moves cards between these states,
 * sets GameState.slot, writes starting values to save data and changes scene, and drawContent
 * reads the same arrays. getSaved answers from a separate table of default values built on first
 * use.
 */
package com.caldaza.hunter.battle;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.caldaza.game.opengl.Digits;
import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.SaveData;
import com.caldaza.hunter.TextureManifest;
import com.caldaza.hunter.enemy.Button2;
import com.caldaza.hunter.enemy.TouchWidget;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public final class StageSelect extends TouchWidget {
	private static Digits numberFont;
	private static QuadSprite footerSprite;
	private static QuadSprite emptySlotSprite;
	private static QuadSprite newGameSprite;
	private static QuadSprite hardLockedSprite;
	private static QuadSprite hardModeBadge;
	private static QuadSprite stageSprite;
	private static QuadSprite selectionSprite;
	private static QuadSprite lockedSprite;
	/**
	 * Per-slot values from save data, indexed 0 to 2 like slotRects.
	 */
	private static boolean[] hardMode = new boolean[3];
	private static int[] bowIds = new int[3];
	private static int[] stages = new int[3];
	private static int[] magicStones = new int[3];
	private static int[] goldCounts = new int[3];
	private static int[] slotStates = new int[3];
	/**
	 * Slot under the current press, or -1; it is kept while dimmed, so the prompt slot stays
	 * selected between presses.
	 */
	private static int selectedIndex;
	/**
	 * Set while a state 2 or 3 prompt is open; it grays the cards and limits which slot a press
	 * can select.
	 */
	private static boolean dimmed;
	/**
	 * Set by a press on a card outside its mode and upgrade areas; a release inside the same card
	 * then opens that slot.
	 */
	private static boolean touchActive;
	private static int[] retryCounts = new int[3];
	/**
	 * Default values by key, built lazily by getSaved.
	 */
	private static HashMap valueCache;
	private static RectF slot2Rect;
	/**
	 * upgradeRect, modeRect, confirmRect and cancelRect are relative to a card's top-left corner;
	 * onTouch subtracts the slot origin before testing them.
	 */
	private static RectF modeRect;
	private static RectF cancelRect;
	private static RectF confirmRect;
	private static RectF upgradeRect;
	private static RectF slot3Rect;
	private static RectF[] slotRects;
	private static RectF slot1Rect;

	/**
	 * Assigns shared static sprites and rectangles, so each construction replaces the ones every
	 * instance uses; rectangles are scaled once, with the scaler current at that time.
	 */
	public StageSelect(final TextureManifest manifest) {
		StageSelect.emptySlotSprite = new QuadSprite(manifest, 459, ScaleMode.FitScreen);
		StageSelect.footerSprite = new QuadSprite(manifest, 0, ScaleMode.FitScreen);
		StageSelect.newGameSprite = new QuadSprite(manifest, 460, ScaleMode.FitScreen);
		StageSelect.lockedSprite = new QuadSprite(manifest, 465, ScaleMode.FitScreen);
		StageSelect.hardLockedSprite = new QuadSprite(manifest, 463, ScaleMode.FitScreen);
		StageSelect.hardModeBadge = new QuadSprite(manifest, 464, ScaleMode.FitScreen);
		StageSelect.stageSprite = new QuadSprite(manifest, 461, ScaleMode.FitScreen);
		StageSelect.selectionSprite = new QuadSprite(manifest, 462, ScaleMode.FitScreen);
		// Cards are 220 by 350 design units, starting at x 50 and spaced 240 apart.
		StageSelect.slot1Rect = new RectF(ScalerHolder.scaler.scaleX(50.0f), ScalerHolder.scaler.scaleY(50.0f), ScalerHolder.scaler.scaleX(270.0f), ScalerHolder.scaler.scaleY(400.0f));
		StageSelect.slot2Rect = new RectF(ScalerHolder.scaler.scaleX(290.0f), ScalerHolder.scaler.scaleY(50.0f), ScalerHolder.scaler.scaleX(510.0f), ScalerHolder.scaler.scaleY(400.0f));
		StageSelect.slot3Rect = new RectF(ScalerHolder.scaler.scaleX(530.0f), ScalerHolder.scaler.scaleY(50.0f), ScalerHolder.scaler.scaleX(750.0f), ScalerHolder.scaler.scaleY(400.0f));
		StageSelect.slotRects = new RectF[] { StageSelect.slot1Rect, StageSelect.slot2Rect, StageSelect.slot3Rect };
		StageSelect.upgradeRect = new RectF(ScalerHolder.scaler.scaleX(15.0f), ScalerHolder.scaler.scaleY(0.0f), ScalerHolder.scaler.scaleX(95.0f), ScalerHolder.scaler.scaleY(70.0f));
		StageSelect.modeRect = new RectF(ScalerHolder.scaler.scaleX(110.0f), ScalerHolder.scaler.scaleY(5.0f), ScalerHolder.scaler.scaleX(210.0f), ScalerHolder.scaler.scaleY(65.0f));
		StageSelect.confirmRect = new RectF(ScalerHolder.scaler.scaleX(0.0f), ScalerHolder.scaler.scaleY(210.0f), ScalerHolder.scaler.scaleX(230.0f), ScalerHolder.scaler.scaleY(360.0f));
		StageSelect.cancelRect = new RectF(ScalerHolder.scaler.scaleX(0.0f), ScalerHolder.scaler.scaleY(0.0f), ScalerHolder.scaler.scaleX(230.0f), ScalerHolder.scaler.scaleY(200.0f));
		StageSelect.numberFont = new Digits(manifest, 588);
	}

	/**
	 * Returns the default from the table, or 0 for a key not in it; nothing here writes save data
	 * into the table.
	 */
	public static int getSaved(final String valueName) {
		if (StageSelect.valueCache == null) {
			StageSelect.valueCache = new HashMap();
			setDefaults();
		}
		final Integer cached = (Integer) StageSelect.valueCache.get(valueName);
		int intValue = 0;
		if (cached != null) {
			intValue = cached;
		}
		return intValue;
	}

	/**
	 * Reloading progress also returns any card in state 2 or 3 to state 0 or 1.
	 */
	public static void resetState() {
		loadProgress();
		StageSelect.dimmed = false;
		StageSelect.touchActive = false;
		StageSelect.selectedIndex = -1;
	}

	private static void initValue(final String key, final int value) {
		StageSelect.valueCache.put(key, value);
	}

	public static void loadProgress() {
		for (int i = 0; i < 3; ++i) {
			StageSelect.stages[i] = SaveData.readInt("stage", i);
			// A stage of 0 or below marks the slot empty; its other arrays keep whatever they held
			// before.
			if (StageSelect.stages[i] <= 0) {
				StageSelect.slotStates[i] = 0;
			} else {
				StageSelect.slotStates[i] = 1;
				StageSelect.magicStones[i] = SaveData.readInt("magicStone", i);
				StageSelect.goldCounts[i] = SaveData.readInt("gold", i);
				StageSelect.bowIds[i] = SaveData.readInt("equipBow", i);
				StageSelect.retryCounts[i] = SaveData.readInt("totalRetry", i);
				// Only a saved value of exactly 1 means hard mode.
				if (SaveData.readInt("hardMode", i) != 1) {
					StageSelect.hardMode[i] = false;
				} else {
					StageSelect.hardMode[i] = true;
				}
			}
		}
	}

	// Fills the lookup table with the starting value of every saved key.
	private static void setDefaults() {
		// Both key families are numbered 0 to 14.
		for (int i = 0; i < 15; ++i) {
			initValue("help" + i, 0);
			initValue("bowLock" + i, 0);
		}
		initValue("ffState", 0);
		initValue("stage", 0);
		initValue("gold", 100);
		initValue("magicStone", 5);
		initValue("hardMode", 0);
		initValue("equipBow", 0);
		initValue("equipMagic1", 0);
		initValue("equipMagic2", 0);
		initValue("equipMagic3", 0);
		initValue("costCoin", 0);
		initValue("totalRetry", 0);
		initValue("killMons", 0);
		initValue("fireCast", 0);
		initValue("iceCast", 0);
		initValue("lightCast", 0);
		initValue("defenderLevel", 0);
		initValue("wallLevel", 1);
		initValue("guardLevel", 1);
		initValue("strengthLevel", 1);
		initValue("agilityLevel", 1);
		initValue("fireLevel1", 1);
		// Several level keys default to -1 rather than 0, while getSaved gives 0 only for keys
		// missing from the table, so the two stay distinct.
		initValue("fireLevel2", -1);
		initValue("fireLevel3", -1);
		initValue("iceLevel1", 0);
		initValue("iceLevel2", -1);
		initValue("iceLevel3", -1);
		initValue("lightLevel1", 0);
		initValue("lightLevel2", -1);
		initValue("lightLevel3", -1);
		initValue("fatalBlowLevel", -1);
		initValue("powerShotLevel", -1);
		initValue("multiArrowLevel", -1);
	}

	@Override
	public final void drawContent(final GL10 gl10) {
		// Dimming halves the color of everything drawn until a branch resets it.
		if (!StageSelect.dimmed) {
			gl10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		} else {
			gl10.glColor4f(0.5f, 0.5f, 0.5f, 1.0f);
		}
		StageSelect.emptySlotSprite.draw(gl10);
		gl10.glPushMatrix();
		// Centers the footer across the 800-unit design width; y is 480 minus its height after
		// scaling, with 4 more subtracted.
		gl10.glTranslatef(ScalerHolder.scaler.scaleX(800.0f - StageSelect.footerSprite.getWidth()) / 2.0f, ScalerHolder.scaler.scaleY(480.0f - StageSelect.footerSprite.getHeight()) - 4.0f, 0.0f);
		StageSelect.footerSprite.draw(gl10);
		gl10.glPopMatrix();
		for (int i = 0; i < 3; ++i) {
			// Reapplied for each card because the prompt and stats branches leave the color white.
			if (StageSelect.dimmed) {
				gl10.glColor4f(0.5f, 0.5f, 0.5f, 1.0f);
			}
			gl10.glPushMatrix();
			gl10.glTranslatef(StageSelect.slotRects[i].left, StageSelect.slotRects[i].top, 0.0f);
			switch (StageSelect.slotStates[i]) {
				default: {
					break;
				}
				case 0: {
					// The selection highlight draws first, so it sits behind the card while the
					// card is pressed.
					if (StageSelect.touchActive && StageSelect.selectedIndex == i) {
						StageSelect.selectionSprite.draw(gl10);
					}
					StageSelect.lockedSprite.draw(gl10);
					break;
				}
				case 1: {
					if (StageSelect.touchActive && StageSelect.selectedIndex == i) {
						StageSelect.selectionSprite.draw(gl10);
					}
					StageSelect.stageSprite.draw(gl10);
					if (StageSelect.hardMode[i]) {
						StageSelect.hardModeBadge.draw(gl10);
					}
					gl10.glPushMatrix();
					gl10.glTranslatef(ScalerHolder.scaler.scaleX(77.0f), ScalerHolder.scaler.scaleY(220.0f), 0.0f);
					// Bow sprite chosen by the slot's equipped bow id.
					Button2.getSprites()[StageSelect.bowIds[i]].draw(gl10);
					gl10.glPopMatrix();
					gl10.glPushMatrix();
					// Numbers are drawn in black, and the color is restored to white afterward.
					gl10.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
					gl10.glTranslatef(ScalerHolder.scaler.scaleX(140.0f), ScalerHolder.scaler.scaleY(191.0f), 0.0f);
					gl10.glScalef(0.7f, 0.7f, 1.0f);
					StageSelect.numberFont.setText(StageSelect.stages[i]);
					StageSelect.numberFont.draw(gl10);
					gl10.glPopMatrix();
					gl10.glPushMatrix();
					gl10.glTranslatef(ScalerHolder.scaler.scaleX(105.0f), ScalerHolder.scaler.scaleY(155.0f), 0.0f);
					gl10.glScalef(0.6f, 0.6f, 1.0f);
					StageSelect.numberFont.setText(StageSelect.goldCounts[i]);
					StageSelect.numberFont.draw(gl10);
					// Offsets after glScalef are scaled too, so this row moves by -0.6 *
					// scaleY(58) and the next by -0.6 * scaleY(61).
					gl10.glTranslatef(0.0f, -ScalerHolder.scaler.scaleY(58.0f), 0.0f);
					StageSelect.numberFont.setText(StageSelect.magicStones[i]);
					StageSelect.numberFont.draw(gl10);
					gl10.glTranslatef(0.0f, -ScalerHolder.scaler.scaleY(61.0f), 0.0f);
					StageSelect.numberFont.setText(StageSelect.retryCounts[i]);
					StageSelect.numberFont.draw(gl10);
					gl10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					gl10.glPopMatrix();
					break;
				}
				case 2: {
					// Prompt cards are drawn at full brightness even when the screen is dimmed.
					gl10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					StageSelect.newGameSprite.draw(gl10);
					break;
				}
				case 3: {
					gl10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					StageSelect.hardLockedSprite.draw(gl10);
					break;
				}
			}
			gl10.glPopMatrix();
		}
	}

	@Override
	public final boolean onTouch(final MotionEvent motionEvent, final float x, final float y, final float secondX, final float secondY) {
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// While a prompt is open only the slot showing it can be picked.
				for (int i = 0; i < 3; ++i) {
					if (!StageSelect.dimmed) {
						if (StageSelect.slotRects[i].contains(x, y)) {
							StageSelect.selectedIndex = i;
						}
					} else if (StageSelect.slotRects[i].contains(x, y) && StageSelect.slotStates[i] == 2) {
						StageSelect.selectedIndex = i;
					}
				}
				// selectedIndex is not reset at the start of a press, so while dimmed it keeps the
				// prompt slot unless the press lands on a state 2 card.
				if (StageSelect.selectedIndex >= 0) {
					// Touch position relative to the selected slot.
					final float localX = x - StageSelect.slotRects[StageSelect.selectedIndex].left;
					final float localY = y - StageSelect.slotRects[StageSelect.selectedIndex].top;
					if (StageSelect.slotStates[StageSelect.selectedIndex] == 0) {
						// Tapping the mode area of an empty card opens the state 3 prompt instead
						// of starting the slot.
						if (StageSelect.modeRect.contains(localX, localY)) {
							StageSelect.slotStates[StageSelect.selectedIndex] = 3;
							StageSelect.dimmed = true;
							break;
						}
						StageSelect.touchActive = true;
						break;
					} else if (StageSelect.slotStates[StageSelect.selectedIndex] == 1) {
						if (StageSelect.upgradeRect.contains(localX, localY)) {
							// The upgrade area opens scene 6 for this slot, with 7 stored as the
							// scene to return to.
							GameState.shopReturnScene = 7;
							GameState.slot = StageSelect.selectedIndex;
							com.caldaza.hunter.GameRenderer.changeScene(6, 0);
							break;
						}
						if (StageSelect.modeRect.contains(localX, localY)) {
							StageSelect.slotStates[StageSelect.selectedIndex] = 2;
							StageSelect.dimmed = true;
							break;
						}
						StageSelect.touchActive = true;
						break;
					} else if (StageSelect.slotStates[StageSelect.selectedIndex] == 2) {
						// Confirming the state 2 prompt clears the saved slot, then resetState
						// reloads every card from save data and clears the selection.
						if (StageSelect.confirmRect.contains(localX, localY)) {
							GameState.slot = StageSelect.selectedIndex;
							SaveData.clearCurrentSlot();
							resetState();
							StageSelect.dimmed = false;
							break;
						}
						// Cancel returns the card to state 1 and undims the screen.
						if (StageSelect.cancelRect.contains(localX, localY)) {
							StageSelect.slotStates[StageSelect.selectedIndex] = 1;
							StageSelect.selectedIndex = -1;
							StageSelect.dimmed = false;
							break;
						}
						break;
					} else {
						if (StageSelect.slotStates[StageSelect.selectedIndex] == 3) {
							if (StageSelect.confirmRect.contains(localX, localY)) {
								GameState.slot = StageSelect.selectedIndex;
								// Confirming the state 3 prompt writes stage 1 and hardMode 1,
								// reloads the help flags and opens scene 2 at once, without the
								// release step.
								SaveData.writeInt("stage", 1);
								SaveData.writeInt("hardMode", 1);
								GameState.hardMode = true;
								HelpOverlay.refreshShown();
								com.caldaza.hunter.GameRenderer.changeScene(2, 0);
								StageSelect.dimmed = false;
								break;
							}
							// Cancel returns the card to the empty state.
							if (StageSelect.cancelRect.contains(localX, localY)) {
								StageSelect.slotStates[StageSelect.selectedIndex] = 0;
								StageSelect.selectedIndex = -1;
								StageSelect.dimmed = false;
							}
							break;
						}
						break;
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				// A release opens the slot only when the press set touchActive, the finger is
				// still inside the same card, and the card is not showing the state 2 prompt.
				if (StageSelect.selectedIndex >= 0 && StageSelect.touchActive && StageSelect.slotRects[StageSelect.selectedIndex].contains(x, y) && StageSelect.slotStates[StageSelect.selectedIndex] != 2) {
					GameState.slot = StageSelect.selectedIndex;
					if (StageSelect.slotStates[StageSelect.selectedIndex] == 0) {
						// An empty slot gets stage 1 and normal mode written before the values are
						// read back below.
						SaveData.writeInt("stage", 1);
						SaveData.writeInt("hardMode", 0);
					}
					if (SaveData.readInt("hardMode") != 1) {
						GameState.hardMode = false;
					} else {
						GameState.hardMode = true;
					}
					HelpOverlay.refreshShown();
					// Stage 1 goes through SkillUpgradeScreen.loadState into scene 1; any other
					// stage goes straight to scene 2.
					if (SaveData.readInt("stage") != 1) {
						com.caldaza.hunter.GameRenderer.changeScene(2, 0);
					} else {
						SkillUpgradeScreen.loadState();
						com.caldaza.hunter.GameRenderer.changeScene(1, 0);
					}
				}
				// While a prompt is open the selection is kept for the next press.
				if (!StageSelect.dimmed) {
					StageSelect.selectedIndex = -1;
				}
				StageSelect.touchActive = false;
				break;
			}
		}
		// Returns false for every event.
		return false;
	}

	@Override
	public final void update() {
	}
}
