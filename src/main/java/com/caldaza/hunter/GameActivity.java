/*
 * Runs the game's single activity. onCreate checks the device, then builds the layout, sounds and
 * renderer, and stacks an invisible gesture overlay and the publisher's view over the GL view.
 * Touches and recognised gestures flow from the overlay into GameRenderer. If the device check
 * fails, renderer stays null, and each lifecycle method tests for that before doing its work.
 */
package com.caldaza.hunter;

import android.app.Activity;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.caldaza.game.audio.SoundManager;
import com.caldaza.game.opengl.GL2DView;
import com.caldaza.game.opengl.GameScene;
import com.caldaza.game.rate.RateUtil;
import com.caldaza.game.screen.GameLayout;
import com.caldaza.game.startup.GameStarter;
import com.mg.publish.PublishManager;

import java.util.ArrayList;

/**
 * The game's activity: a landscape, full-screen GL view with a gesture overlay, the publisher's
 * view and the screens' renderer.
 */
public class GameActivity extends Activity implements GestureOverlayView.OnGesturePerformedListener,
		View.OnTouchListener {
	/** Request code of the store page the rate prompt opens. */
	public static final int RATE_REQUEST = 25559064;
	/** A prediction below this score is not taken as a gesture. */
	private static final double MIN_GESTURE_SCORE = 2.0;

	/**
	 * Set in onCreate and read through getInstance by code with no activity at hand, such as
	 * AdBanner and initRenderer.
	 */
	private static GameActivity instance;
	/** Sound plays only while the window has focus. */
	public static boolean hasFocus;

	private GL2DView view;
	private TextureManifest manifest;
	private GameRenderer renderer;
	private Handler handler;
	private GestureLibrary gestures;
	private GestureListener gestureListener;

	public static GameActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// When the check fails nothing below is built, and renderer stays null from here on.
		if (!GameStarter.checkDevice(this)) {
			return;
		}
		SaveData.initPreferences(this);

		RelativeLayout layout = new GameLayout(this).createLayout();
		setContentView(layout);
		// The cast succeeds only if the layout built above holds a GL2DView under this id.
		view = (GL2DView) layout.findViewById(538052353);

		GameRenderer.sounds = SoundManager.getInstance(this, SoundBank.allSounds);
		// Both fields hold the same SoundManager, so a call through either one acts on a single
		// set of sounds.
		GameRenderer.soundPlayer = GameRenderer.sounds;

		// The screens post their messages here; none of them needs an answer on this side.
		handler = new Handler(Looper.getMainLooper());
		// handler is created first because the renderer and its screens are given it.
		buildRenderer(this);
		view.startRendering(renderer, manifest);

		gestures = GestureLibraries.fromRawResource(this, SoundIds.gestures);
		gestures.load();
		GestureOverlayView overlay = new GestureOverlayView(this);
		overlay.setGestureVisible(false);
		// With interception off, a recognised gesture does not take the touch stream away, and the
		// touch listener set next still passes every event to the renderer.
		overlay.setEventsInterceptionEnabled(false);
		overlay.addOnGesturePerformedListener(this);
		overlay.setOnTouchListener(this);
		layout.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		View publishView = PublishManager.getInstance().createView(this);
		if (publishView != null) {
			layout.addView(publishView);
		}
		GameState.gameActive = true;
	}

	/**
	 * Builds the texture manifest, the data tables and the screens. Sprite sizes are fixed when a
	 * sprite is built, so this runs again when the screen size changes.
	 */
	private static void buildRenderer(GameActivity activity) {
		activity.manifest = new TextureManifest();
		// The renderer's constructor loads the tables and builds every screen into this manifest,
		// so it must come after the new manifest is created.
		activity.renderer = new GameRenderer(activity, activity.handler, activity.manifest);
		// Needs the button sprites that the research screen has loaded.
		NoticeBanner.load(activity.manifest);
	}

	/** Called on the GL thread when the surface changed its size. */
	public static void initRenderer() {
		// Rebuilds the manifest and the renderer, then gives both to the view so that later frames
		// draw the new screens.
		buildRenderer(instance);
		instance.view.setScene(instance.renderer, instance.manifest);
	}

	public void setGestureListener(GestureListener listener) {
		this.gestureListener = listener;
	}

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		if (gestureListener == null) {
			return;
		}
		ArrayList<Prediction> predictions = gestures.recognize(gesture);
		// recognize returns predictions best first, so only the top one is tested against the
		// score floor.
		if (!predictions.isEmpty() && predictions.get(0).score >= MIN_GESTURE_SCORE) {
			RectF box = gesture.getBoundingBox();
			// This lock is the same one that render and onTouch hold, so the listener never runs
			// in the middle of a frame.
			synchronized (renderer) {
				// The overlay's y grows downward and GL's grows upward, so on a 480-high overlay a
				// gesture centred at y 100 arrives as y 380.
				gestureListener.onGesture(predictions.get(0).name, (int) box.centerX(),
						(int) (overlay.getHeight() - box.centerY()));
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return renderer.onTouch(event);
	}

	@Override
	public void onBackPressed() {
		// The renderer takes back only on the shop and achievement screens. Elsewhere, or when no
		// renderer exists, the default back action runs.
		if (renderer == null || !renderer.onBack()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (renderer != null) {
			PublishManager.getInstance().onStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (renderer == null) {
			return;
		}
		PublishManager.getInstance().onResume(this);
		view.onResume();
		GameScene.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (renderer == null) {
			return;
		}
		// Sounds are paused before the GL view and the scene stop, so nothing plays while the
		// activity is hidden.
		GameRenderer.sounds.pauseAll();
		view.onPause();
		GameScene.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (renderer != null) {
			PublishManager.getInstance().onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (renderer != null) {
			GameState.gameActive = false;
			PublishManager.release(this);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean focus) {
		super.onWindowFocusChanged(focus);
		// Kept static so the sound code can read focus without holding the activity.
		hasFocus = focus;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the rate request counts, whatever resultCode says.
		if (requestCode == RATE_REQUEST) {
			RateUtil.rewardRate();
		}
	}
}
