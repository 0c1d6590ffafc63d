/*
 * Works out the gold and magic stone rewards for a cleared stage, adds them to the saved totals,
 * and shows them on a summary screen. startStage must run before any drawContent or update call,
 * because it fills the rows array and creates the offset and alpha arrays that both of them index.
 * After that, update slides and fades the four rows in, then drains each row's remaining amount
 * into goldPaid and stonesPaid, and drawContent shows those numbers as they change. When every
 * amount reaches zero, the finish banner starts blinking, and the next touch down changes the
 * scene. The numberText sprite and digitBuffer are shared by every number drawn here and by
 * RewardRow, so each draw must be preceded by its own drawNumber call.
 */
package com.caldaza.hunter.battle;

import android.view.MotionEvent;

import com.mg.publish.PublishManager;
import com.caldaza.game.opengl.Digits;
import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.game.rate.DigitUtil;
import com.caldaza.game.rate.RateUtil;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.NoticeBanner;
import com.caldaza.hunter.SaveData;
import com.caldaza.hunter.SoundBank;
import com.caldaza.hunter.TextureManifest;
import com.caldaza.hunter.enemy.TouchWidget;
import com.rating.RateSettings;

import javax.microedition.khronos.opengles.GL10;

public final class StageRewardScreen extends TouchWidget {
	/**
	 * Horizontal offset of each row, in unscaled units. Update sets it to zero or a negative
	 * value, and drawContent undoes it after each row.
	 */
	private float[] rowOffsets;
	/**
	 * Per-row fade level, derived from rowOffsets. It is below zero while a row is more than 30
	 * units left of its place.
	 */
	private float[] rowAlphas;
	/**
	 * Blink level of the finish banner. It stays 0, hiding the banner, until the reward count is
	 * finished.
	 */
	private float fadeAlpha;
	private QuadSprite background;
	private QuadSprite titleBanner;
	/**
	 * Package access because RewardRow compares its icon against this instance to recognise the
	 * kill bonus row.
	 */
	QuadSprite killBonusRowBg;
	private QuadSprite lifeBonusRowBg;
	private QuadSprite stageBonusRowBg;
	private QuadSprite totalRowBg;
	private QuadSprite gaugeFrame;
	private QuadSprite killsLabel;
	private QuadSprite lifeLabel;
	private QuadSprite stageLabel;
	/** Finish banner */
	private QuadSprite finishBanner;
	/** Shadow behind a row's values */
	QuadSprite rowShadow;
	/** Icon before a row's first value */
	QuadSprite rowTitle;
	/** Icon before a row's second value */
	QuadSprite extraIcon;
	/** Used to draw the digit text */
	Digits numberText;
	/** Index of the current stage */
	private int stage;
	/** Base gold */
	private int baseGold;
	/** Reward percent */
	private int rewardPercent;
	/** Animation elapsed timer */
	private int elapsedTime;
	/** Time the reward count finished, used for the banner blink */
	private int finishTime = 0;
	/** Stage is finished, waiting for input */
	private boolean finished;
	/**
	 * Gold still to pay for the kill row. Update lowers it to zero while the screen is counting.
	 */
	private int killBonusGold;
	/** Amount of magic stones for completing */
	private int stageBonusStones;
	/**
	 * Gold still to pay for the life row, counted down the same way as killBonusGold.
	 */
	private int lifeBonusGold;
	/**
	 * Gold still to pay for the stage row, counted down the same way as killBonusGold.
	 */
	private int stageBonusGold;
	/** Bonus stones */
	private int lifeBonusStones;
	/** Amount of gold paid */
	private int goldPaid;
	/** Amount of stones paid */
	private int stonesPaid;
	/** List of reward rows */
	private RewardRow[] rows = new RewardRow[4];
	/** Digit buffer for drawing numbers */
	private int[] digitBuffer = new int[10];
	/** No reward notice has been queued */
	private boolean allClear;
	/** Victory event has been started */
	private boolean victoryHandled;
	private boolean finishedRewards;

	/**
	 * Constructor.
	 */
	public StageRewardScreen(TextureManifest manifest) {
		background = new QuadSprite(manifest, 499, ScaleMode.FitScreen);
		killBonusRowBg = new QuadSprite(manifest, 508, ScaleMode.FitScreen);
		lifeBonusRowBg = new QuadSprite(manifest, 509, ScaleMode.FitScreen);
		stageBonusRowBg = new QuadSprite(manifest, 511, ScaleMode.FitScreen);
		totalRowBg = new QuadSprite(manifest, 512, ScaleMode.FitScreen);
		rowTitle = new QuadSprite(manifest, 130, ScaleMode.KeepRatio);
		extraIcon = new QuadSprite(manifest, 368, ScaleMode.KeepRatio);
		numberText = new Digits(manifest, 588);
		gaugeFrame = new QuadSprite(manifest,497,ScaleMode.FitScreen);
		rowShadow = new QuadSprite(manifest, 500, ScaleMode.FitScreen);
		finishBanner = new QuadSprite(manifest, 501, ScaleMode.FitScreen);
		titleBanner = new QuadSprite(manifest, 229, ScaleMode.FitScreen);
		killsLabel = new QuadSprite(manifest, 322, ScaleMode.FitScreen);
		lifeLabel = new QuadSprite(manifest, 323, ScaleMode.FitScreen);
		stageLabel = new QuadSprite(manifest, 321, ScaleMode.FitScreen);
	}

	/**
	 * Starts a stage clear
	 */
	public final void startStage() {
		// Assume completed
		allClear = true;
		// Copies the stage number before it is incremented further down, so the screen and the
		// milestone switch in update use the cleared stage.
		stage = GameState.stage;
		baseGold = GameState.battleGold;

		rewardPercent = GameState.wallPercent;
		goldPaid = 0;
		stonesPaid = 0;
		finished = false;
		finishedRewards = false;
		GameRenderer.reportStats();
		GameState.stageRetries = 0;
		SaveData.writeInt("singleRetry", 0);

		// Stage 0 also gives 0 here, so it takes the tenth-stage branch. Example for stage 5 with
		// baseGold 100: kill bonus is (int)(100 * 1.05 * 0.9) = 94, and stage bonus is (int)(65 *
		// 0.9) = 58.
		if (stage % 10 != 0) {
			// Regular stage reward
			killBonusGold = (int) (baseGold * (1.0f + GameState.stage / 100.0f)*.9f);
			stageBonusGold = (int) ((GameState.stage * 3 + 50)*.9f);
			stageBonusStones = 1;
			if (rewardPercent != 100) {
				// Multiplying before dividing keeps precision in integer math: 35 percent with
				// stageBonusGold 58 gives 2030 / 70 = 29. Exactly 100 percent doubles instead, giving
				// 116.
				lifeBonusGold = rewardPercent * stageBonusGold / 70;
			} else {
				lifeBonusGold = (int) (2.0f * stageBonusGold);
			}

			// Any percent from 0 to 29 gives no stone, and 30 or more gives exactly one.
			lifeBonusStones = rewardPercent / 30;
			if (lifeBonusStones > 1) {
				lifeBonusStones = 1;
			}
		} else {
			// Every tenth stage reward
			killBonusGold = (int) (baseGold * (1.0f + GameState.stage / 100.0f) + GameState.stage * 3);
			// Example for stage 20 with baseGold 100: kill bonus is (int)(100 * 1.2) + 60 = 180,
			// and stage bonus is 170.
			stageBonusGold = GameState.stage * 6 + 50;
			stageBonusStones = 3;
			if (GameState.hardMode) {
				stageBonusStones = 5;
			}
			if (rewardPercent != 100) {
				lifeBonusGold = rewardPercent * stageBonusGold / 70;
			} else {
				lifeBonusGold = (int) (2.0f * stageBonusGold);
			}

			lifeBonusStones = rewardPercent / 30;
			if (lifeBonusStones > 1) {
				lifeBonusStones = 1;
			}
		}

		// Row 0 must be built with the killBonusRowBg instance itself, because RewardRow
		// recognises that row by reference.
		rows[0] = new RewardRow(this, killBonusRowBg);
		rows[1] = new RewardRow(this, lifeBonusRowBg);
		rows[2] = new RewardRow(this, stageBonusRowBg);
		rows[3] = new RewardRow(this, totalRowBg);

		elapsedTime = 0;

		// Fresh arrays put every row back at offset 0 until the first update moves them left.
		rowOffsets = new float[4];
		rowAlphas = new float[4];
		fadeAlpha = 0.0f;
		// The full reward is added to the saved totals here. Update only moves the displayed
		// counters and never touches GameState.
		GameState.gold += killBonusGold + stageBonusGold + lifeBonusGold;
		GameState.magicStones += stageBonusStones + lifeBonusStones;

		if (!GameState.hardMode) {
			// MaxStage
			if (GameState.stage > GameState.farthestStage) {
				GameState.farthestStage = GameState.stage;
				SaveData.writeIntToSlot("farStage", GameState.stage, 3);
			}
			// The no-retry record only advances when there have been 10 retries or fewer.
			if (GameState.stage > GameState.farthestNoRetryStage && GameState.totalRetries <= 10) {
				GameState.farthestNoRetryStage = GameState.stage;
				SaveData.writeIntToSlot("noRetryStage", GameState.stage, 3);
			}
			// Any positive result from claimRewards clears allClear, which suppresses the handler
			// message sent from update's default case. Example: a result of 2 for base 4 queues
			// notice 5.
			int drop = RewardPanel.claimRewards(4, GameState.farthestStage);
			if (drop > 0) {
				allClear = false;
				NoticeBanner.enqueue(drop + 4 - 1, 0);
			}
			drop = RewardPanel.claimRewards(16, GameState.farthestNoRetryStage);
			if (drop > 0) {
				allClear = false;
				NoticeBanner.enqueue(drop + 16 - 1, 0);
			}
		} else {
			// MaxStage
			if (GameState.stage > GameState.farthestHardStage) {
				GameState.farthestHardStage = GameState.stage;
				SaveData.writeIntToSlot("farStageHard", GameState.stage, 3);
			}
			if (GameState.stage > GameState.farthestNoRetryHardStage && GameState.totalRetries <= 10) {
				GameState.farthestNoRetryHardStage = GameState.stage;
				SaveData.writeIntToSlot("noRetryStageHard", GameState.stage, 3);
			}
			int drop = RewardPanel.claimRewards(8, GameState.farthestHardStage);
			if (drop > 0) {
				allClear = false;
				NoticeBanner.enqueue(drop + 8 - 1, 0);
			}
			drop = RewardPanel.claimRewards(20, GameState.farthestNoRetryHardStage);
			if (drop > 0) {
				allClear = false;
				NoticeBanner.enqueue(drop + 20 - 1, 0);
			}
		}

		// The stage is incremented after the records are written, so the saved "stage" value, the
		// submitted score and the rating check all use the next stage.
		GameState.stage++;
		SaveData.writeInt("gold", GameState.gold);
		SaveData.writeInt("magicStone", GameState.magicStones);
		SaveData.writeInt("stage", GameState.stage);
		RewardPanel.saveCasts();
		victoryHandled = false;

		GameState.currentMusic = null;
		if (GameState.hardMode) {
			PublishManager.getInstance().submitScore(1, GameState.stage);
		} else {
			PublishManager.getInstance().submitScore(0, GameState.stage);
		}

		// Ask for a rating once the configured stage is reached, unless already rated
		int promptStage = RateSettings.getPromptStage();
		if(promptStage > 0) {
			// Reads the rated flag from slot 3. The dialog is shown on every stage clear at or
			// past promptStage until the flag is 1, and a promptStage of 0 or less turns the
			// prompt off.
			int rated = SaveData.readInt("hunter_rate_flag", 3) == 1 ? 1 : 0;
			if(rated == 0 && GameState.stage >= promptStage) {
				RateUtil.showRateDialog();
			}
		}
	}

	/**
	 * Draw a number from digits by packing it beforehand
	 * 
	 * @param number
	 *            a number to draw
	 */
	protected final void drawNumber(int number) {
		// The returned value is used as the index of the first significant digit. The arraycopy
		// moves those digits to the front, so layout receives only the digits of the number.
		int zeroes = DigitUtil.splitDigits(number, digitBuffer);
		int size = digitBuffer.length - zeroes;
		System.arraycopy(digitBuffer, zeroes, digitBuffer, 0, size);
		numberText.layout(digitBuffer, size);
	}

	@Override
	public final void drawContent(GL10 gl) {
		background.draw(gl);

		gl.glPushMatrix();
		// Centres the title across 800 design units, with its top edge at design height 455.
		gl.glTranslatef(
				ScalerHolder.scaler.scaleX(800) / 2.0f
						- titleBanner.getWidth() / 2.0f, ScalerHolder.scaler.scaleY(455)
						- titleBanner.getHeight(), 0);
		titleBanner.draw(gl);
		gl.glPopMatrix();

		float yy = ScalerHolder.scaler.scaleY(366);
		gl.glPushMatrix();
		// Right-aligns the label so that it ends at design x 380. The same is done for the other
		// labels.
		gl.glTranslatef(ScalerHolder.scaler.scaleX(380) - stageLabel.getWidth(), yy - 3, 0);
		stageLabel.draw(gl);
		gl.glPopMatrix();

		gl.glPushMatrix();
		// Draws the stage number centred at design x 460, between gauge frames at 420 and 490.
		gl.glTranslatef(ScalerHolder.scaler.scaleX(420), yy, 0);
		gaugeFrame.draw(gl);
		gl.glTranslatef(ScalerHolder.scaler.scaleX(40),0,0);
		gl.glPushMatrix();
		drawNumber(stage);
		gl.glScalef(0.75f,0.75f,1);
		// Tints the stage number, then resets the colour to white so later sprites are drawn
		// untinted.
		gl.glColor4f(0.05f,0.125f,0.25f,1.0f);
		gl.glTranslatef(-numberText.getWidth()/2.0f,0,0);
		numberText.draw(gl);
		gl.glColor4f(1,1,1,1);
		gl.glPopMatrix();
		gl.glTranslatef(ScalerHolder.scaler.scaleX(30),0,0);
		gaugeFrame.draw(gl);
		gl.glPopMatrix();

		yy = ScalerHolder.scaler.scaleY(321);
		gl.glPushMatrix();
		gl.glTranslatef(ScalerHolder.scaler.scaleX(380) - killsLabel.getWidth(), yy, 0);
		killsLabel.draw(gl);
		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslatef(ScalerHolder.scaler.scaleX(462), yy, 0);
		drawNumber(baseGold);
		gl.glScalef(0.7f, 0.7f, 1.0f);
		// Translating after the 0.7 scale moves the text back by its drawn width, so the number
		// ends at design x 462.
		gl.glTranslatef(-numberText.getWidth(), 0, 0);
		numberText.draw(gl);
		gl.glPopMatrix();

		yy = ScalerHolder.scaler.scaleY(281);
		gl.glPushMatrix();
		gl.glTranslatef(ScalerHolder.scaler.scaleX(380) - lifeLabel.getWidth(), yy, 0);
		lifeLabel.draw(gl);
		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslatef(ScalerHolder.scaler.scaleX(462), yy, 0);
		drawNumber(rewardPercent);
		gl.glScalef(0.7f, 0.7f, 1.0f);
		gl.glTranslatef(-numberText.getWidth(), 0, 0);
		numberText.draw(gl);
		gl.glPopMatrix();

		// Draw rows
		gl.glPushMatrix();
		// The rows are drawn under one matrix: each row's x offset is undone before the next one,
		// and y steps down by 43, 43, then 65 for the total row.
		gl.glTranslatef(rowOffsets[0], ScalerHolder.scaler.scaleY(225), 0);
		// The row alpha goes into all four colour components before drawRow, which then sets its
		// own colours for the shadow and text.
		gl.glColor4f(rowAlphas[0], rowAlphas[0], rowAlphas[0], rowAlphas[0]);
		// The second value is 0 because drawRow skips it for the kill bonus row.
		rows[0].drawRow(gl, killBonusGold,0);

		gl.glTranslatef(-rowOffsets[0], 0, 0);
		gl.glTranslatef(rowOffsets[1], -ScalerHolder.scaler.scaleY(43), 0);
		gl.glColor4f(rowAlphas[1], rowAlphas[1], rowAlphas[1], rowAlphas[1]);
		rows[1].drawRow(gl, lifeBonusGold,lifeBonusStones);
		

		gl.glTranslatef(-rowOffsets[1], 0, 0);
		gl.glTranslatef(rowOffsets[2], -ScalerHolder.scaler.scaleY(43), 0);
		gl.glColor4f(rowAlphas[2], rowAlphas[2], rowAlphas[2], rowAlphas[2]);
		rows[2].drawRow(gl, stageBonusGold, stageBonusStones);

		gl.glTranslatef(-rowOffsets[2], 0, 0);
		gl.glTranslatef(rowOffsets[3], -ScalerHolder.scaler.scaleY(65), 0);
		gl.glColor4f(rowAlphas[3], rowAlphas[3], rowAlphas[3], rowAlphas[3]);
		// The total row shows the paid counters, which grow while the three rows above shrink.
		rows[3].drawRow(gl, goldPaid, stonesPaid);
		
		gl.glTranslatef(-rowOffsets[3], 0, 0);
		gl.glPopMatrix();

		// Draw finish image
		gl.glPushMatrix();
		gl.glTranslatef(
				ScalerHolder.scaler.scaleX(400) - finishBanner.getWidth() / 2.0f,
				ScalerHolder.scaler.scaleY(10), 0);
		gl.glColor4f(fadeAlpha, fadeAlpha, fadeAlpha, fadeAlpha);
		finishBanner.draw(gl);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glPopMatrix();
	}

	@Override
	public final boolean onTouch(MotionEvent e, float x, float y, float secondX,
			float secondY) {
		// Any touch down jumps the clock to 5000. This places every row and makes counting start
		// on the next update.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			elapsedTime = 5000;
		}

		// The scene only changes on a touch down after the count has finished.
		if (!finished || e.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		GameRenderer.changeScene(2, 0);
		return false;
	}

	@Override
	public final void update() {
		elapsedTime += GameRenderer.getFrameDelta();

		// Runs once per startStage, after the scene transition has completed. Milestone stages
		// queue their notice, and other stages send message 3 only when no reward notice was
		// queued.
		if (!victoryHandled && GameRenderer.targetScene == GameRenderer.currentScene) {
			victoryHandled = true;
			GameRenderer.getHandler().sendMessage(GameRenderer.getHandler().obtainMessage(4));

			GameRenderer.sounds.play(SoundBank.gamepassBgm);

			switch (stage) {
			case 10:
				NoticeBanner.enqueue(1, 1);
				break;
			case 20:
				NoticeBanner.enqueue(4, 1);
				break;
			case 35:
				NoticeBanner.enqueue(2, 1);
				break;
			case 50:
				NoticeBanner.enqueue(5, 1);
				break;
			case 70:
				NoticeBanner.enqueue(3, 1);
				break;
			case 90:
				NoticeBanner.enqueue(6, 1);
				break;
			case 110:
				NoticeBanner.enqueue(7, 1);
				break;
			case 150:
				NoticeBanner.enqueue(8, 1);
				break;
			case 190:
				NoticeBanner.enqueue(9, 1);
				break;
			default:
				if(allClear){
					GameRenderer.getHandler().sendMessage(GameRenderer.getHandler().obtainMessage(3, 4, 0));
				}
				break;
			}
		}
		// Slide the rows in one after another and fade them in
		for (int i = 0; i < 4; i++) {
			rowOffsets[i] = 0;
			// Row i starts (i*100 + 300) / 5 units left of its place and moves right 1 unit every
			// 5 ms, reaching 0 at elapsed time i*100 + 300. Example: row 0 at elapsed time 150
			// gives -30, with alpha 0.
			int delta = (i * 100 + 300 - elapsedTime) * -100 / 500;
			if(delta<0) {
				rowOffsets[i] = delta;
			}
			rowAlphas[i] = (rowOffsets[i] + 30) / 30 > 1 ? 1 : (rowOffsets[i] + 30) / 30;
		}
		// Counting starts after 5000 ms, or on the first update after a touch.
		if (elapsedTime > 5000 && !finished) {
			if (goldPaid == 0) {
				GameRenderer.sounds.play(SoundBank.rewardGold);
			}
			boolean isDone = true;
			int step;
			// The step is a share of the remaining gold, so the counter slows as it shrinks until
			// it reaches the minimum of 5 per frame. Example: 940 remaining with delta 16 gives a
			// step of 30. Capping the step at the remaining amount lands the counter exactly on
			// zero.
			step = (int) (killBonusGold * GameRenderer.getFrameDelta() / 500.0f);
			if (step < 5) {
				step = 5;
			}
			if (step > killBonusGold) {
				step = killBonusGold;
			}
			int lifeBonusStep = (int) (lifeBonusGold * GameRenderer.getFrameDelta() / 500.0f);
			if (lifeBonusStep < 5) {
				lifeBonusStep = 5;
			}
			if (lifeBonusStep > lifeBonusGold) {
				lifeBonusStep = lifeBonusGold;
			}

			int stageBonusStep = (int) (stageBonusGold * GameRenderer.getFrameDelta() / 500.0f);
			if (stageBonusStep < 5) {
				stageBonusStep = 5;
			}
			if (stageBonusStep > stageBonusGold) {
				stageBonusStep = stageBonusGold;
			}
			killBonusGold -= step;
			lifeBonusGold -= lifeBonusStep;
			stageBonusGold -= stageBonusStep;
			goldPaid += step + lifeBonusStep + stageBonusStep;

			// Stones drain at deltaTime / 10 per frame, so 16 ms pays 1, and at least 1 so
			// counting ends on frames under 10 ms too.
			step = (int) (10L * GameRenderer.getFrameDelta() / 100.0f);
			if (step < 1) {
				step = 1;
			}
			// The step is capped at the remaining stones, so a row with no stones takes a step of
			// 0.
			if (step > lifeBonusStones) {
				step = lifeBonusStones;
			}

			int stoneStep = (int) (10L * GameRenderer.getFrameDelta() / 100.0f);
			if (stoneStep < 1) {
				stoneStep = 1;
			}
			if (stoneStep > stageBonusStones) {
				stoneStep = stageBonusStones;
			}

			lifeBonusStones -= step;
			stageBonusStones -= stoneStep;
			stonesPaid += step + stoneStep;
			// Counting is finished only when all five remaining amounts are zero.
			if (killBonusGold != 0 || lifeBonusGold != 0 || stageBonusGold != 0 || lifeBonusStones != 0 || stageBonusStones != 0) {
				isDone = false;
			}

			if (isDone) {
				GameRenderer.sounds.pause(SoundBank.rewardGold);
				GameRenderer.sounds.play(SoundBank.rewardOver);
				finished = true;
				// Subtracting 400 starts the blink at its dimmest point.
				finishTime = elapsedTime - 400;
			}

		}

		if (finished) {
			finished = true;
			// The blink repeats every 800 ms. A phase of 400 gives (0 + 100) / 500 = 0.2, and a
			// phase of 800 gives (400 + 100) / 500 = 1.0.
			fadeAlpha = (Math.abs(400 - (elapsedTime - finishTime) % 800) + 100) / 500.0f;
		}
	}

}
