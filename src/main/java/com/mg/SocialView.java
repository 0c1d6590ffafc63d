package com.mg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.caldaza.hunter.GameActivity;
import com.caldaza.hunter.LayoutIds;
import com.caldaza.hunter.R;
import com.caldaza.hunter.ViewIds;
import com.jalvedex.account.ConfigSnapshot;
import com.jalvedex.account.SocialSdk;
import com.jalvedex.social.PPYSNSRegion;
import com.jalvedex.social.PPYSocialQuery;
import com.mg.publish.PublishView;

/**
 * The overseas publisher's leaderboards and achievements on the social service: submitScore submits a
 * score to board 0 (stages), 1 (hard stages) or 2 (monsters killed), unlockAchievement reports a claimed
 * achievement tier, show opens the choice of boards (layout ppy_social_hunter_center).
 */
final class SocialView implements PublishView {
    private static final int[] BOARDS = {R.string.sns_rank_stage, R.string.sns_rank_stage_hard, R.string.sns_rank_kill_monster};
    private static final int[] BUTTONS = {ViewIds.rank_stage, ViewIds.rank_stage_hard, ViewIds.rank_kill_monster};
    private static final String API_KEY = "hunter-global";
    private final Activity activity;

    SocialView(Activity activity) {
        this.activity = activity;
    }

    public void initialize(Context context) {
        SocialSdk.getInstance().initialize(context, new ConfigSnapshot(API_KEY, API_KEY, PPYSNSRegion.GLOBAL, null, null,
            1, 0, true, true, GameActivity.class, R.class));
    }

    public void submitScore(int board, int score) {
        SocialSdk.getInstance().setScore(activity, score, activity.getString(BOARDS[board]));
    }

    public void unlockAchievement(int tier) {
        SocialSdk.getInstance().submitQuery(new PPYSocialQuery("json_unlockachievement", null).put("id", tier));
    }

    public void show() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog center = new Dialog(activity);
                center.setContentView(LayoutIds.ppy_social_hunter_center);
                for (int i = 0; i < BUTTONS.length; i++) {
                    final String board = activity.getString(BOARDS[i]);
                    center.findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            center.dismiss();
                            SocialSdk.getInstance().showLeaderboard(activity, Uri.encode(board), true);
                        }
                    });
                }
                center.findViewById(ViewIds.sns_game_achievement).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        center.dismiss();
                        SocialSdk.getInstance().show(activity, 8);
                    }
                });
                center.show();
            }
        });
    }

    public View getView() {
        return null;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }
}
