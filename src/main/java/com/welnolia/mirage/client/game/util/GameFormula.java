/*
 * Progression formulas: experience per level, total experience up to a level, and hits needed for
 * attack and defense levels scaled by a vocation modifier.
 */
package com.welnolia.mirage.client.game.util;

import com.welnolia.mirage.client.type.Vocation;

public class GameFormula {

    /*
     * Exp for level N = (100/6)*(N^3-6N^2+17N-12)
     * 
     * Total exp required for level N = sum of exp for levels 2..N
     */

    public final static long experienceForLevel(int level) {
        // Level 2 gives (100/6)*6 = 100, level 3 gives (100/6)*12 = 200, and level 1 gives 0. The
        // cast truncates toward zero.
        return (long) ((100.0 / 6.0) * (Math.pow(level, 3) - (6 * Math.pow(level, 2)) + (17.0 * level) - 12));
    }

    /**
     * Sums the per-level values from 2 up, so level 3 needs 100 + 200 = 300. Levels of 1 or less
     * need 0.
     */
    public final static long allExperienceRequiredForLevel(int level) {
        long expRequired;
        if (level <= 1) {
            expRequired = 0;
        }
        else {
            expRequired = 0;
            for (int i = 2; i <= level; i++) {
                expRequired += experienceForLevel(i);
            }
        }
        return expRequired;
    }

    public final static long hitsForAttackLevel(int level, Vocation vocation) {
        // At level 3 both growth terms vanish, leaving 30 times the modifier. Level 4 gives 1.0825
        // + 1.0825 + 30 = 32.165 times the modifier, truncated by longValue.
        return Double.valueOf((((level - 3) * Math.pow(1.0825, (level - 3))) + ((level - 3) * 1.0825) + 30) * vocation.attackExpModifier)
                .longValue();
    }

    public final static long hitsForDefenseLevel(int level, Vocation vocation) {
        // Uses the same curve as attack, scaled by the vocation's defense modifier instead.
        return Double.valueOf((((level - 3) * Math.pow(1.0825, (level - 3))) + ((level - 3) * 1.0825) + 30) * vocation.defenseExpModifier)
                .longValue();
    }

}
