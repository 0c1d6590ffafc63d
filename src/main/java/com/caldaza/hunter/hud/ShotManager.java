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
     * the current Cannon.damage and GameState.equippedBow, and f is the angle passed by Cannon.
     */
    public final void fire(float f) {
        if (!this.pool.isEmpty()) {
            Projectile projectile = (Projectile) this.pool.get(0);
            this.shots.add(projectile.reset(f, Cannon.damage, GameState.equippedBow));
            this.pool.remove(0);
            return;
        }
        this.shots.add(new Projectile(f, Cannon.damage, GameState.equippedBow));
    }

    /**
     * Moves the shot at index n into the pool. A caller that is iterating must step its index back
     * by one, or it skips the next shot.
     */
    public final void recycle(int n) {
        this.pool.add((Projectile) this.shots.get(n));
        this.shots.remove(n);
    }

    public final void draw(GL10 gl) {
        for (int i = 0; i < this.shots.size(); i++) {
            ((Projectile) this.shots.get(i)).draw(gl);
        }
    }

    /**
     * With no levels the defaults are bonus 0, damage 100 %, one shot per volley and spell 0. For
     * achievement 12, arrowsPerVolley = (n - 1) / 4 + 2, so levels 1–4 give 2, 5–8 give 3, and levels
     * 1–20 stay within Cannon's cases 1 to 6.
     */
    public final void applyUpgrades() {
        GameState.critChance = 0;
        GameState.damagePercent = 100;
        GameState.arrowsPerVolley = 1;
        GameState.knockback = 0;
        int n = GameState.skillStats[8];
        if (n > 0) {
            GameState.critChance = UpgradeTables.lookupLimit(3, 0) + n * UpgradeTables.lookupLimit(3, 1);
        }
        n = GameState.skillStats[4];
        if (n > 0) {
            GameState.knockback = UpgradeTables.lookupLimit(2, 0) + n * UpgradeTables.lookupLimit(2, 1);
        }
        n = GameState.skillStats[12];
        if (n > 0) {
            GameState.damagePercent = UpgradeTables.lookupLimit(4, n - 1);
            GameState.arrowsPerVolley = (n - 1) / 4 + 2;
        }
        // The clear is deferred to the end of the next update so it never happens during the shot
        // loop. The cleared shots do not go back to the pool.
        this.clearPending = true;
    }

    public final void update() {
        int n = 0;
        int i = this.shots.size();
        // Runs once per shot present at the start. n steps back after each recycle so the shot
        // that slides into that slot is still updated.
        for (int j = 0; j < i; ++j) {
            ((Projectile) this.shots.get(n)).update();
            if (((Projectile) this.shots.get(n)).getState() == 11) {
                this.recycle(n);
                --n;
            }
            ++n;
        }
        if (this.clearPending) {
            this.shots.clear();
            this.clearPending = false;
        }
    }
}
