package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.caldaza.game.opengl.GL2DView;
import com.caldaza.hunter.GameActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * The device's part, which Robolectric lacks: starts GameActivity as the launcher would, gives it
 * window focus and a GL surface, drives frames through its GL view as the GL thread would (while
 * the game is on top), lets its Device run what the app starts, and turns a player's taps, drags,
 * back and typing into events for the screen on top.
 */
public final class GameHost {
    /** Real time between two frames; the game's clock advances by at most 50 ms a frame. */
    public static final int FRAME_MS = 20;

    /** The device: the card, the app's screens over the game, its services and the installer. */
    public final Device device = new Device();
    public final GameActivity activity;
    private final GL2DView view;
    private final GL10 gl = FakeGL.create();
    /** The device's other parts that run alongside the game, once a frame (e.g. a web page's script). */
    public final List<Runnable> everyFrame = new ArrayList<>();

    public GameHost() {
        // The placeholder sounds play as one-second clips. A looping one starts over at its end,
        // its earlier loop's messages removed: the shadow's own restart schedules the next loop
        // twice, so a looping clip's messages would double every loop.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Every sound reports a one-second length whatever its source, where a real
            // MediaPlayer takes the clip's own duration from the file.
            ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(1000, 0);
            clip.events.clear();
            clip.scheduleEventAtOffset(1000, (player, shadow) -> {
                shadow.doStop();
                if (player.isLooping()) {
                    shadow.setCurrentPosition(0);
                    shadow.doStart();
                } else {
                    shadow.invokeCompletionListener();
                }
            });
            return clip;
        });
        // The permissions the manifest asks for are granted, as an install does.
        Application app = RuntimeEnvironment.getApplication();
        try {
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<GameActivity> controller = device.launch(GameActivity.class);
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

    /** The screen on top: the game, or one of the app's screens started over it. */
    public Activity top() {
        return device.top();
    }

    /** The topmost dialog showing over the screen on top, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (!dialog.isShowing()) {
                continue;
            }
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (owner == top() || !(owner instanceof Activity)) {
                return dialog;
            }
        }
        return null;
    }

    /** What the player sees on top: an open dialog's views, else the top screen's. */
    public View front() {
        Dialog dialog = dialog();
        return (dialog != null ? dialog.getWindow() : top().getWindow()).getDecorView();
    }

    /** One frame: draws the scene, then runs what the screens posted to the UI thread (the clock stays). */
    public void frame() {
        draw();
        // The main looper runs what is due without its clock moving, so anything posted with a
        // delay waits for nextFrame.
        shadowOf(Looper.getMainLooper()).idle();
        after();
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
        draw();
        // Frames are paced by a real sleep of FRAME_MS, and the looper's clock moves by exactly
        // FRAME_MS each frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        after();
    }

    /** The GL thread draws while the game is on top (it pauses with the game). */
    private void draw() {
        if (top() == activity && !device.away()) {
            view.onDrawFrame(gl);
        }
    }

    /** The frame's other parts, then the device takes what the app started or finished. */
    private void after() {
        for (Runnable part : everyFrame) {
            part.run();
        }
        device.step();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event's down time is the time it is sent, so every move in a drag carries a new
        // down time, unlike a real gesture, whose down time stays that of its ACTION_DOWN.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        Dialog dialog = dialog();
        if (device.away()) {
            // another app's screen takes it
        } else if (dialog != null) {
            // the dialog's window sits in the middle of the screen
            View screen = top().getWindow().getDecorView(), window = dialog.getWindow().getDecorView();
            event.offsetLocation((window.getWidth() - screen.getWidth()) / 2f, (window.getHeight() - screen.getHeight()) / 2f);
            dialog.dispatchTouchEvent(event);
        } else {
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

    /** Types text into the n-th (from 1) text box of what is on top (see front()). */
    public void type(int n, String text) {
        Views.box(front(), n).setText(text);
        frame();
    }

    /** Ends the screens as the system would when the player leaves the game. */
    public void close() {
        device.close();
    }

    /**
     * Back goes to what is on top: another app's screen returns to the app, an open dialog closes,
     * else the game or the screen on top gets it.
     */
    public void back() {
        Dialog dialog = dialog();
        if (device.away()) {
            device.comeBack();
        } else if (dialog != null) {
            dialog.dismiss();
        } else if (top() == activity) {
            activity.onBackPressed();
        } else {
            // the back key, which a screen may take before its onBackPressed
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        frame();
    }
}
