/*
 * Builds the game's root view: the constructor stores the display density from the activity's
 * default display into shared game state, and createLayout returns a full-screen RelativeLayout
 * holding one GL2DView. The constructor must run before anything reads GameState.density. The
 * activity kept as context is also the context the GL view is created with.
 */
package com.caldaza.game.screen;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.caldaza.game.opengl.GL2DView;
import com.caldaza.hunter.GameState;

public final class GameLayout {
    protected Context context;

    public GameLayout(Activity activity) {
        this.context = activity;

        Display display = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Stores the display density, e.g. 1.5 at 240 dpi, into GameState.density.
        GameState.density = displayMetrics.density;
    }

    public final RelativeLayout createLayout() {
        RelativeLayout mainLayout = new RelativeLayout(context);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        GL2DView view = new GL2DView(context);
        view.setId(538052353);
        // Both the layout and the GL view fill their parent, so the GL surface covers the whole
        // screen.
        mainLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        return mainLayout;
    }
}
