package com.caldaza.hunter.hud;

import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.TextureManifest;
import com.caldaza.hunter.assets.UpgradeTables;
import com.caldaza.hunter.enemy.Projectile;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the live shots and reuses finished ones from a pool instead of allocating new ones.
 */
public final class ShotManager {
    private ArrayList shots = new ArrayList();
    private ArrayList pool = new ArrayList();
    private TextureManifest textures;
    private boolean clearPending = false;
    private GameRenderer engine;

    public ShotManager(GameRenderer gameRenderer, TextureManifest textureManifest) {
        this.clearPending = false;
        this.textures = textureManifest;
        this.engine = gameRenderer;
    }

    public final ArrayList getShots() {
        return this.shots;
    }

    /**
     * Takes a pooled projectile when one is available, otherwise allocates one. Either way it uses
     * the current Cannon.damage and GameState.equippedBow, and angle is the one passed by Cannon.
     */
    public final void fire(float angle) {
        if (!this.pool.isEmpty()) {
            Projectile projectile = (Projectile) this.pool.get(0);
            this.shots.add(projectile.reset(angle, Cannon.damage, GameState.equippedBow));
            this.pool.remove(0);
            return;
        }
        this.shots.add(new Projectile(angle, Cannon.damage, GameState.equippedBow));
    }

    /**
     * Moves the shot at that index into the pool. A caller that is iterating must step its index
     * back by one, or it skips the next shot.
     */
    public final void recycle(int index) {
        this.pool.add(this.shots.get(index));
        this.shots.remove(index);
    }

    public final void draw(GL10 gl) {
        for (int i = 0; i < this.shots.size(); i++) {
            ((Projectile) this.shots.get(i)).draw(gl);
        }
    }

    /**
     * With no levels the defaults are crit chance 0, damage 100 %, one shot per volley and knockback 0. For
     * skill 12, arrowsPerVolley = (level - 1) / 4 + 2, so levels 1–4 give 2, 5–8 give 3, and
     * levels 1–20 stay within Cannon's cases 1 to 6.
     */
    public final void applyUpgrades() {
        GameState.critChance = 0;
        GameState.damagePercent = 100;
        GameState.arrowsPerVolley = 1;
        GameState.knockback = 0;
        int level = GameState.skillStats[8];
        if (level > 0) {
            GameState.critChance = UpgradeTables.lookupLimit(3, 0) + level * UpgradeTables.lookupLimit(3, 1);
        }
        level = GameState.skillStats[4];
        if (level > 0) {
            GameState.knockback = UpgradeTables.lookupLimit(2, 0) + level * UpgradeTables.lookupLimit(2, 1);
        }
        level = GameState.skillStats[12];
        if (level > 0) {
            GameState.damagePercent = UpgradeTables.lookupLimit(4, level - 1);
            GameState.arrowsPerVolley = (level - 1) / 4 + 2;
        }
        // The clear is deferred to the end of the next update so it never happens during the shot
        // loop. The cleared shots do not go back to the pool.
        this.clearPending = true;
    }

    public final void update() {
        int index = 0;
        int count = this.shots.size();
        // Runs once per shot present at the start. index steps back after each recycle so the
        // shot that slides into that slot is still updated.
        for (int j = 0; j < count; ++j) {
            ((Projectile) this.shots.get(index)).update();
            if (((Projectile) this.shots.get(index)).getState() == 11) {
                this.recycle(index);
                --index;
            }
            ++index;
        }
        if (this.clearPending) {
            this.shots.clear();
            this.clearPending = false;
        }
    }
}
