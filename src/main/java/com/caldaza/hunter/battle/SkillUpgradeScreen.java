/*
 * Runs the skill upgrade screen, where the player picks a slot, sees what its next level costs and
 * does, and spends gold or magic stones to raise it. loadState copies saved values into GameState
 * and the slot counters, then calls refreshSlots. refreshSlots fills the static cost and value
 * fields that drawContent renders, and it also unlocks slots whose prerequisites are met. onTouch
 * handles slot selection, horizontal dragging and the three buttons, acting on a button only when
 * the press is released over it. update carries on a fling after the finger lifts and eases the
 * displayed gold and stone figures toward the real ones. All state is static, so the constructor
 * must run before loadState, which dereferences skillSlots and bowSelectView.
 */
package com.caldaza.hunter.battle;

import android.view.MotionEvent;

import com.caldaza.game.opengl.Digits;
import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.game.rate.DigitUtil;
import com.caldaza.game.rate.EventLogger;
import com.caldaza.hunter.AdBanner;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.NoticeBanner;
import com.caldaza.hunter.SaveData;
import com.caldaza.hunter.SoundBank;
import com.caldaza.hunter.TextureManifest;
import com.caldaza.hunter.assets.UpgradeTables;
import com.caldaza.hunter.assets.ValueTable;
import com.caldaza.hunter.bow.BowSelectView;
import com.caldaza.hunter.enemy.ScoreCounter;
import com.caldaza.hunter.enemy.SwitchableSprite;
import com.caldaza.hunter.enemy.TouchWidget;
import com.caldaza.util.Logger;
import com.mg.publish.PublishManager;

import javax.microedition.khronos.opengles.GL10;

/** The skill upgrade screen. */
public final class SkillUpgradeScreen extends TouchWidget {
	/**
	 * One counter per slot, all created in the constructor; each count is a saved upgrade level,
	 * read and written under SaveData.upgradeKeys at the same index.
	 */
	public static ScoreCounter[] skillSlots = new ScoreCounter[17];
	/**
	 * Only nine entries get their own sprite; the constructor's fill loop points every other index
	 * at slot 8's sprite.
	 */
	private static QuadSprite[] slotIcons = new QuadSprite[17];
	private static QuadSprite[] slotTitles = new QuadSprite[17];

	/**
	 * Velocity is in scaled units per second: onTouch multiplies a per-millisecond delta by 1000,
	 * and update divides by 1000 per frame.
	 */
	private static float scrollVelocity;
	/**
	 * addScroll keeps scrollOffset within [minScroll, maxScroll], which the constructor sets to 0
	 * and 0.
	 */
	private static float scrollOffset;
	private static float minScroll;
	private static float maxScroll;

	private static SwitchableSprite startButton;
	private static SwitchableSprite rankButton;
	private static SwitchableSprite upgradeButton;
	private static QuadSprite background;
	/**
	 * Index into skillSlots of the slot whose details are shown; exactly one slot is shown at a
	 * time.
	 */
	private static int selectedSlot;
	private static boolean dragging;
	private static long lastTouchTime;
	private static long eventTime;
	/**
	 * touchX and previousTouchX are raw screen x values; each move scrolls by their difference.
	 */
	private static float touchX;
	private static float previousTouchX;
	/**
	 * A drag can start only when a down lands strictly between these two scaled heights.
	 */
	private static float touchTop;
	private static float touchBottom;
	private static QuadSprite goldIcon;
	private static QuadSprite panelBackground;
	private static QuadSprite goldLabel;
	/**
	 * Set for each case in refreshSlots; selects both the cost label drawn and the currency spent
	 * in onTouch.
	 */
	private static boolean usesGold;
	private static QuadSprite stoneLabel;
	private static QuadSprite maxedLabel;
	private static BowSelectView bowSelectView;
	/**
	 * Displayed copies of gold, stones and stage; update moves gold and stones toward GameState a
	 * step per frame.
	 */
	private static int shownGold;
	private static int shownStones;
	private static int shownStage;
	public static QuadSprite backdrop;

	/**
	 * The values below are computed by refreshSlots for the selected slot and read only by
	 * drawContent.
	 */
	private static int primaryValue;
	private static int secondaryValue;
	private static int secondaryDisplay;
	private static int extraDisplay;
	private static int upgradeCost;
	private static Digits numberFont;

	/**
	 * Loads saved game state into runtime fields.
	 */
	public static void loadState() {
		GameState.gold = SaveData.readInt("gold");
		GameState.magicStones = SaveData.readInt("magicStone");
		GameState.stage = SaveData.readInt("stage");
		GameState.totalRetries = SaveData.readInt("totalRetry");
		GameState.stageRetries = SaveData.readInt("singleRetry");
		GameState.equippedBow = SaveData.readInt("equipBow");
		GameState.equippedMagic[0] = SaveData.readInt("equipMagic1");
		GameState.equippedMagic[1] = SaveData.readInt("equipMagic2");
		GameState.equippedMagic[2] = SaveData.readInt("equipMagic3");
		GameState.shopReturnScene = 2;
		// Snapping the displayed figures here keeps update from animating from stale values left
		// by a previous visit.
		shownGold = GameState.gold;
		shownStones = GameState.magicStones;
		shownStage = GameState.stage;
		dragging = false;
		scrollOffset = 0f;
		scrollVelocity = 0f;

		// Every slot is hidden before slot 16 is shown, so only one slot starts highlighted.
		for (int i = 0; i < skillSlots.length; i++) {
			skillSlots[i].hide();
		}

		selectedSlot = 16;
		skillSlots[selectedSlot].show();

		for (int i = 0; i < skillSlots.length; i++) {
			// Counts must be loaded before refreshSlots, which prices the next level and checks
			// unlock thresholds from them.
			skillSlots[i].setCount(SaveData.readInt(SaveData.upgradeKeys[i]));
		}

		refreshSlots();

		// Switch to the menu BGM if another track is playing.
		if (GameState.currentMusic != SoundBank.coverBgm) {
			GameRenderer.sounds.pauseAll();
			GameState.currentMusic = SoundBank.coverBgm;
			GameRenderer.sounds.rewind(GameState.currentMusic);
			GameRenderer.sounds.play(GameState.currentMusic);
		}
		bowSelectView.resetState();
	}

	public SkillUpgradeScreen(TextureManifest textures) {
		// Texture ids and coordinates are in the unscaled layout that ScalerHolder.scaler maps to
		// the screen.
		background = new QuadSprite(textures, 456, ScaleMode.FitScreen);
		bowSelectView = new BowSelectView(textures);
		minScroll = 0f;
		maxScroll = 0f;
		touchTop = ScalerHolder.scaler.scaleY(95f);
		touchBottom = ScalerHolder.scaler.scaleY(415f);
		backdrop = new QuadSprite(textures, 507, ScaleMode.FitScreen);
		panelBackground = new QuadSprite(textures, 503, ScaleMode.FitScreen);
		startButton = new SwitchableSprite(textures, 121, 120, ScaleMode.KeepRatio, 640f, 0f);
		upgradeButton = new SwitchableSprite(textures, 129, 128, ScaleMode.FitScreen, 460f, 8f);
		rankButton = new SwitchableSprite(textures, 133, 132, ScaleMode.FitScreen, 637f, 330f);
		goldLabel = new QuadSprite(textures, 130, ScaleMode.FitScreen);
		usesGold = true;
		stoneLabel = new QuadSprite(textures, 368, ScaleMode.FitScreen);
		goldIcon = new QuadSprite(textures, 496, ScaleMode.KeepRatio);
		maxedLabel = new QuadSprite(textures, 306, ScaleMode.FitScreen);

		// Hints shown while a slot is still locked.
		slotIcons[8] = new QuadSprite(textures, 393, ScaleMode.FitScreen);
		slotIcons[4] = new QuadSprite(textures, 404, ScaleMode.FitScreen);
		slotIcons[12] = new QuadSprite(textures, 400, ScaleMode.FitScreen);
		slotIcons[9] = new QuadSprite(textures, 399, ScaleMode.FitScreen);
		slotIcons[13] = new QuadSprite(textures, 391, ScaleMode.FitScreen);
		slotIcons[10] = new QuadSprite(textures, 394, ScaleMode.FitScreen);
		slotIcons[14] = new QuadSprite(textures, 398, ScaleMode.FitScreen);
		slotIcons[11] = new QuadSprite(textures, 406, ScaleMode.FitScreen);
		slotIcons[15] = new QuadSprite(textures, 405, ScaleMode.FitScreen);

		// After this loop no slotIcons entry is null; slots 0 to 3, 5 to 7 and 16 show slot 8's
		// sprite.
		for (int i = 0; i < slotIcons.length; i++) {
			if (slotIcons[i] == null) {
				slotIcons[i] = slotIcons[8];
			}
		}

		slotTitles[0] = new QuadSprite(textures, 165, ScaleMode.FitScreen);
		slotTitles[1] = new QuadSprite(textures, 142, ScaleMode.FitScreen);
		slotTitles[2] = new QuadSprite(textures, 156, ScaleMode.FitScreen);
		slotTitles[3] = new QuadSprite(textures, 144, ScaleMode.FitScreen);
		slotTitles[4] = new QuadSprite(textures, 163, ScaleMode.FitScreen);
		slotTitles[5] = new QuadSprite(textures, 148, ScaleMode.FitScreen);
		slotTitles[6] = new QuadSprite(textures, 150, ScaleMode.FitScreen);
		slotTitles[7] = new QuadSprite(textures, 155, ScaleMode.FitScreen);
		slotTitles[8] = new QuadSprite(textures, 146, ScaleMode.FitScreen);
		slotTitles[9] = new QuadSprite(textures, 157, ScaleMode.FitScreen);
		slotTitles[10] = new QuadSprite(textures, 149, ScaleMode.FitScreen);
		slotTitles[11] = new QuadSprite(textures, 166, ScaleMode.FitScreen);
		slotTitles[12] = new QuadSprite(textures, 158, ScaleMode.FitScreen);
		slotTitles[13] = new QuadSprite(textures, 143, ScaleMode.FitScreen);
		slotTitles[14] = new QuadSprite(textures, 154, ScaleMode.FitScreen);
		slotTitles[15] = new QuadSprite(textures, 164, ScaleMode.FitScreen);
		slotTitles[16] = new QuadSprite(textures, 145, ScaleMode.FitScreen);

		// Slots are placed in columns at x 28, 200, 378 and 556.
		skillSlots[16] = new ScoreCounter(textures, 326, 28f, 315f, 0);
		skillSlots[0] = new ScoreCounter(textures, 342, 200f, 345f, 99);
		skillSlots[1] = new ScoreCounter(textures, 324, 200f, 285f, 40);
		skillSlots[4] = new ScoreCounter(textures, 340, 378f, 345f, 12);
		skillSlots[8] = new ScoreCounter(textures, 327, 378f, 285f, 12);
		skillSlots[12] = new ScoreCounter(textures, 339, 556f, 315f, 16);
		skillSlots[3] = new ScoreCounter(textures, 325, 28f, 245f, 31);
		skillSlots[2] = new ScoreCounter(textures, 338, 28f, 158f, 16);
		skillSlots[5] = new ScoreCounter(textures, 328, 200f, 220f, 9);
		skillSlots[6] = new ScoreCounter(textures, 331, 200f, 160f, 9);
		skillSlots[7] = new ScoreCounter(textures, 334, 200f, 100f, 9);
		skillSlots[9] = new ScoreCounter(textures, 329, 378f, 220f, 9);
		skillSlots[10] = new ScoreCounter(textures, 332, 378f, 160f, 9);
		skillSlots[11] = new ScoreCounter(textures, 335, 378f, 100f, 9);
		skillSlots[13] = new ScoreCounter(textures, 330, 556f, 220f, 9);
		skillSlots[14] = new ScoreCounter(textures, 333, 556f, 160f, 9);
		skillSlots[15] = new ScoreCounter(textures, 336, 556f, 100f, 9);
		numberFont = new Digits(textures, 588);
	}

	/**
	 * Clamps after adding. With both bounds at 0, a drag of +40 leaves scrollOffset at 0.
	 */
	private static void addScroll(float delta) {
		scrollOffset += delta;

		if (scrollOffset < minScroll) {
			scrollOffset = minScroll;
		}

		if (scrollOffset > maxScroll) {
			scrollOffset = maxScroll;
		}
	}

	/**
	 * Scratch buffer shared by every drawNumber call. Because numberFont is also shared, each
	 * number must be drawn before the next drawNumber call.
	 */
	private final int[] digitBuffer = new int[10];

	private void drawNumber(int value, Digits target) {
		// splitDigits puts the digits in the tail of the buffer and returns where they begin; they
		// are shifted to index 0 so layout can read count digits from the front. For example, a
		// start of 7 gives count 3.
		int start = DigitUtil.splitDigits(value, digitBuffer);
		int count = digitBuffer.length - start;
		System.arraycopy(digitBuffer, start, digitBuffer, 0, count);
		target.layout(digitBuffer, count);
	}

	/** Recalculates upgrade costs and effect strengths for all skill slots. */
	public static void refreshSlots() {
		skillSlots[0].setPending(UpgradeTables.lookupValue(0, GameState.equippedBow));
		skillSlots[1].setPending(UpgradeTables.lookupValue(1, GameState.equippedBow));
		skillSlots[8].setPending(UpgradeTables.lookupValue(3, GameState.equippedBow));
		skillSlots[4].setPending(UpgradeTables.lookupValue(2, GameState.equippedBow));
		skillSlots[12].setPending(UpgradeTables.lookupValue(4, GameState.equippedBow));

		switch (selectedSlot) {
		case 0:
			usesGold = true;
			// The cost is base + level × step, plus a surcharge of 20 steps per level from level
			// 80. For example, base 100, step 10 and level 80 give 100 + 800 + 200 = 1100.
			upgradeCost = UpgradeTables.lookupCost(0, 0) + skillSlots[selectedSlot].getCount() * UpgradeTables.lookupCost(0, 1);

			if (skillSlots[selectedSlot].getCount() >= 80) {
				upgradeCost += (skillSlots[selectedSlot].getCount() - 79) * 20 * UpgradeTables.lookupCost(0, 1);
			}

			// primaryValue is the current effect, counting the bow bonus as extra levels, and
			// secondaryValue is the effect one level higher.
			primaryValue = UpgradeTables.lookupLimit(0, 0) + UpgradeTables.lookupLimit(0, 1) * (skillSlots[selectedSlot].getCount() + UpgradeTables.lookupValue(0, GameState.equippedBow));
			secondaryValue = primaryValue + UpgradeTables.lookupLimit(0, 1);
			break;
		case 1:
			usesGold = true;
			// Surcharges stack: 2500 per level from level 30 and a further 20000 per level from
			// level 35. Level 36 adds 7 × 2500 + 2 × 20000 = 57500.
			upgradeCost = UpgradeTables.lookupCost(1, 0) + skillSlots[selectedSlot].getCount() * UpgradeTables.lookupCost(1, 1);

			if (skillSlots[selectedSlot].getCount() >= 30) {
				upgradeCost += (skillSlots[selectedSlot].getCount() - 29) * 2500;
			}

			if (skillSlots[selectedSlot].getCount() >= 35) {
				upgradeCost += (skillSlots[selectedSlot].getCount() - 34) * 20000;
			}

			primaryValue = UpgradeTables.lookupLimit(1, 0) + UpgradeTables.lookupLimit(1, 1) * (skillSlots[selectedSlot].getCount() + UpgradeTables.lookupValue(1, GameState.equippedBow));
			secondaryValue = primaryValue + UpgradeTables.lookupLimit(1, 1);
			break;
		case 2:
			// Priced in magic stones, and no bow bonus enters the effect.
			usesGold = false;
			upgradeCost = ValueTable.getCooldown(0) + skillSlots[selectedSlot].getCount() * ValueTable.getCooldown(1);
			primaryValue = ValueTable.getDefense(0) + ValueTable.getDefense(1) * skillSlots[selectedSlot].getCount();
			secondaryValue = primaryValue + ValueTable.getDefense(1);
			break;
		case 3:
			usesGold = true;
			// The step is added again for each level above 4 and again for each level above 20.
			// Level 21 costs base + 21S + 17S + 1S.
			upgradeCost = ValueTable.getBonusGold(0) + skillSlots[selectedSlot].getCount() * ValueTable.getBonusGold(1);

			if (skillSlots[selectedSlot].getCount() > 4) {
				upgradeCost += ValueTable.getBonusGold(1) * (skillSlots[selectedSlot].getCount() - 4);
			}

			if (skillSlots[selectedSlot].getCount() > 20) {
				upgradeCost += ValueTable.getBonusGold(1) * (skillSlots[selectedSlot].getCount() - 20);
			}

			primaryValue = ValueTable.getAttackPower(0) + ValueTable.getAttackPower(1) * skillSlots[selectedSlot].getCount();
			secondaryValue = primaryValue + ValueTable.getAttackPower(1);
			break;
		// At level 0 the current effect shows 0, and the next effect is the first level's value.
		case 8:
			usesGold = true;
			upgradeCost = UpgradeTables.lookupCost(3, 0) + UpgradeTables.lookupCost(3, 1) * skillSlots[selectedSlot].getCount();

			if (skillSlots[selectedSlot].getCount() >= 5) {
				upgradeCost += UpgradeTables.lookupCost(3, 1) * 10 * (skillSlots[selectedSlot].getCount() - 4);
			}

			if (skillSlots[selectedSlot].getCount() >= 10) {
				upgradeCost += UpgradeTables.lookupCost(3, 1) * 20 * (skillSlots[selectedSlot].getCount() - 9);
			}

			if (skillSlots[selectedSlot].getCount() > 0) {
				primaryValue = UpgradeTables.lookupLimit(3, 0) + UpgradeTables.lookupLimit(3, 1) * (skillSlots[selectedSlot].getCount() + UpgradeTables.lookupValue(3, GameState.equippedBow));
				secondaryValue = primaryValue + UpgradeTables.lookupLimit(3, 1);
			} else {
				primaryValue = 0;
				secondaryValue = UpgradeTables.lookupLimit(3, 0) + UpgradeTables.lookupLimit(3, 1);
			}

			break;
		// Only the cost is computed here; drawContent draws no effect values for slot 4, so stale
		// primary and secondary values go unseen.
		case 4:
			usesGold = true;
			upgradeCost = UpgradeTables.lookupCost(2, 0) + UpgradeTables.lookupCost(2, 1) * skillSlots[selectedSlot].getCount();

			if (skillSlots[selectedSlot].getCount() >= 5) {
				upgradeCost += UpgradeTables.lookupCost(2, 1) * 10 * (skillSlots[selectedSlot].getCount() - 4);
			}

			if (skillSlots[selectedSlot].getCount() >= 10) {
				upgradeCost += UpgradeTables.lookupCost(2, 1) * 10 * (skillSlots[selectedSlot].getCount() - 9);
			}

			break;
		// The cost surcharges are 2, 3 and 5 steps per level, starting at levels 5, 10 and 13.
		case 12:
			usesGold = true;
			upgradeCost = UpgradeTables.lookupCost(4, 0) + UpgradeTables.lookupCost(4, 1) * skillSlots[selectedSlot].getCount();

			if (skillSlots[selectedSlot].getCount() >= 5) {
				upgradeCost += UpgradeTables.lookupCost(4, 1) * 2 * (skillSlots[selectedSlot].getCount() - 4);
			}

			if (skillSlots[selectedSlot].getCount() >= 10) {
				upgradeCost += UpgradeTables.lookupCost(4, 1) * 3 * (skillSlots[selectedSlot].getCount() - 9);
			}

			if (skillSlots[selectedSlot].getCount() >= 13) {
				upgradeCost += UpgradeTables.lookupCost(4, 1) * 5 * (skillSlots[selectedSlot].getCount() - 12);
			}

			if (skillSlots[selectedSlot].getCount() > 0) {
				// Integer division makes the value rise every fourth level: level 5 with no bow
				// bonus gives 4/4 + 2 = 3 now and 5/4 + 2 = 3 next.
				primaryValue = ((skillSlots[selectedSlot].getCount() - 1) + UpgradeTables.lookupValue(4, GameState.equippedBow)) / 4 + 2;
				secondaryDisplay = UpgradeTables.lookupLimit(4, (skillSlots[selectedSlot].getCount() - 1) + UpgradeTables.lookupValue(4, GameState.equippedBow));
				secondaryValue = (skillSlots[selectedSlot].getCount() + UpgradeTables.lookupValue(4, GameState.equippedBow)) / 4 + 2;
				extraDisplay = UpgradeTables.lookupLimit(4, skillSlots[selectedSlot].getCount() + UpgradeTables.lookupValue(4, GameState.equippedBow));
				// secondaryDisplay gets +5 only in this branch, while extraDisplay gets its +5
				// after the if/else, so at level 0 it shows exactly 100.
				secondaryDisplay += 5;
			} else {
				primaryValue = 1;
				secondaryDisplay = 100;
				secondaryValue = 2;
				extraDisplay = UpgradeTables.lookupLimit(4, 0);
			}

			extraDisplay += 5;
			break;
		case 5:
		case 6:
		case 7:
		case 9:
		case 10:
		case 11:
		case 13:
		case 14:
		case 15:
			usesGold = false;
			// The stone slots form three rows: 5 to 7 are row 0, 9 to 11 row 1 and 13 to 15 row 2.
			// Slot 10 at level 3 costs 5 × 2 + 3 × 3 = 19.
			int row = (selectedSlot - 5) / 4;
			upgradeCost = 5 * (row + 1);

			if (skillSlots[selectedSlot].getCount() > 0) {
				upgradeCost += (row + 2) * skillSlots[selectedSlot].getCount();
			}

			break;
		default:
			break;
		}

		// Unlocking moves a count from -1 to 0, and these counts are saved only when the slot is
		// next upgraded, so loadState repeats the check on every visit. On stage 1, stats are
		// synced instead and no slot unlocks.
		if (GameState.stage != 1) {
			// Slot 4 needs slot 0 at level 5, slot 8 needs slot 1 at 5, and slot 12 needs both 4
			// and 8 at 3.
			if (skillSlots[4].getCount() == -1 && skillSlots[0].getCount() >= 5) {
				skillSlots[4].setCount(0);
			}

			if (skillSlots[8].getCount() == -1 && skillSlots[1].getCount() >= 5) {
				skillSlots[8].setCount(0);
			}

			if (skillSlots[12].getCount() == -1 && skillSlots[4].getCount() >= 3 && skillSlots[8].getCount() >= 3) {
				skillSlots[12].setCount(0);
			}

			// Slots 9 to 11 need their slot in the row above at level 3 and slot 2 at 3; slots 13
			// to 15 need their slot above at 2 and slot 2 at 6.
			if (skillSlots[9].getCount() == -1 && skillSlots[5].getCount() >= 3 && skillSlots[2].getCount() >= 3) {
				skillSlots[9].setCount(0);
			}

			if (skillSlots[10].getCount() == -1 && skillSlots[6].getCount() >= 3 && skillSlots[2].getCount() >= 3) {
				skillSlots[10].setCount(0);
			}

			if (skillSlots[11].getCount() == -1 && skillSlots[7].getCount() >= 3 && skillSlots[2].getCount() >= 3) {
				skillSlots[11].setCount(0);
			}

			if (skillSlots[13].getCount() == -1 && skillSlots[9].getCount() >= 2 && skillSlots[2].getCount() >= 6) {
				skillSlots[13].setCount(0);
			}

			if (skillSlots[14].getCount() == -1 && skillSlots[10].getCount() >= 2 && skillSlots[2].getCount() >= 6) {
				skillSlots[14].setCount(0);
			}

			if (skillSlots[15].getCount() == -1 && skillSlots[11].getCount() >= 2 && skillSlots[2].getCount() >= 6) {
				skillSlots[15].setCount(0);
			}
		} else {
			syncSkillStats();
		}
	}

	/**
	 * Publishes levels into GameState.skillStats, adding the equipped bow's bonus for slots 0, 1,
	 * 4, 8 and 12. Locked slots 4, 8 and 12 contribute the bonus alone, while every other slot
	 * copies its count as is, including -1.
	 */
	private static void syncSkillStats() {
		// -1 means not yet unlocked.
		// 0 means unlocked with no upgrade level.
		for (int i = 0; i < skillSlots.length; i++) {
			switch (i) {
			case 0:
				GameState.skillStats[i] = skillSlots[i].getCount() + UpgradeTables.lookupValue(0, GameState.equippedBow);
				break;
			case 1:
				GameState.skillStats[i] = skillSlots[i].getCount() + UpgradeTables.lookupValue(1, GameState.equippedBow);
				break;
			case 4:
				if (skillSlots[i].getCount() < 0) {
					GameState.skillStats[i] = UpgradeTables.lookupValue(2, GameState.equippedBow);
				} else {
					GameState.skillStats[i] = skillSlots[i].getCount() + UpgradeTables.lookupValue(2, GameState.equippedBow);
				}

				break;
			case 8:
				if (skillSlots[i].getCount() < 0) {
					GameState.skillStats[i] = UpgradeTables.lookupValue(3, GameState.equippedBow);
				} else {
					GameState.skillStats[i] = skillSlots[i].getCount() + UpgradeTables.lookupValue(3, GameState.equippedBow);
				}

				break;
			case 12:
				if (skillSlots[i].getCount() < 0) {
					GameState.skillStats[i] = UpgradeTables.lookupValue(4, GameState.equippedBow);
				} else {
					GameState.skillStats[i] = skillSlots[i].getCount() + UpgradeTables.lookupValue(4, GameState.equippedBow);
				}

				break;
			default:
				GameState.skillStats[i] = skillSlots[i].getCount();
				break;
			}
		}
	}

	@Override
	public final void drawContent(GL10 gl) {
		background.draw(gl);

		if (!bowSelectView.isTabSelected()) {
			slotTitles[selectedSlot].draw(gl);

			gl.glPushMatrix();

			// There are three panel states: unlocked and below target shows the cost and upgrade
			// button, at target shows the maxed label except on slot 16, and locked shows the hint
			// icon.
			if (skillSlots[selectedSlot].getCount() >= 0) {
				if (!skillSlots[selectedSlot].isTargetReached()) {
					gl.glPushMatrix();
					gl.glTranslatef(ScalerHolder.scaler.scaleX(450f), ScalerHolder.scaler.scaleY(7f), 0f);
					gl.glScalef(1f, 1.15f, 1f);
					panelBackground.draw(gl);
					gl.glPopMatrix();
					// Layout must happen before the translate, because the label's x is pulled
					// left by 0.3 of the laid-out number width.
					drawNumber(upgradeCost, numberFont);
					gl.glPushMatrix();
					gl.glTranslatef(ScalerHolder.scaler.scaleX(515f) - numberFont.getWidth() * 0.3f, ScalerHolder.scaler.scaleY(55f), 0f);

					if (usesGold) {
						goldLabel.draw(gl);
					} else {
						stoneLabel.draw(gl);
					}

					gl.glTranslatef(ScalerHolder.scaler.scaleX(30f), ScalerHolder.scaler.scaleY(5f), 0f);
					gl.glScalef(0.6f, 0.5f, 1f);
					numberFont.draw(gl);
					gl.glPopMatrix();
					upgradeButton.draw(gl);
				} else if (selectedSlot != 16) {
					gl.glPushMatrix();
					gl.glTranslatef(ScalerHolder.scaler.scaleX(450f), ScalerHolder.scaler.scaleY(12f), 0f);
					panelBackground.draw(gl);
					maxedLabel.draw(gl);
					gl.glPopMatrix();
				}
			} else {
				gl.glPushMatrix();
				gl.glTranslatef(ScalerHolder.scaler.scaleX(450f), ScalerHolder.scaler.scaleY(14f), 0f);
				panelBackground.draw(gl);

				if (slotIcons[selectedSlot] != null) {
					slotIcons[selectedSlot].draw(gl);
				}

				gl.glPopMatrix();
			}

			gl.glPopMatrix();

			// Current and next effect values, drawn for the slots that refreshSlots fills them
			// for.
			if (selectedSlot == 2 || selectedSlot == 3 || selectedSlot == 8 || selectedSlot == 0 || selectedSlot == 1) {
				gl.glPushMatrix();
				gl.glTranslatef(ScalerHolder.scaler.scaleX(110f), ScalerHolder.scaler.scaleY(34f), 0f);
				drawNumber(primaryValue, numberFont);
				gl.glScalef(0.45f, 0.45f, 0f);
				numberFont.draw(gl);
				gl.glPopMatrix();
				gl.glPushMatrix();
				gl.glTranslatef(ScalerHolder.scaler.scaleX(110f), ScalerHolder.scaler.scaleY(16f), 0f);
				drawNumber(secondaryValue, numberFont);
				gl.glScalef(0.45f, 0.45f, 0f);
				numberFont.draw(gl);
				gl.glPopMatrix();
			}

			// Slot 12 shows four figures: two level-derived values in the left column and two
			// table values in the right column.
			if (selectedSlot == 12) {
				gl.glPushMatrix();
				gl.glTranslatef(ScalerHolder.scaler.scaleX(115f), ScalerHolder.scaler.scaleY(32f), 0f);
				drawNumber(primaryValue, numberFont);
				gl.glScalef(0.45f, 0.45f, 0f);
				numberFont.draw(gl);
				gl.glPopMatrix();
				gl.glPushMatrix();
				gl.glTranslatef(ScalerHolder.scaler.scaleX(115f), ScalerHolder.scaler.scaleY(14f), 0f);
				drawNumber(secondaryValue, numberFont);
				gl.glScalef(0.45f, 0.45f, 0f);
				numberFont.draw(gl);
				gl.glPopMatrix();
				gl.glPushMatrix();
				gl.glTranslatef(ScalerHolder.scaler.scaleX(227f), ScalerHolder.scaler.scaleY(32f), 0f);
				drawNumber(secondaryDisplay, numberFont);
				gl.glScalef(0.45f, 0.45f, 0f);
				numberFont.draw(gl);
				gl.glPopMatrix();
				gl.glPushMatrix();
				gl.glTranslatef(ScalerHolder.scaler.scaleX(227f), ScalerHolder.scaler.scaleY(14f), 0f);
				drawNumber(extraDisplay, numberFont);
				gl.glScalef(0.45f, 0.45f, 0f);
				numberFont.draw(gl);
				gl.glPopMatrix();
			}
		}

		// The translations accumulate inside this push, so stones sit 142 scaled units right of
		// gold and the stage figure follows the icon's width.
		gl.glPushMatrix();
		gl.glTranslatef(ScalerHolder.scaler.scaleX(418f), ScalerHolder.scaler.scaleY(437f), 0f);
		gl.glPushMatrix();
		drawNumber(shownGold, numberFont);
		gl.glScalef(0.64f, 0.64f, 0f);
		numberFont.draw(gl);
		gl.glPopMatrix();
		gl.glTranslatef(ScalerHolder.scaler.scaleX(142f), 0f, 0f);
		gl.glPushMatrix();
		gl.glScalef(0.64f, 0.64f, 0f);
		drawNumber(shownStones, numberFont);
		numberFont.draw(gl);
		gl.glPopMatrix();
		gl.glTranslatef(ScalerHolder.scaler.scaleX(60f), 0f, 0f);
		goldIcon.draw(gl);
		gl.glTranslatef(goldIcon.getWidth() * 1.05f, 0f, 0f);
		gl.glScalef(0.64f, 0.64f, 0f);
		drawNumber(shownStage, numberFont);
		numberFont.draw(gl);
		gl.glPopMatrix();
		gl.glPushMatrix();
		// Slots are drawn shifted left by scrollOffset, which is why onTouch hit-tests at
		// scrollOffset + x.
		gl.glTranslatef(-scrollOffset, 0f, 0f);

		for (int i = 0; i < skillSlots.length; i++) {
			skillSlots[i].draw(gl);
		}

		gl.glPopMatrix();
		startButton.draw(gl);
		rankButton.draw(gl);
		bowSelectView.draw(gl);
		// Drawn last so the help overlay sits above everything else.
		HelpOverlay.draw(gl);
	}

	@Override
	public final boolean onTouch(MotionEvent event, float x, float y, float secondX, float secondY) {
		boolean consumed = true;

		if (HelpOverlay.onTouch(event, x, y)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN && ((x > ScalerHolder.scaler.scaleX(653f) && y > ScalerHolder.scaler.scaleY(163f) && y < ScalerHolder.scaler.scaleY(268f)) || (x > ScalerHolder.scaler.scaleX(400f) && y > ScalerHolder.scaler.scaleY(420f)))) {
				GameRenderer.changeScene(6, 0);
				consumed = false;
			} else if (bowSelectView.handleTouch(event, x, y)) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (y > touchTop && y < touchBottom) {
						dragging = true;
						touchX = x;
						previousTouchX = touchX;
						lastTouchTime = System.currentTimeMillis();
					}

					// The first slot whose bounds hold the scrolled point becomes selected; the ad
					// banner is shown only for slot 16.
					for (int i = 0; i < skillSlots.length; i++) {
						if (skillSlots[i].contains(scrollOffset + x, y)) {
							skillSlots[selectedSlot].hide();
							selectedSlot = i;
							skillSlots[i].show();

							if (selectedSlot != 16) {
								AdBanner.hide();
							} else {
								AdBanner.showAt(1);
							}

							refreshSlots();
							break;
						}
					}

					// Buttons are only marked on down; the action happens on up if the same button
					// is still selected and under the finger, so sliding off cancels it.
					if (skillSlots[selectedSlot].getCount() >= 0 && upgradeButton.contains(x, y)) {
						upgradeButton.select();
					} else if (startButton.contains(x, y)) {
						GameRenderer.sounds.play(SoundBank.menuClick);
						startButton.select();
					} else if (rankButton.contains(x, y)) {
						GameRenderer.sounds.play(SoundBank.menuClick);
						rankButton.select();
					}

					break;
				case MotionEvent.ACTION_MOVE:
					if (dragging) {
						touchX = x;
						eventTime = System.currentTimeMillis();
						// Dragging right lowers the offset, since the move uses previous minus
						// current x.
						addScroll(previousTouchX - touchX);

						if (eventTime - lastTouchTime > 0) {
							// The guard skips two events in the same millisecond. A 12 unit move
							// over 16 ms gives 750 units per second.
							scrollVelocity = 1000 * (previousTouchX - touchX) / (eventTime - lastTouchTime);
						}

						lastTouchTime = eventTime;
						previousTouchX = touchX;
					}

					break;
				case MotionEvent.ACTION_UP:
					if (dragging) {
						eventTime = System.currentTimeMillis();

						// Holding still for more than 300 ms before lifting cancels the fling.
						if (eventTime - lastTouchTime > 300) {
							scrollVelocity = 0;
						}

						dragging = false;
					}

					// Upgrading requires an unlocked slot, a press that began on the button, a
					// counter that isn't fading and a level below target.
					if (skillSlots[selectedSlot].getCount() >= 0 && upgradeButton.contains(x, y) && upgradeButton.isSelected() && !skillSlots[selectedSlot].isFading() && !skillSlots[selectedSlot].isTargetReached()) {
						// This reduces to: the chosen currency covers the cost; otherwise the
						// screen switches to scene 6.
						if ((!usesGold || GameState.gold >= upgradeCost) && (usesGold || GameState.magicStones >= upgradeCost)) {
							if (!usesGold) {
								GameState.magicStones -= upgradeCost;
								SaveData.writeInt("magicStone", GameState.magicStones);

								String tagSuffix = "";

								if (GameState.hardMode) {
									tagSuffix = "_hard";
								}

								switch (selectedSlot) {
								case 2:
									EventLogger.logEvent("StoneCost_inMagicTower" + tagSuffix, "Level_" + skillSlots[selectedSlot].getCount(), upgradeCost);
									break;
								case 5:
								case 9:
								case 13:
									// selectedSlot / 4 numbers the tier: 5 gives 1, 9 gives 2 and
									// 13 gives 3.
									EventLogger.logEvent("StoneCost_inMagic" + tagSuffix, "Fire_" + selectedSlot / 4, upgradeCost);
									break;
								case 6:
								case 10:
								case 14:
									EventLogger.logEvent("StoneCost_inMagic" + tagSuffix, "Ice_" + selectedSlot / 4, upgradeCost);
									break;
								case 7:
								case 11:
								case 15:
									EventLogger.logEvent("StoneCost_inMagic" + tagSuffix, "Light_" + selectedSlot / 4, upgradeCost);
									break;
								}
							} else {
								GameState.gold -= upgradeCost;
								GameState.coinsSpent += upgradeCost;
								SaveData.writeInt("gold", GameState.gold);
								RewardPanel.saveCoinCost();
								// A positive result is offset by 11 before enqueueing, so a result
								// of 2 enqueues 13.
								int reward = RewardPanel.claimRewards(12, GameState.coinsSpent);

								if (reward > 0) {
									reward += 12;
									NoticeBanner.enqueue(reward - 1, 0);
								}
							}

							// Advance, save and then refresh, so the next level's price and any
							// unlocks use the new count.
							skillSlots[selectedSlot].advance();
							GameRenderer.sounds.play(SoundBank.skUpgrade);
							SaveData.writeInt(SaveData.upgradeKeys[selectedSlot], skillSlots[selectedSlot].getCount());
							refreshSlots();

							// On a first level, slots 9, 10 and 11 slide the help overlay to 2, 1
							// and 0.
							if (skillSlots[selectedSlot].getCount() == 1) {
								BowSelectView.refreshUnlocks();

								if (selectedSlot == 9 || selectedSlot == 10 || selectedSlot == 11) {
									HelpOverlay.slideTo(11 - selectedSlot);
								}
							}
						} else {
							GameRenderer.changeScene(6, 0);
						}
					}

					if (startButton.isSelected() && startButton.contains(x, y)) {
						// Stats are synced before leaving so scene 1 sees the current levels and
						// bow bonuses.
						syncSkillStats();
						GameRenderer.changeScene(1, 0);
					} else if (rankButton.isSelected() && rankButton.contains(x, y)) {
						GameRenderer.sounds.play(SoundBank.menuClick);
						Logger.debugTag("Rank", "requestShowRank..");
						PublishManager.getInstance().showView();
					}

					// Every up clears all three buttons, so no press carries over to the next
					// gesture.
					startButton.deselect();
					upgradeButton.deselect();
					rankButton.deselect();
					break;
				}
			}
		}

		return consumed;
	}

	@Override
	public final void update() {
		// On stage 1 the screen syncs stats and switches to scene 1 on every update.
		if (GameState.stage == 1) {
			syncSkillStats();
			GameRenderer.changeScene(1, 0);
		}

		if (!dragging && scrollVelocity != 0) {
			// Decelerate at a constant rate in the direction of motion.
			scrollVelocity -= 1500f * Math.abs(scrollVelocity) / scrollVelocity * GameRenderer.getFrameDelta() / 1000f;

			addScroll(scrollVelocity * GameRenderer.getFrameDelta() / 1000f);

			// Below 100 units per second the fling stops, so the sign division above never meets
			// zero.
			if (Math.abs(scrollVelocity) < 100) {
				scrollVelocity = 0;
			}
		}

		if (shownStones != GameState.magicStones) {
			// Each frame covers a tenth of the gap plus one, which never overshoots: a gap of 95
			// closes by 10, and a gap of 1 closes by 1.
			shownStones += Math.signum(GameState.magicStones - shownStones) * (Math.abs(GameState.magicStones - shownStones) / 10 + 1);
		}

		if (shownGold != GameState.gold) {
			shownGold += Math.signum(GameState.gold - shownGold) * (Math.abs(GameState.gold - shownGold) / 10 + 1);
		}

		// Clamped so the displayed figures never go negative.
		if (shownGold < 0) {
			shownGold = 0;
		}

		if (shownStones < 0) {
			shownStones = 0;
		}
	}
}
