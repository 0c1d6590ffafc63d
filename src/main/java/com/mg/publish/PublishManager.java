/*
 * Owns the single publisher for the build's distribution channel and routes payment, lifecycle,
 * score, achievement and view calls to it. The static block reads the language and the channel
 * integer through GameActivity's resources, so a GameActivity instance must exist before this
 * class loads. The constructor loads the matching publisher class by name. The publisher is
 * initialized once, either lazily on the first pay or at resume when the language is not Chinese.
 * release drops the singleton, so the next getInstance builds a fresh manager.
 */
package com.mg.publish;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.caldaza.hunter.GameActivity;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.PublishChannelId;
import com.caldaza.hunter.battle.ShopScreen;

import java.util.Locale;

public final class PublishManager {
    public static void creditFreeReward(int type, int amount) {
        ShopScreen.creditFreeReward(type, amount);
    }

    public static void release(Activity activity) {
        if (null != instance) {
            // The publisher receives onResume before the manager instance is cleared.
            PublishManager.getInstance().getPublisher().onResume(activity);
            instance = null;
        }
    }

    private static PublishManager instance;
    private static final String language;
    public static final int channel;

    Publisher publisher;
    private boolean started;
    private boolean initialized;
    static {
        Resources resources = GameActivity.getInstance().getResources();
        Locale.getDefault().toString();
        language = Locale.getDefault().getLanguage();

        channel = resources.getInteger(PublishChannelId.publish_channel);
    }

    private PublishManager() {
        String publisherClass = "com.mg.GlobalPublisher";
        // Channels 0 and 1, and any unlisted value, keep the global publisher.
        switch (channel) {
            case 0:
                publisherClass = "com.mg.GlobalPublisher";
                break;
            case 1:
                publisherClass = "com.mg.GlobalPublisher";
                break;
            case 2:
                publisherClass = "com.mg.ChinaPublisher";
                break;
            case 3:
                publisherClass = "com.mg.GfanPublisher";
                break;
            case 4:
                publisherClass = "com.mg.N91Publisher";
                break;
            default:
                break;
        }

        try {
            // Needs a public no-argument constructor. If loading fails, the stack trace is printed
            // and publisher stays null.
            publisher = (Publisher) Class.forName(publisherClass).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static PublishManager getInstance() {
        if (instance == null) {
            instance = new PublishManager();
        }

        return instance;
    }

    private void initPublisher(Activity activity) {
        if (!initialized) {
            publisher.init(activity);
            initialized = true;
        }

    }

    public static boolean isOverseas() {
        // True for any language other than Chinese, whatever the region.
        return !language.equals("zh");
    }

    public static boolean isSimplifiedChinese() {
        // Compares the full locale string, so "zh_TW" or plain "zh" give false.
        return "zh_CN".equals(Locale.getDefault().toString());
    }

    /**
     * 支付
     */
    public final void pay(int index) {
        if (!initialized) {
            initPublisher(GameActivity.getInstance());
        }
        publisher.pay(index);
        // Records that a payment was started, which onStop checks.
        started = true;

    }

    public final void onResume(Activity activity) {
        com.umeng.a.a.c(activity);
        if (isOverseas()) {
            initPublisher(GameActivity.getInstance());
        }
        // On a Chinese locale, onResume reaches the publisher only after a pay call has
        // initialized it.
        if (initialized) {
            publisher.onResume(activity);
        }
    }

    public final Publisher getPublisher() {
        return publisher;
    }

    public final void unlockAchievement(int tier) {
        if (publisher.getPublishView() != null) {
            publisher.getPublishView().unlockAchievement(tier);
        }
    }

    public final void submitScore(int board, int score) {
        if (publisher.getPublishView() != null) {
            publisher.getPublishView().submitScore(board, score);
        }
    }

    public final View createView(Activity activity) {
        return publisher.createView(activity);
    }

    public final String getChannel() {
        return publisher.getChannel();
    }

    public final void onStart() {
        publisher.onStart();
    }

    public final void showPromotion(Activity activity) {
        publisher.showPromotion(activity);
    }

    public final void onStop() {
        publisher.onStop();
        // The publisher exits only after a payment has begun and while the renderer's current
        // scene is 6.
        if (started && GameRenderer.currentScene == 6) {
            publisher.exit();
        }
    }

    public final void showView() {
        if (publisher.getPublishView() != null) {
            publisher.getPublishView().show();
        }
    }

    public final boolean hasView() {
        // True only when a view wrapper exists and it supplies a non-null Android view.
        return publisher.getPublishView() != null && publisher.getPublishView().getView() != null;
    }

    public final View getView() {
        return publisher.getPublishView() != null ? publisher.getPublishView().getView() : null;
    }

    public final void showCurrentView() {
        View view = getView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public final void hideCurrentView() {
        View view = getView();
        if (view != null) {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
    }

}
