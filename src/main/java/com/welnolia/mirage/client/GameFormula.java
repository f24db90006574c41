/*
 * Static formulas for per-level experience, cumulative experience, and vocation-weighted counts
 * for attack and defence levels.
 */
package com.welnolia.mirage.client;

import com.welnolia.mirage.client.game.type.Vocation;

public class GameFormula {

    public static final long experienceForLevel(int level) {
        // Level 2 gives 6 / 0.06 = 100 and level 3 gives 12 / 0.06 = 200; the cast truncates.
        return (long) ((1.0 / 0.06) * (Math.pow(level, 3) - 6 * Math.pow(level, 2.0) + 17 * level - 12));
    }

    public static final long allExperienceRequiredForLevel(int level) {
        long req = 0;
        // Starts at 2, so level 3 totals 100 + 200 = 300, and any level below 2 gives 0.
        for (int i = 2; i <= level; i++) {
            req += experienceForLevel(i);
        }
        return req;
    }

    /**
     * Really really BASIC formula
     */
    public static final long hitsForAttackLevel(int level, Vocation vocation) {
        int offsetLevel = level - 3;
        double n = 1.0825;

        return Double.valueOf(((offsetLevel * n + 30) + Math.pow(n, offsetLevel) * offsetLevel) * vocation.attackExpModifier).longValue();
    }

    public static final long hitsForDefenseLevel(int level, Vocation vocation) {
        int offsetLevel = level - 3;
        double n = 1.0825;

        return Double.valueOf(((offsetLevel * n + 30) + Math.pow(n, offsetLevel) * offsetLevel) * vocation.defenseExpModifier).longValue();
    }

}
