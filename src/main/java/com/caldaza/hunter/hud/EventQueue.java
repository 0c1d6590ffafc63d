/*
 * Holds the monsters on screen in one static list kept sorted by descending center Y, plus a
 * static pool of retired monsters that spawn reuses before it creates new ones. Each update first
 * applies any pending clear, then advances every monster and moves those in state 3 to the pool,
 * then tests every shot held by the ShotManager against each remaining monster's bounds. draw
 * renders the list in order, except that one type-5 monster is slotted in by its top edge. Both
 * lists are static, so every instance and caller shares them.
 */
package com.caldaza.hunter.hud;

import com.caldaza.hunter.enemy.Monster;
import com.caldaza.hunter.enemy.Projectile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class EventQueue {
    /**
     * Retired monsters waiting to be reset and reused; only update adds to it.
     */
    private static List pool = Collections.synchronizedList(new ArrayList());
    private static List activeMonsters = Collections.synchronizedList(new ArrayList());
    private int index = 0;
    /**
     * Starts true, so the first update after construction empties the shared active list; those
     * monsters are dropped rather than pooled.
     */
    private boolean needsClear = false;
    private ShotManager shotManager;

    public EventQueue(ShotManager shotManager) {
        this.shotManager = shotManager;
        this.needsClear = true;
    }

    public static List getActiveMonsters() {
        return activeMonsters;
    }

    public static void spawn(int type, int delay, int lane) {
        if (!pool.isEmpty()) {
            // A pooled monster is taken from the front and reset in place instead of allocating a
            // new one.
            insertSorted(((Monster)pool.remove(0)).reset(type, delay, lane));
        } else {
            insertSorted(new Monster(type, delay, lane));
        }
    }

    // Keeps the active list ordered by descending center Y.
    private static void insertSorted(Monster m) {
        if (!activeMonsters.isEmpty()) {
            int pos = 0;
            boolean inserted = false;
            while (pos < activeMonsters.size()) {
                // Inserts before the first entry whose center Y is below m's, so equal values keep
                // arrival order; e.g. with Y values 300, 200, 100 and m at 200, m lands at index
                // 2.
                if (!(m.getCenterY() <= ((Monster)activeMonsters.get(pos)).getCenterY())) {
                    activeMonsters.add(pos, m);
                    inserted = true;
                    break;
                }
                pos++;
            }
            if (!inserted) {
                activeMonsters.add(m);
            }
        } else {
            activeMonsters.add(m);
        }
    }

    public static void draw(GL10 gl) {
        if (activeMonsters.size() > 0) {
            // bossIndex ends on the last type-5 entry; any earlier type-5 monsters draw in plain
            // list order.
            int bossIndex = 0;
            boolean hasBoss = false;
            for (int i = 0; i < activeMonsters.size(); i++) {
                if (((Monster)activeMonsters.get(i)).getType() == 5) {
                    hasBoss = true;
                    bossIndex = i;
                }
            }

            if (!hasBoss) {
                for (int i = 0; i < activeMonsters.size(); i++) {
                    ((Monster)activeMonsters.get(i)).draw(gl);
                }
            } else {
                int insertAt = -1;
                for (int i = 0; i < activeMonsters.size(); i++) {
                    // insertAt becomes the last non-boss index whose top is below the boss's top;
                    // e.g. boss top 100 and other tops 200, 80, 50 give index 2, so the boss is
                    // drawn just before that monster.
                    if (i != bossIndex && ((Monster)activeMonsters.get(bossIndex)).getTop() > ((Monster)activeMonsters.get(i)).getTop()) {
                        insertAt = i;
                    }
                }
                for (int i = 0; i < activeMonsters.size(); i++) {
                    if (i != bossIndex) {
                        if (i == insertAt) {
                            ((Monster)activeMonsters.get(bossIndex)).draw(gl);
                        }
                        ((Monster)activeMonsters.get(i)).draw(gl);
                    }
                }
                // No other monster has a lower top, so the boss is drawn after all of them.
                if (insertAt == -1) {
                    ((Monster)activeMonsters.get(bossIndex)).draw(gl);
                }
            }
        }
    }

    public final void markDirty() {
        this.needsClear = true;
    }

    public final void update() {
        if (this.needsClear) {
            activeMonsters.clear();
            this.needsClear = false;
        }
        // The count is fixed before the loop and pos steps back after each removal, so every
        // monster present at the start is updated exactly once.
        int count = activeMonsters.size();
        int pos = 0;
        for (int i = 0; i < count; i++) {
            ((Monster)activeMonsters.get(pos)).update();
            if (((Monster)activeMonsters.get(pos)).getState() == 3) {
                pool.add(activeMonsters.get(pos));
                activeMonsters.remove(pos);
                pos--;
            }
            pos++;
        }
        for (int e = 0; e < activeMonsters.size(); e++) {
            int s = 0;
            while (s < this.shotManager.getShots().size()) {
                float projX = ((Projectile)this.shotManager.getShots().get(s)).getX();
                float projY = ((Projectile)this.shotManager.getShots().get(s)).getY();
                // Bounds are refreshed before the state is checked; monsters in state 0 or 4 let
                // shots pass through.
                if (((Monster)activeMonsters.get(e)).updateBounds().contains(projX, projY) && ((Monster)activeMonsters.get(e)).getState() != 0 && ((Monster)activeMonsters.get(e)).getState() != 4) {
                    if (((Monster)activeMonsters.get(e)).takeHit(((Projectile)this.shotManager.getShots().get(s)).getPower(), ((Projectile)this.shotManager.getShots().get(s)).getMaxHits())) {
                        // When takeHit reports true the shot is recycled, and index s is checked
                        // again on the next pass.
                        this.shotManager.recycle(s);
                        s--;
                    }
                }
                s++;
            }
        }
    }
}
