/*
 * Experience curves for character levels and skill levels, as static functions of their arguments
 * with no stored state.
 */
package app.game;

import app.item.type.AttackCategory;
import app.item.type.CharacterClass;

public class GameFormulas {

    /**
     * Experience needed to go from level - 1 to the given level: (L^3 - 6L^2 + 17L - 12) * 50 / 3,
     * truncated. Level 2 gives 100 and level 3 gives 200.
     */
    public static long expForLevel(int level) {
        // The factor is 50/3 as a double and the cast truncates. Level 1 gives 0, since 1 - 6 + 17
        // - 12 = 0, and level 4 gives 24 * 50/3 = 400.
        return (long) ((Math.pow(level, 3) - Math.pow(level, 2) * 6 + (double) level * 17 - 12) * 16.666666666666668);
    }

    /**
     * Experience a skill needs to reach the given level. With n = level - 3, the result is
     * (1.0825^n * n + 1.0825n + 30) * modifier, truncated, where the modifier is the class's
     * factor for that skill. For example, level 11 with modifier 1 gives about 15.08 + 8.66 + 30,
     * so 53.
     */
    public static long xpForSkillLevel(int level, CharacterClass characterClass, AttackCategory category) {
        double n = level - 3;
        float modifier = 1F;

        switch (category) {
            case MELEE:
                modifier = characterClass.hpMultiplier;
                break;
            case DISTANCE:
                modifier = characterClass.manaMultiplier;
                break;
            case MAGIC:
                modifier = characterClass.xpMultiplier;
                break;
            case DEFENCE:
                modifier = characterClass.regenRate;
                break;
        }

        // Below level 3, n is negative: level 2 gives about -0.92 + 28.92, so 27 with modifier 1.
        // Level 3 gives exactly 30 times the modifier.
        return (Double.valueOf((Math.pow(1.0825, n) * n + (1.0825 * n + 30)) * modifier)).longValue();
    }
}
