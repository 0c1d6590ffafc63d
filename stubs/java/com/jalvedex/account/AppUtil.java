package com.jalvedex.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Toast;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** Stand-in for the social SDK's UI and thread helpers. */
public final class AppUtil {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() { return Looper.myLooper() == Looper.getMainLooper(); }
    public static void post(Runnable r) { main.post(r); }

    public static void runInHandlerThread(Runnable r) {
        if (isMainThread()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    /** Runs the call on the main thread and waits for it; fallback when it fails. */
    public static Object callInHandlerThread(Callable callable, Object fallback) {
        try {
            if (isMainThread()) {
                return callable.call();
            }
            FutureTask task = new FutureTask(callable);
            main.post(task);
            return task.get();
        } catch (Exception e) {
            Logger.w(e, "call failed");
            return fallback;
        }
    }

    public static Activity contextAsActivity(Context context) {
        return context instanceof Activity ? (Activity) context : ActivityNavigator.getActiveActivity();
    }

    /**
     * Asks a casual (unregistered) player to register: shows the registration dialog and returns
     * 5, or 0 when the player is registered, the dialog is already up or there is no activity.
     */
    public static int showRegister(Context context, int scene, boolean skippable) {
        final Activity activity = contextAsActivity(context);
        if (activity == null || RegistrationDialog.dialogShowing || !AccountInfo.getInstance().isCasual()) {
            return 0;
        }
        final int sceneNo = scene;
        final boolean skip = skippable && SocialSdk.getInstance().getSocialConfig().isSkipEnabledInRegistration();
        return (Integer) callInHandlerThread(new Callable<Integer>() {
            public Integer call() {
                return new RegistrationManager(activity).showRegistrationDialog(sceneNo, skip);
            }
        }, 0);
    }

    public static void showToast(final String text, final int duration) {
        runInHandlerThread(new Runnable() {
            public void run() {
                Toast.makeText(AppRuntime.getApplicationContext(), text, duration).show();
            }
        });
    }

    public static void showMoreTipToast() { }

    /** The Facebook sign-in service is not rebuilt: no Facebook account is on this device. */
    public static void loginWithFacebook(Activity activity) { FacebookManager.login(activity); }

    public static void openExternalUri(Activity activity, String uri) {
        if (activity != null && uri != null) {
            ActivityNavigator.startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }

    public static int toGravity(String name, int fallback) {
        if ("top".equals(name)) {
            return Gravity.TOP;
        } else if ("bottom".equals(name)) {
            return Gravity.BOTTOM;
        } else if ("center".equals(name)) {
            return Gravity.CENTER;
        }
        return fallback;
    }

    public static float getDensity() { return AppRuntime.getApplicationContext().getResources().getDisplayMetrics().density; }
    public static boolean isVisible(View v) { return v.getVisibility() == View.VISIBLE; }
    public static void bringViewToFront(View v) { v.bringToFront(); }
    public static void layoutView(View v, int x, int y, int w, int h) { v.layout(x, y, x + w, y + h); }
    public static void setViewSize(View v, int x, int y, int w, int h) { v.setLayoutParams(new AbsoluteLayout.LayoutParams(w, h, x, y)); }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void removeFromSuperView(View v) {
        if (v != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
