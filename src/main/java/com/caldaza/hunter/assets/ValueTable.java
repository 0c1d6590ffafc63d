/*
 * Holds four parallel static int tables that share one index. Each getter returns the entry at
 * that index and throws ArrayIndexOutOfBoundsException for any index outside 0 to 3.
 */
package com.caldaza.hunter.assets;

public final class ValueTable {
    private static int[] attackPower = new int[]{90, 10, 0, 21};
    private static int[] defense = new int[]{80, 20, 0, 11};
    private static int[] bonusGold = new int[]{0, 700, 0, 0};
    private static int[] cooldown = new int[]{5, 5, 0, 0};

    public static int getCooldown(int index){
        return cooldown[index];
    }

    public static int getDefense(int index) {
        return defense[index];
    }

    public static int getBonusGold(int index) {
        return bonusGold[index];
    }

    public static int getAttackPower(int index) {
        return attackPower[index];
    }
}
