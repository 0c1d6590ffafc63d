/*
 * Gates startup on screen shape and size. checkDevice closes the activity and returns false for a
 * portrait display or an unsupported size. Otherwise, while not yet initialized, it keeps the
 * activity's AssetManager for later getAssets calls and prepares the fit scaler and the localized
 * resource list.
 */
package com.caldaza.game.startup;

import android.app.Activity;
import android.content.res.AssetManager;
import android.view.Display;
import android.widget.Toast;

import com.caldaza.game.opengl.scaling.FitScaler;
import com.caldaza.game.screen.ScreenSize;
import com.caldaza.util.LocaleResources;

public final class GameStarter {
    private static boolean initialized;

    private static AssetManager assets;

    public static AssetManager getAssets() {
        return assets;
    }

    public static boolean checkDevice(Activity activity) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        boolean supported = true;

        // A square display, where height equals width, counts as landscape.
        boolean landscape = display.getHeight() > display.getWidth() ? false : true;

        if (!landscape) {
            // portrait screen: close the activity
            supported = false;
            activity.finish();
        } else {
            if (!initialized) {
                if (!ScreenSize.isSupported(display.getWidth(), display.getHeight())) {
                    supported = false;
                    Toast.makeText(activity.getApplicationContext(), "DONOT SUPPORT YOUR DEVICE!", Toast.LENGTH_LONG)
                            .show();
                    activity.finish();
                } else {
                    // Stored before scanResources runs, because that scan lists assets through
                    // getAssets.
                    assets = activity.getAssets();

                    FitScaler.instance.init();
                    LocaleResources.scanResources();
                }
            }
        }

        return supported;
    }
}
