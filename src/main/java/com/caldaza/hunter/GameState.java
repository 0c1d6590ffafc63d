/*
 * Holds global mutable statics with no logic. The activity, renderer, screens and save code read
 * and write them directly, without locking. Values given at declaration hold until loading code
 * overwrites them.
 */
package com.caldaza.hunter;

import com.caldaza.game.audio.SoundResource;

/**
 * The game's shared state: the current save slot's progress, the running battle and the settings.
 */
public final class GameState {
    /** Asset directory of each texture page, see TextureSet.buildPath. */
    public static String[] sceneNames = {"monster", "cover", "save", "research", "achieve", "shop", "game", "stats", "help"};

    /** Save slot 0..2; slot 3 holds the settings and the records. */
    public static int slot;
    public static boolean hardMode;
    /**
     * The stage being played. reportStats uses it as the label or the value of its events.
     */
    public static int stage;
    /** Gold. */
    public static int gold;
    /** Magic stones. */
    public static int magicStones;
    /** Equipped bow, 0..10. */
    public static int equippedBow;
    /** Equipped magic tier per element, -1 for none. */
    public static int[] equippedMagic = new int[3];
    /** Skill stats written by SkillUpgradeScreen.syncSkillStats. */
    public static int[] skillStats = new int[17];
    /** Casts per element and tier in this battle. */
    public static int[] barrageUses = new int[9];

    /**
     * restart raises both counts; reportStats logs stageRetries for the cleared stage.
     */
    public static int totalRetries;
    public static int stageRetries;
    /** Share of the wall left at the end of a stage, in percent. */
    public static int wallPercent;
    /**
     * Logged by reportStats under stage_stones.
     */
    public static int stoneCost;
    /** The scene the shop returns to. */
    public static int shopReturnScene;

    public static int coinsSpent;
    public static int fireCasts;
    public static int iceCasts;
    public static int lightningCasts;
    public static int farthestNoRetryStage;
    public static int farthestNoRetryHardStage;
    public static int farthestHardStage;
    /** Farthest stage cleared in normal mode. */
    public static int farthestStage;
    /** Gold earned in the running battle. */
    public static int battleGold;
    /** Base gold per kill. */
    public static int killGold = 3;
    public static int critChance;
    public static int knockback;
    /** Monsters killed in all. */
    public static int monstersKilled;
    /** Arrows per volley. */
    public static int arrowsPerVolley;
    /** Damage of each arrow of a multi-arrow volley, in percent. */
    public static int damagePercent = 100;

    /** Sound effects on. */
    public static boolean soundOn = true;
    /** Music on. */
    public static boolean musicOn = true;
    public static boolean firstRun;
    /**
     * GameActivity sets this at the end of a full setup and clears it in onDestroy.
     */
    public static boolean gameActive;
    /**
     * Starts true. GameRenderer.resetState replaces it from slot 3, and AdBanner.showAt shows
     * nothing while it is false.
     */
    public static boolean adEnabled = true;

    /** The background music playing now, or null. */
    public static SoundResource currentMusic;
    /** Display density. */
    public static float density;
}
