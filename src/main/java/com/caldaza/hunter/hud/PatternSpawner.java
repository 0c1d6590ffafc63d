package com.caldaza.hunter.hud;

import com.caldaza.hunter.GameRenderer;

public final class PatternSpawner {
    private EventQueue eventQueue;

    public PatternSpawner(EventQueue eventQueue) {
        this.eventQueue = eventQueue;
    }

    /**
     * Spawns a V: a centre spawn at 260 followed by pairs at 260 ± 50k, each pair 300 later than
     * the last. An even count yields count + 1 spawns. Over 7, the count is split into waves of 7
     * placed 600 apart, so 15 gives 7, 7 and 1, and the method returns 1200 + 1500.
     */
    private int spawnChevron(int count, int type, int delay) {
        int pair = 0;
        if (count >= 8) {
            int wave = 0;
            while (count > 7) {
                this.spawnChevron(7, type, wave * 600);
                count -= 7;
                ++wave;
            }
            this.spawnChevron(count, type, wave * 600);
            return wave * 600 + 1500;
        }
        EventQueue.spawn(type, delay, 260);
        int pairs = count / 2;
        while (pair < pairs) {
            EventQueue.spawn(type, (pair + 1) * 600 / 2 + delay, (pair + 1) * 50 + 260);
            EventQueue.spawn(type, (pair + 1) * 600 / 2 + delay, 260 - (pair + 1) * 50);
            ++pair;
        }
        return 1500;
    }

    /**
     * Like spawnChevron, but every spawn in a wave shares the delay, which forms a column. It
     * returns 600 per wave.
     */
    private int spawnColumn(int count, int type, int delay) {
        int i = 0;
        if (count >= 8) {
            while (count > 7) {
                this.spawnColumn(7, type, i * 600);
                count -= 7;
                ++i;
            }
            this.spawnColumn(count, type, i * 600);
            return i * 600 + 600;
        }
        EventQueue.spawn(type, delay, 260);
        int pairs = count / 2;
        while (i < pairs) {
            EventQueue.spawn(type, delay, (i + 1) * 50 + 260);
            EventQueue.spawn(type, delay, 260 - (i + 1) * 50);
            ++i;
        }
        return 600;
    }

    /**
     * 0 is a random shape among 1–3, and unknown shapes schedule nothing and return 0. type is the
     * monster type of every spawn, and delay is the start delay. The return value is the length of
     * the schedule.
     */
    public final int spawnPattern(int shape, int count, int type, int delay) {
        int row = 0;
        switch (shape) {
            case 0: {
                return this.spawnPattern(GameRenderer.random.nextInt(3) + 1, count, type, delay);
            }
            case 1: {
                // Rows widen with the count: under 6 gives one lane, 6–10 gives 2, 11–15 gives 3,
                // and 16 or more gives 4. The count rounds down to whole rows, so 7 gives 3 rows
                // of 2 = 6.
                if (count >= 6) {
                    if (count >= 11) {
                        if (count >= 16) {
                            while (row < count / 4) {
                                EventQueue.spawn(type, row * 600 + delay, 410);
                                EventQueue.spawn(type, row * 600 + delay, 310);
                                EventQueue.spawn(type, row * 600 + delay, 210);
                                EventQueue.spawn(type, row * 600 + delay, 110);
                                ++row;
                            }
                            return count / 4 * 600;
                        }
                        while (row < count / 3) {
                            EventQueue.spawn(type, row * 600 + delay, 360);
                            EventQueue.spawn(type, row * 600 + delay, 260);
                            EventQueue.spawn(type, row * 600 + delay, 160);
                            ++row;
                        }
                        return count / 3 * 600;
                    }
                    while (row < count / 2) {
                        EventQueue.spawn(type, row * 600 + delay, 310);
                        EventQueue.spawn(type, row * 600 + delay, 210);
                        ++row;
                    }
                    return count / 2 * 600;
                }
                while (row < count) {
                    EventQueue.spawn(type, row * 600 + delay, 260);
                    ++row;
                }
                return count * 600;
            }
            case 2: {
                return this.spawnColumn(count, type, delay);
            }
            case 3: {
                return this.spawnChevron(count, type, delay);
            }
        }
        return 0;
    }
}
