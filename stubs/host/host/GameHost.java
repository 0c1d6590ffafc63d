package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.caldaza.game.opengl.GL2DView;
import com.caldaza.hunter.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * The device's part, which Robolectric lacks: starts GameActivity as the launcher would, gives it
 * window focus and a GL surface, drives frames through its GL view as the GL thread would, and
 * turns a player's taps and drags into touch events.
 */
public final class GameHost {
    /** Real time between two frames; the game's clock advances by at most 50 ms a frame. */
    public static final int FRAME_MS = 20;

    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;
    private final GL2DView view;
    private final GL10 gl = FakeGL.create();
    /**
     * What covers the game, the newest first: this app's activities that were started (running) or
     * another app's screen (the intent that opened it).
     */
    public final ArrayDeque<Object> above = new ArrayDeque<>();
    /** The device's other parts that run alongside the game, once a frame (e.g. a web page's script). */
    public final List<Runnable> everyFrame = new ArrayList<>();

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
        // a card is in the device (the SDKs keep their files and databases on it)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
        for (Runnable part : everyFrame) {
            part.run();
        }
    }

    /** Draws frames until the condition holds or about ms have passed; tells whether it holds. */
    public boolean waitUntil(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            waitMs(FRAME_MS);
        }
        return true;
    }

    /** The activity on top: the game, or one of this app's activities started over it. */
    public Activity top() {
        Object top = above.peek();
        return top == null ? activity : top instanceof ActivityController ? ((ActivityController<?>) top).get() : null;
    }

    /**
     * Shows what was started since the last call over the game: this app's activities run, another
     * app's screen only covers the game until back; a finished activity goes away. Like
     * Robolectric, the game's own lifecycle is left as it is.
     */
    public void openStarted() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
            ComponentName c = intent.getComponent();
            if (c != null && c.getPackageName().equals(activity.getPackageName())) {
                try {
                    above.push(Robolectric.buildActivity(Class.forName(c.getClassName()).asSubclass(Activity.class),
                        intent).setup());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                above.push(intent);
            }
        }
        while (above.peek() instanceof ActivityController && ((ActivityController<?>) above.peek()).get().isFinishing()) {
            ((ActivityController<?>) above.pop()).pause().stop().destroy();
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
        for (Runnable part : everyFrame) {
            part.run();
        }
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        if (top() != null) {
            top().dispatchTouchEvent(event);
        }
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
        for (Object o : above) {
            if (o instanceof ActivityController && !((ActivityController<?>) o).get().isDestroyed()) {
                ((ActivityController<?>) o).pause().stop().destroy();
            }
        }
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        above.clear();
    }

    /** Back goes to what is on top; another app's screen closes. */
    public void back() {
        if (top() == activity) {
            activity.onBackPressed();
        } else if (top() != null) {
            // the back key, which a screen may take before its onBackPressed
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            above.pop();
        }
        frame();
        openStarted();
    }
}
