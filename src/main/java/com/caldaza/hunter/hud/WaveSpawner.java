/*
 * Drives a level's spawning from curve data loaded in start. A steady trickle of single monsters
 * runs whenever the clock passes nextSpawnTime. Scripted steps, each due at its time in seconds,
 * hand a group to PatternSpawner and push nextSpawnTime past the pattern's end. In hard mode above
 * stage 30, steps 1, 4 and 7 may add type-6 monsters on fixed lanes. When the steps run out,
 * stage-dependent end spawns go out once and GameScreen.lastWaveSent stops all further spawning;
 * start must run before update, which reads levelData.
 */
package com.caldaza.hunter.hud;

import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.assets.CurveData;
import com.caldaza.hunter.assets.CurveFactory;
import com.caldaza.hunter.battle.GameScreen;

public final class WaveSpawner {
    /**
     * Static, so the value set by start can be read without a WaveSpawner reference.
     */
    public static int levelLength = 0;
    private EventQueue eventQueue;
    private PatternSpawner scheduler;
    private int waveIndex;
    private CurveData levelData;
    private int cooldown;
    private int spawnCount;
    private int spawnType;
    private int nextSpawnTime;
    /**
     * True until a single type-6 bonus is sent at step 1 or 4; at or below stage 50 it limits
     * those bonuses to one per level, while step 7 never clears it.
     */
    private boolean bonusPending;
    private int initialSpawnType;
    private int spawnInterval;

    public WaveSpawner(EventQueue eventQueue) {
        this.eventQueue = eventQueue;
        this.scheduler = new PatternSpawner(this.eventQueue);
    }

    public final void start() {
        // Index 0 of the curve arrays holds the trickle settings (spawnTypes[0] type, spawnIntervals[0]
        // interval), so scripted steps start at 1.
        this.waveIndex = 1;
        this.levelData = CurveFactory.getCurves();
        levelLength = this.levelData.levelLength;
        this.bonusPending = true;
        this.cooldown = 0;
        this.initialSpawnType = this.levelData.spawnTypes[0];
        this.spawnInterval = this.levelData.spawnIntervals[0];
        // The trickle stays idle for the first 1000 of elapsed time.
        this.nextSpawnTime = 1000;
    }

    public final void update() {
        if (GameRenderer.getElapsedTime() > this.nextSpawnTime && !GameScreen.lastWaveSent) {
            // Counts down only while the clock is past nextSpawnTime, so the trickle pauses while
            // a scripted pattern is still running.
            if (this.cooldown > 0) {
                this.cooldown = (int)((float)this.cooldown - GameRenderer.getFrameDelta());
            } else {
                int ceiling;
                if (this.initialSpawnType != -10) {
                    EventQueue.spawn(this.initialSpawnType, 0, -10);
                } else {
                    // Random type ceiling: 0 up to stage 3, 1 for stages 4 to 10, 2 for 11 to 20,
                    // 3 above 20.
                    ceiling = GameState.stage > 3 ? 1 : 0;
                    if (GameState.stage > 10) {
                        ceiling = 2;
                    }

                    if (GameState.stage > 20) {
                        ceiling = 3;
                    }

                    int scheduled = GameRenderer.random.nextInt(ceiling + 1);
                    // Past stage 50 in hard mode a rare type 6 replaces the roll, with a chance of
                    // stage/10 in 1000 using integer division; e.g. stage 85 gives 8 in 1000.
                    if (GameState.stage > 50 && GameState.hardMode && GameRenderer.random.nextInt(1000) < GameState.stage / 10) {
                        scheduled = 6;
                    }

                    EventQueue.spawn(scheduled, 0, -10);
                }

                // Adding to the cooldown instead of assigning it carries any overshoot below zero;
                // e.g. -16 with interval 3000 gives 2984 plus a random 0 to 999.
                this.cooldown = this.cooldown + this.spawnInterval + GameRenderer.random.nextInt(1000);
            }
        }

        // This runs every frame once the steps are used up. Setting lastWaveSent right after makes
        // the end spawns happen once, and it also halts the trickle above.
        if (this.waveIndex >= this.levelData.size) {
            if (!GameScreen.lastWaveSent) {
                // Stage 50 gets one type 5, stage 100 adds a type 4, and multiples of 50 from 150
                // get two type 4. Other multiples of 10 get one type 4 below 50, two type 4 from
                // 60 to 90, type 5 plus type 4 from 110 to 140, and type 5 plus two type 4 above
                // 150. All other stages get nothing extra.
                if (GameState.stage % 50 == 0) {
                    if (GameState.stage == 50) {
                        EventQueue.spawn(5, 8000, -10);
                    } else if (GameState.stage == 100) {
                        EventQueue.spawn(5, 10000, -10);
                        EventQueue.spawn(4, 8000, -10);
                    } else if (GameState.stage >= 150) {
                        EventQueue.spawn(5, 10000, -10);
                        EventQueue.spawn(4, 8000, -10);
                        EventQueue.spawn(4, 8000, -10);
                    }
                } else if (GameState.stage % 10 == 0) {
                    if (GameState.stage >= 50) {
                        if (GameState.stage >= 100) {
                            if (GameState.stage >= 150) {
                                if (GameState.stage > 150) {
                                    EventQueue.spawn(5, 10000, -10);
                                    EventQueue.spawn(4, 8000, -10);
                                    EventQueue.spawn(4, 8000, -10);
                                }
                            } else {
                                EventQueue.spawn(5, 10000, -10);
                                EventQueue.spawn(4, 8000, -10);
                            }
                        } else {
                            EventQueue.spawn(4, 8000, -10);
                            EventQueue.spawn(4, 8000, -10);
                        }
                    } else {
                        EventQueue.spawn(4, 8000, -10);
                    }
                }

                GameScreen.lastWaveSent = true;
            }
        } else {
            // A step fires only when its time in seconds has passed and the previous pattern has
            // finished, so a long pattern delays the later steps.
            if (GameRenderer.getElapsedTime() > this.levelData.steps[this.waveIndex] * 1000 && GameRenderer.getElapsedTime() > this.nextSpawnTime) {
                this.spawnCount = this.levelData.spawnCounts[this.waveIndex];
                // -1 keeps the previous type, and -10 picks a random one using the same stage
                // ceilings as the trickle.
                this.spawnType = this.levelData.spawnTypes[this.waveIndex] != -1 ? this.levelData.spawnTypes[this.waveIndex] : this.spawnType;
                int tier;
                if (this.spawnType == -10) {
                    tier = GameState.stage > 3 ? 1 : 0;
                    if (GameState.stage > 10) {
                        tier = 2;
                    }

                    if (GameState.stage > 20) {
                        tier = 3;
                    }

                    this.spawnType = GameRenderer.random.nextInt(tier + 1);
                }

                // tier is reused here for the pattern length from spawnPattern; nextSpawnTime
                // becomes the step time plus that length, e.g. step 20 and length 4000 give 24000.
                tier = this.scheduler.spawnPattern(0, this.spawnCount, this.spawnType, 0);
                // patternLength below works out to exactly the value spawnPattern returned.
                this.nextSpawnTime = tier + this.levelData.steps[this.waveIndex] * 1000;
                int wave;
                int p;
                int patternLength;
                if (GameState.hardMode && GameState.stage > 30) {
                    // wave counts stages past 30; p is one roll shared by every check of this
                    // step.
                    wave = GameState.stage - 30;
                    p = GameRenderer.random.nextInt(1000);
                    patternLength = this.nextSpawnTime - this.levelData.steps[this.waveIndex] * 1000;
                    if (this.waveIndex == 1) {
                        // Until stage 51, wave - 20 is zero or negative, so the three- and
                        // two-monster branches cannot fire and only the single bonus can; at stage
                        // 60 (wave 30) step 1 has thresholds 11, 30 and 150 out of 1000.
                        if (p < (wave - 20) * 1.1F) {
                            // The flanking pair gets 1000 more delay than the pattern length, and
                            // the middle one gets just the pattern length.
                            EventQueue.spawn(6, patternLength + 1000, 350);
                            EventQueue.spawn(6, patternLength + 1000, 150);
                            EventQueue.spawn(6, patternLength, 250);
                        } else if (p < (wave - 20) * 3) {
                            EventQueue.spawn(6, patternLength, 200);
                            EventQueue.spawn(6, patternLength, 300);
                        } else if (p < wave * 5) {
                            EventQueue.spawn(6, patternLength, 250);
                            this.bonusPending = false;
                        }
                    }

                    if (this.waveIndex == 4) {
                        if (p < (wave - 20) * 1.3F) {
                            EventQueue.spawn(6, patternLength + 1000, 340);
                            EventQueue.spawn(6, patternLength + 1000, 140);
                            EventQueue.spawn(6, patternLength, 240);
                        } else if (p < (wave - 20) * 4) {
                            EventQueue.spawn(6, patternLength, 200);
                            EventQueue.spawn(6, patternLength, 300);
                        } else if (p < 400 + wave * 5 && (this.bonusPending || GameState.stage > 50)) {
                            EventQueue.spawn(6, patternLength, 250);
                            this.bonusPending = false;
                        }
                    }

                    // Skipped on stages divisible by 10.
                    if (this.waveIndex == 7 && GameState.stage % 10 != 0) {
                        if (p < (wave - 20) * 1.2F) {
                            EventQueue.spawn(6, patternLength + 1000, 340);
                            EventQueue.spawn(6, patternLength + 1000, 140);
                            EventQueue.spawn(6, patternLength, 240);
                        } else if (p < (wave - 20) * 3.5F) {
                            EventQueue.spawn(6, patternLength, 200);
                            EventQueue.spawn(6, patternLength, 300);
                        } else if (p < 400 + wave * 5 || this.bonusPending && GameState.stage == 31) {
                            if (this.bonusPending || GameState.stage > 50) {
                                EventQueue.spawn(6, patternLength, 250);
                            }
                        }
                    }
                }

                // Each step runs once; when waveIndex reaches levelData.size, the next update
                // takes the end branch.
                this.waveIndex++;
            }

        }
    }
}
