/*
 * Declares each game sound as a shared SoundResource built from a SoundIds id and a boolean flag,
 * a few with an extra byte argument. It gathers them all in one array so that code can handle the
 * whole set at once.
 */
package com.caldaza.hunter;

import com.caldaza.game.audio.SoundResource;

public final class SoundBank {
	/**
	 * The first four constants pass false as the flag and every later one passes true.
	 */
	public static final SoundResource gameBgm = new SoundResource(SoundIds.game_bgm, false);
	public static final SoundResource bossMusic = new SoundResource(SoundIds.boss_music, false);
	public static final SoundResource coverBgm = new SoundResource(SoundIds.cover_bgm, false);
	public static final SoundResource rewardGold = new SoundResource(SoundIds.reward_gold, false);
	public static final SoundResource menuClick = new SoundResource(SoundIds.menu_click, true);
	public static final SoundResource gameoverBgm = new SoundResource(SoundIds.gameover_bgm, true);
	public static final SoundResource gamepassBgm = new SoundResource(SoundIds.gamepass_bgm, true);
	public static final SoundResource skUpgrade = new SoundResource(SoundIds.sk_upgrade, true);
	/**
	 * This constant and three others pass a third argument of byte 0, so they use a different
	 * SoundResource constructor from the rest.
	 */
	public static final SoundResource arrowShot = new SoundResource(SoundIds.arrow_shot, true, (byte) 0);
	public static final SoundResource behit = new SoundResource(SoundIds.behit, true, (byte) 0);
	public static final SoundResource monsterDead = new SoundResource(SoundIds.monster_dead, true);
	public static final SoundResource remoteAtkFireballShot = new SoundResource(SoundIds.remote_atk_fireball_shot, true, (byte) 0);
	public static final SoundResource remoteAtkFireballBlast = new SoundResource(SoundIds.remote_atk_fireball_blast, true, (byte) 0);
	/**
	 * Uses the same id as monsterDead but is a separate object, so that sound appears twice in
	 * allSounds.
	 */
	public static final SoundResource monsterDead2 = new SoundResource(SoundIds.monster_dead, true);
	public static final SoundResource skFire1 = new SoundResource(SoundIds.sk_fire_1, true);
	public static final SoundResource skFire2 = new SoundResource(SoundIds.sk_fire_2, true);
	public static final SoundResource skIce1 = new SoundResource(SoundIds.sk_ice_1, true);
	public static final SoundResource skIce2 = new SoundResource(SoundIds.sk_ice_2, true);
	public static final SoundResource skLightning1 = new SoundResource(SoundIds.sk_lightning_1, true);
	public static final SoundResource skReady = new SoundResource(SoundIds.sk_ready, true);
	public static final SoundResource wallBehit = new SoundResource(SoundIds.wall_behit, true);
	public static final SoundResource wallBroken = new SoundResource(SoundIds.wall_broken, true);
	public static final SoundResource bossAtkWarning = new SoundResource(SoundIds.boss_atk_warning, true);
	public static final SoundResource rewardOver = new SoundResource(SoundIds.reward_over, true);
	public static final SoundResource atkStonerReady = new SoundResource(SoundIds.atk_stoner_ready, true);
	public static final SoundResource atkStonerMove = new SoundResource(SoundIds.atk_stoner_move, true);
	public static final SoundResource atkStonerThrow = new SoundResource(SoundIds.atk_stoner_throw, true);
	
	/**
	 * Lists all 27 constants in declaration order; static fields initialise top to bottom, so each
	 * one is set before this array is built. A new sound must also be added here to be part of the
	 * set.
	 */
	public static final SoundResource[] allSounds = new SoundResource[] {
		gameBgm,
		bossMusic,
		coverBgm,
		rewardGold,
		menuClick,
		gameoverBgm,
		gamepassBgm,
		skUpgrade,
		arrowShot,
		behit,
		monsterDead,
		remoteAtkFireballShot,
		remoteAtkFireballBlast,
		monsterDead2,
		skFire1,
		skFire2,
		skIce1,
		skIce2,
		skLightning1,
		skReady,
		wallBehit,
		wallBroken,
		bossAtkWarning,
		rewardOver,
		atkStonerReady,
		atkStonerMove,
		atkStonerThrow,
	};
}
