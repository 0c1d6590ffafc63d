package com.caldaza.hunter.hud;

import com.caldaza.hunter.GameRenderer;

public final class PatternSpawner {
    private EventQueue eventQueue;

    public PatternSpawner(EventQueue eventQueue) {
        this.eventQueue = eventQueue;
    }

    /**
     * Spawns a V: a centre spawn at 260 followed by pairs at 260 ± 50k, each pair 300 later than
     * the last. An even n yields n + 1 spawns. Over 7, the count is split into waves of 7 placed
     * 600 apart, so 15 gives 7, 7 and 1, and the method returns 1200 + 1500.
     */
    private int spawnChevron(int n, int n2, int n3) {
        int n4 = 0;
        if (n >= 8) {
            int n5 = 0;
            while (n > 7) {
                this.spawnChevron(7, n2, n5 * 600);
                n -= 7;
                ++n5;
            }
            this.spawnChevron(n, n2, n5 * 600);
            return n5 * 600 + 1500;
        }
        EventQueue.spawn(n2, n3, 260);
        int n6 = n / 2;
        while (n4 < n6) {
            EventQueue.spawn(n2, (n4 + 1) * 600 / 2 + n3, (n4 + 1) * 50 + 260);
            EventQueue.spawn(n2, (n4 + 1) * 600 / 2 + n3, 260 - (n4 + 1) * 50);
            ++n4;
        }
        return 1500;
    }

    /**
     * Like spawnChevron, but every spawn in a wave shares delay n3, which forms a column. It
     * returns 600 per wave.
     */
    private int spawnColumn(int n, int n2, int n3) {
        int n4 = 0;
        if (n >= 8) {
            while (n > 7) {
                this.spawnColumn(7, n2, n4 * 600);
                n -= 7;
                ++n4;
            }
            this.spawnColumn(n, n2, n4 * 600);
            return n4 * 600 + 600;
        }
        EventQueue.spawn(n2, n3, 260);
        int n5 = n / 2;
        while (n4 < n5) {
            EventQueue.spawn(n2, n3, (n4 + 1) * 50 + 260);
            EventQueue.spawn(n2, n3, 260 - (n4 + 1) * 50);
            ++n4;
        }
        return 600;
    }

    /**
     * n picks the shape: 0 is random among 1–3, and unknown values schedule nothing and return 0.
     * n2 is the count, n3 is passed through as the first schedule argument, and n4 is the start
     * delay. The return value is the length of the schedule.
     */
    public final int spawnPattern(int n, int n2, int n3, int n4) {
        int n5 = 0;
        switch (n) {
            case 0: {
                return this.spawnPattern(GameRenderer.random.nextInt(3) + 1, n2, n3, n4);
            }
            case 1: {
                // Rows widen with the count: under 6 gives one lane, 6–10 gives 2, 11–15 gives 3,
                // and 16 or more gives 4. The count rounds down to whole rows, so 7 gives 3 rows
                // of 2 = 6.
                if (n2 >= 6) {
                    if (n2 >= 11) {
                        if (n2 >= 16) {
                            while (n5 < n2 / 4) {
                                EventQueue.spawn(n3, n5 * 600 + n4, 410);
                                EventQueue.spawn(n3, n5 * 600 + n4, 310);
                                EventQueue.spawn(n3, n5 * 600 + n4, 210);
                                EventQueue.spawn(n3, n5 * 600 + n4, 110);
                                ++n5;
                            }
                            return n2 / 4 * 600;
                        }
                        while (n5 < n2 / 3) {
                            EventQueue.spawn(n3, n5 * 600 + n4, 360);
                            EventQueue.spawn(n3, n5 * 600 + n4, 260);
                            EventQueue.spawn(n3, n5 * 600 + n4, 160);
                            ++n5;
                        }
                        return n2 / 3 * 600;
                    }
                    while (n5 < n2 / 2) {
                        EventQueue.spawn(n3, n5 * 600 + n4, 310);
                        EventQueue.spawn(n3, n5 * 600 + n4, 210);
                        ++n5;
                    }
                    return n2 / 2 * 600;
                }
                while (n5 < n2) {
                    EventQueue.spawn(n3, n5 * 600 + n4, 260);
                    ++n5;
                }
                return n2 * 600;
            }
            case 2: {
                return this.spawnColumn(n2, n3, n4);
            }
            case 3: {
                return this.spawnChevron(n2, n3, n4);
            }
        }
        return 0;
    }
}
