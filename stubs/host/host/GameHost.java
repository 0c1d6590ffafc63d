package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.caldaza.game.opengl.GL2DView;
import com.caldaza.hunter.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The device's part, which Robolectric lacks: starts GameActivity as the launcher would, gives it
 * window focus and a GL surface, drives frames through its GL view as the GL thread would, and
 * turns a player's taps and drags into touch events. An activity the game starts comes on top of
 * it (the game pauses) and takes the input until it finishes; a link the game opens is noted.
 */
public final class GameHost {
    /** Real time between two frames; the game's clock advances by at most 50 ms a frame. */
    public static final int FRAME_MS = 20;

    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;
    private final GL2DView view;
    private final GL10 gl = FakeGL.create();
    /** The activities the game started that are still open, the top one first. */
    private final ArrayDeque<ActivityController<? extends Activity>> onTop = new ArrayDeque<>();
    /** The links (views of a url) the game opened, in order. */
    public final List<String> links = new ArrayList<>();

    public GameHost() {
        // The placeholder sounds play as one-second clips.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The permissions the manifest asks for are granted, as an install does.
        Application app = RuntimeEnvironment.getApplication();
        try {
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        view = (GL2DView) activity.findViewById(538052353);
        if (view != null) {
            controller.windowFocusChanged(true);
            view.onSurfaceCreated(gl, null);
            view.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
        }
    }

    /** True when the activity runs (a portrait screen finishes it at once). */
    public boolean running() {
        return view != null && !activity.isFinishing();
    }

    /** One frame: draws the scene, then runs what the screens posted to the UI thread. */
    public void frame() {
        view.onDrawFrame(gl);
        shadowOf(Looper.getMainLooper()).idle();
        showStarted();
    }

    /** The activity that takes the input: the top one the game started, else the game's. */
    public Activity top() {
        return onTop.isEmpty() ? activity : onTop.peek().get();
    }

    /** Opens what the game started since the last frame and closes what has finished. */
    private void showStarted() {
        for (Intent intent; (intent = shadowOf(activity.getApplication()).getNextStartedActivity()) != null;) {
            if (intent.getComponent() == null) {
                links.add(intent.getDataString());
                continue;
            }
            if (onTop.isEmpty()) {
                controller.pause();
            }
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                onTop.push(Robolectric.buildActivity(type, intent).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        while (!onTop.isEmpty() && onTop.peek().get().isFinishing()) {
            onTop.pop().pause().stop().destroy();
            if (onTop.isEmpty()) {
                controller.resume();
            }
        }
    }

    /**
     * Draws ms / FRAME_MS frames, each at least FRAME_MS after the last: the game's clock moves at
     * least ms (at most 50 ms a frame, so more on a slow machine).
     */
    public void waitMs(long ms) {
        for (long i = 0; i < Math.max(1, ms / FRAME_MS); i++) {
            nextFrame();
        }
    }

    /** The next frame, one frame's time after the last; the UI thread's clock moves with it. */
    private void nextFrame() {
        try {
            Thread.sleep(FRAME_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.onDrawFrame(gl);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        showStarted();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        top().dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        nextFrame();
        touch(MotionEvent.ACTION_UP, x, y);
        nextFrame();
    }

    /** A finger put down at the first point, moved through the others in small steps, lifted. */
    public void drag(float... points) {
        touch(MotionEvent.ACTION_DOWN, points[0], points[1]);
        nextFrame();
        for (int i = 2; i + 1 < points.length; i += 2) {
            float x0 = points[i - 2], y0 = points[i - 1], x1 = points[i], y1 = points[i + 1];
            int steps = Math.max(1, (int) (Math.hypot(x1 - x0, y1 - y0) / 10));
            for (int s = 1; s <= steps; s++) {
                touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * s / steps, y0 + (y1 - y0) * s / steps);
                nextFrame();
            }
        }
        touch(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
        nextFrame();
    }

    /** Ends the activity as the system would when the player leaves the game. */
    public void close() {
        if (!onTop.isEmpty()) {
            while (!onTop.isEmpty()) {
                onTop.pop().pause().stop().destroy();
            }
            controller.resume();
        }
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    public void back() {
        if (onTop.isEmpty()) {
            activity.onBackPressed();
        } else {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        frame();
    }
}
