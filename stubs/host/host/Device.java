package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's part beside the game's screen (GameHost owns it): a mounted card with free space,
 * the app's screens (an intent that names one of them starts it on top, and the one below pauses
 * and stops; a finished one goes and the one below restarts and resumes), the services the app
 * starts, and the package installer (a package handed over for install is installed and announced
 * with PACKAGE_ADDED). Another app's screen is noted in the events; one started for a result
 * covers the app (which stops below it) until the player comes back, and its starter gets the
 * result: cancelled, as the market sets none.
 */
public final class Device {
    private static final Pattern PACKAGE = Pattern.compile("package (\\S+)");
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** What the device did since the last look (installs, other apps started). */
    public final List<String> events = new ArrayList<>();
    /** Another app's screen started for a result, on top of the app until the player comes back. */
    private Intent away;

    /** A device with a mounted card that has free space; the app's SDKs keep their files there. */
    Device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    /** Starts the app's main screen, as the launcher does. */
    <T extends Activity> ActivityController<T> launch(Class<T> main) {
        ActivityController<T> screen = Robolectric.buildActivity(main).setup();
        screens.add(screen);
        return screen;
    }

    /** The screen on top: the game, or one of the app's screens started over it. */
    public Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /**
     * Runs what is due on the UI thread (its clock is the host's) and handles what the app started
     * or finished, until nothing changes.
     */
    void step() {
        for (boolean changed = true; changed;) {
            shadowOf(Looper.getMainLooper()).idle();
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

    private boolean start(Intent intent) {
        if ("application/vnd.android.package-archive".equals(intent.getType())) {
            // An APK intent is installed at once here, with no installer screen or confirmation,
            // unlike Android, where the package installer asks the user first.
            install(new File(intent.getData().getPath()));
            return true;
        }
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            events.add("started " + intent.toUri(0));
            if (requestCode(intent) >= 0) {
                away = intent;
                screens.get(screens.size() - 1).pause().stop();
            }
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

    /** The request code the intent was started with; -1 when it was not started for a result. */
    private int requestCode(Intent intent) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            if (started.intent == intent) {
                return started.requestCode;
            }
        }
        return -1;
    }

    /** True while another app's screen started for a result covers the app. */
    public boolean away() {
        return away != null;
    }

    /** The player comes back from another app's screen: its starter gets the result and resumes. */
    void comeBack() {
        ActivityController<? extends Activity> screen = screens.get(screens.size() - 1).restart();
        shadowOf(screen.get()).receiveResult(away, Activity.RESULT_CANCELED, null);
        away = null;
        screen.resume();
        step();
    }

    private void runService(Intent intent) {
        try {
            Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Every start builds and creates a new service instance with start id 1 here. On
            // Android, a service that is already running gets no second onCreate, its later starts
            // go to the same instance's onStartCommand, and each start has a new id.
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

    /** Ends the screens, the top one first, as the system does when the player leaves the app. */
    void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            if (!screen.get().isDestroyed()) {
                // the ones below the top are already stopped
                (i == screens.size() - 1 && away == null ? screen.pause().stop() : screen).destroy();
            }
        }
    }
}
