package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's part beside the game's screen: a mounted card with free space, the app's other
 * screens (an intent that names one of them starts it on top; a finished one goes and the one below
 * resumes), the services the app starts, and the package installer (a package handed over for
 * install is installed and announced with PACKAGE_ADDED). Taps, back and typing go to the top
 * screen when it is not the game.
 */
public final class Device {
    private static final Pattern PACKAGE = Pattern.compile("package (\\S+)");
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** What the device did since the last look (installs, other apps started). */
    public final List<String> events = new ArrayList<>();

    public Device(ActivityController<? extends Activity> game) {
        screens.add(game);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    public Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /** Runs the UI thread and handles what the app started or finished, until nothing changes. */
    public void step() {
        for (boolean changed = true; changed;) {
            idle();
            changed = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                changed |= start(intent);
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                runService(intent);
                changed = true;
            }
            if (screens.size() > 1 && top().isFinishing()) {
                screens.remove(screens.size() - 1).pause().stop().destroy();
                screens.get(screens.size() - 1).restart().resume();
                changed = true;
            }
        }
    }

    /** Steps until the condition holds or the time is up. */
    public boolean await(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        for (step(); !condition.getAsBoolean(); step()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    private boolean start(Intent intent) {
        if ("application/vnd.android.package-archive".equals(intent.getType())) {
            install(new File(intent.getData().getPath()));
            return true;
        }
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            events.add("started " + intent);
            return false;
        }
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screens.get(screens.size() - 1).pause().stop();
            screens.add(Robolectric.buildActivity(screen, intent).setup());
            return true;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void runService(Intent intent) {
        try {
            Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The installer: the package's name is in the (placeholder) package file; it gets a launcher activity. */
    public void install(File file) {
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            Matcher name = PACKAGE.matcher(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            if (!name.find()) {
                events.add("not a package: " + file);
                return;
            }
            PackageInfo info = new PackageInfo();
            info.packageName = name.group(1);
            shadowOf(app.getPackageManager()).installPackage(info);
            ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
            events.add("installed " + info.packageName + " from " + file);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName)));
        } catch (java.io.IOException e) {
            events.add("install failed: " + e);
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A tap on the top screen; false when the game is on top. */
    public boolean tap(float x, float y) {
        if (screens.size() == 1) {
            return false;
        }
        View root = top().getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
            idle();
        }
        step();
        return true;
    }

    /** Back on the top screen (or its dialog); false when the game is on top. */
    public boolean back() {
        if (screens.size() == 1) {
            return false;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            // the back key, which a screen may take before its onBackPressed
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        step();
        return true;
    }

    /** Types into the top screen's first text field. */
    public void type(String text) {
        EditText field = find(top().getWindow().getDecorView(), EditText.class);
        if (field == null) {
            throw new IllegalStateException("no text field on this screen");
        }
        field.setText(text);
        step();
    }

    /**
     * The top screen's name and its shown texts; a button's with its centre, to tap, and so any other
     * view that takes clicks (by its kind).
     */
    public String describe() {
        if (screens.size() == 1) {
            return null;
        }
        StringBuilder out = new StringBuilder(top().getClass().getSimpleName()).append(':');
        texts(top().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button && view.getWidth() >= 10 || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            CharSequence text = ((TextView) view).getText();
            out.append(' ').append(text.length() > 0 ? text : "button");
            if (view instanceof Button && view.getWidth() >= 10) {
                int[] at = new int[2];
                view.getLocationOnScreen(at);
                out.append(" @").append(at[0] + view.getWidth() / 2).append(',').append(at[1] + view.getHeight() / 2);
            }
            out.append(" /");
        } else if (view.isClickable() && !(view instanceof TextView)) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            out.append(' ').append(view.getClass().getSimpleName()).append(" @").append(at[0] + view.getWidth() / 2)
                .append(',').append(at[1] + view.getHeight() / 2).append(" /");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
