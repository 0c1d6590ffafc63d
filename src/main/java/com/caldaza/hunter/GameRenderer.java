/*
 * Draws the current screen on every GL frame and runs scene switches. changeScene only records
 * targetScene; render sees that it differs from currentScene, fades the shown screen out, then
 * calls applySceneChange, which makes the target current and runs its enter hook. The new screen
 * then fades in. render, onTouch and onBack share the instance's lock with GameActivity's gesture
 * call.
 */
package com.caldaza.hunter;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;

import com.caldaza.game.audio.SoundManager;
import com.caldaza.game.opengl.GameScene;
import com.caldaza.game.rate.EventLogger;
import com.caldaza.game.screen.ScreenSize;
import com.caldaza.hunter.assets.ComboSprites;
import com.caldaza.hunter.assets.CurveFactory;
import com.caldaza.hunter.assets.EnemyDefs;
import com.caldaza.hunter.assets.StageAssets;
import com.caldaza.hunter.assets.UpgradeTables;
import com.caldaza.hunter.battle.GameScreen;
import com.caldaza.hunter.battle.HelpOverlay;
import com.caldaza.hunter.battle.LoadingScreen;
import com.caldaza.hunter.battle.MainMenu;
import com.caldaza.hunter.battle.RewardPanel;
import com.caldaza.hunter.battle.ShopScreen;
import com.caldaza.hunter.battle.SkillUpgradeScreen;
import com.caldaza.hunter.battle.StageRewardScreen;
import com.caldaza.hunter.battle.StageSelect;
import com.caldaza.hunter.enemy.TouchWidget;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the screens and switches between them. Scenes: 0 main menu, 1 battle, 2 research, 3 stage
 * rewards, 4 achievements, 5 loading, 6 shop, 7 save slots. A switch fades the old screen out and the new one in,
 * and runs the new screen's enter hook in between.
 */
public final class GameRenderer extends GameScene {
	public static int currentScene;
	/**
	 * Differs from currentScene only while a switch is pending.
	 */
	public static int targetScene;
	public static Random random = new Random();
	public static SoundManager sounds;
	/**
	 * GameActivity sets this to the same SoundManager as sounds.
	 */
	public static SoundManager soundPlayer;

	/**
	 * This is in getFrameDelta's units. With a delta of 16, fade drops 0.064 per frame and reaches
	 * 0 on the 16th frame (16 × 0.064 = 1.024).
	 */
	private static final float FADE_TIME = 250f;
	/**
	 * The last renderer built; the static scene helpers act on it, so one must exist before they
	 * run.
	 */
	private static GameRenderer instance;

	/**
	 * Indexed by scene number. The constructor fills all eight slots, so render never reads an
	 * empty one.
	 */
	private final TouchWidget[] scenes = new TouchWidget[8];
	private final MainMenu mainMenu;
	private final GameScreen battle;
	private final StageRewardScreen rewards;
	/** Alpha of the current screen, lowered while a switch is pending. */
	private float fade = 1f;

	public GameRenderer(Context context, Handler handler, TextureManifest manifest) {
		super(context, handler);
		instance = this;
		// The long side is the width in landscape.
		TouchWidget.width = ScreenSize.current.getHeight();
		TouchWidget.height = ScreenSize.current.getWidth();

		EnemyDefs.load(manifest);
		StageAssets.load(manifest);
		UpgradeTables.load(manifest);
		CurveFactory.init();
		ComboSprites.load(manifest);
		HelpOverlay.loadSprites(manifest);

		scenes[5] = new LoadingScreen(manifest);
		scenes[0] = mainMenu = new MainMenu(this, manifest);
		// Built before the battle and the slots: its equipment view loads the button sprites they use.
		scenes[2] = new SkillUpgradeScreen(manifest);
		scenes[1] = battle = new GameScreen(this, context, manifest, handler);
		scenes[3] = rewards = new StageRewardScreen(manifest);
		scenes[4] = new RewardPanel(manifest);
		scenes[6] = new ShopScreen((GameActivity) context, manifest);
		scenes[7] = new StageSelect(manifest);
	}

	public static void changeScene(int scene, int mode) {
		// mode is 1 when a battle is quit from its pause menu; the switch is the same.
		targetScene = scene;
	}

	/** Switches to the target scene at once. */
	public static void applySceneChange() {
		currentScene = targetScene;
		instance.enter(currentScene);
	}

	private void enter(int scene) {
		// Scene 5 has no case here, so switching to the loading screen runs no hook.
		switch (scene) {
		case 0:
			mainMenu.onEnter();
			break;
		case 1:
			battle.reset();
			break;
		case 2:
			SkillUpgradeScreen.loadState();
			break;
		case 3:
			rewards.startStage();
			break;
		case 4:
			RewardPanel.showProgress();
			break;
		case 6:
			ShopScreen.resetSelection();
			break;
		case 7:
			StageSelect.resetState();
			break;
		}
	}

	@Override
	public synchronized void render(GL10 gl) {
		update();
		// targetScene is read fresh on every frame, so a second changeScene during a fade-out only
		// redirects the fade to the newer target.
		if (targetScene != currentScene) {
			fade -= getFrameDelta() / FADE_TIME;
			if (fade <= 0f) {
				// Clamped to 0 so the fade-in starts from fully transparent.
				fade = 0f;
				applySceneChange();
			}
		} else if (fade < 1f) {
			fade = Math.min(1f, fade + getFrameDelta() / FADE_TIME);
		}
		TouchWidget scene = scenes[currentScene];
		// Set on every frame because the same screen objects are reused across switches.
		scene.alpha = fade;
		scene.update();
		scene.drawWithTransform(gl);
		// These are drawn after the screen, so they lie over it.
		HelpOverlay.update();
		NoticeBanner.draw(gl);
	}

	/**
	 * Passes a touch to the current screen in GL coordinates (origin bottom-left): the first
	 * pointer, then the second one (the first again when there is only one).
	 */
	public synchronized boolean onTouch(MotionEvent event) {
		float h = TouchWidget.height;
		int second = event.getPointerCount() > 1 ? 1 : 0;
		// For example, with a height of 480, a touch at view y 30 reaches the screen as y 450.
		return scenes[currentScene].onTouch(event, event.getX(), h - event.getY(),
				event.getX(second), h - event.getY(second));
	}

	/**
	 * The back key: the shop returns to the screen it was opened from, the achievements to the
	 * main menu.
	 */
	public synchronized boolean onBack() {
		// This tests targetScene rather than currentScene, so a back press during a fade toward
		// the shop or the achievements already counts as being there.
		if (targetScene != 6 && targetScene != 4) {
			return false;
		}
		// Returning true keeps the activity from closing.
		changeScene(targetScene == 6 ? GameState.shopReturnScene : 0, 0);
		return true;
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		// Math.hypot gives the straight-line distance without overflow in the squares.
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	/** Lowercase hex MD5 of the text's bytes. */
	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
				// The mask makes each byte 0..255, so each byte becomes exactly two hex digits and
				// the result is always 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/** A battle starts: its clock starts at 0 and no help page is open. */
	public static void prepareBattle() {
		resetTimer();
		HelpOverlay.reset();
	}

	/** The loading screen is the first scene. */
	public static void prepareLoading() {
		// Both fields are set, so render sees no pending switch and draws the loading screen at
		// once, without a fade.
		currentScene = targetScene = 5;
	}

	/** Back at the main menu: settings from slot 3 that a purchase may have changed. */
	public static void resetState() {
		// Ads stay on only while setting isShowAd in slot 3 reads 0.
		GameState.adEnabled = SaveData.readInt("isShowAd", 3) == 0;
	}

	/** Logs a cleared stage: its casts per element and tier, stones spent and retries. */
	public static void reportStats() {
		StringBuilder casts = new StringBuilder();
		for (int uses : GameState.barrageUses) {
			// Every count is followed by a comma, so the label lists the nine entries in order and
			// ends in a comma, as in "0,2,0,…,".
			casts.append(uses).append(',');
		}
		EventLogger.logEvent("stage_casts", casts.toString(), GameState.stage);
		EventLogger.logEvent("stage_stones", String.valueOf(GameState.stage), GameState.stoneCost);
		EventLogger.logEvent("stage_retries", String.valueOf(GameState.stage), GameState.stageRetries);
	}

	/** Retries the battle: counts and saves the retry, resets the battle and resumes its clock. */
	public static void restart() {
		GameState.totalRetries++;
		GameState.stageRetries++;
		SaveData.resetProgress();
		instance.battle.reset();
		resume();
	}
}
