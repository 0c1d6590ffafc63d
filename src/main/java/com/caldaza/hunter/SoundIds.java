/*
 * Names fixed integer identifiers for sound effects and music, such as arrow shots, skill casts,
 * wall hits, and the cover, game, boss, game over and stage pass tracks. The values rise by one in
 * declaration order from arrow_shot to wall_broken, with no gaps or duplicates. Each constant is a
 * plain int with no behaviour attached.
 */
package com.caldaza.hunter;

public final class SoundIds {
    public static final int arrow_shot = 0x7f050000;
    public static final int atk_stoner_move = 0x7f050001;
    public static final int atk_stoner_ready = 0x7f050002;
    public static final int atk_stoner_throw = 0x7f050003;
    public static final int behit = 0x7f050004;
    public static final int boss_atk_warning = 0x7f050005;
    public static final int boss_music = 0x7f050006;
    public static final int cover_bgm = 0x7f050007;
    public static final int game_bgm = 0x7f050008;
    public static final int gameover_bgm = 0x7f050009;
    public static final int gamepass_bgm = 0x7f05000a;
    public static final int gestures = 0x7f05000b;
    public static final int menu_click = 0x7f05000c;
    public static final int monster_dead = 0x7f05000d;
    public static final int remote_atk_fireball_blast = 0x7f05000e;
    public static final int remote_atk_fireball_shot = 0x7f05000f;
    public static final int reward_gold = 0x7f050010;
    public static final int reward_over = 0x7f050011;
    public static final int sk_fire_1 = 0x7f050012;
    public static final int sk_fire_2 = 0x7f050013;
    public static final int sk_ice_1 = 0x7f050014;
    public static final int sk_ice_2 = 0x7f050015;
    public static final int sk_lightning_1 = 0x7f050016;
    public static final int sk_ready = 0x7f050017;
    public static final int sk_upgrade = 0x7f050018;
    public static final int wall_behit = 0x7f050019;
    /**
     * The last and highest value in the run.
     */
    public static final int wall_broken = 0x7f05001a;
}
