/*
 * Static formulas for character progression: experience needed per level and in total, and skill
 * hits needed per skill level, scaled by the vocation's modifier for that skill.
 */
package uk.co.solrotix.mirage.shared;

import uk.co.solrotix.mirage.shared.statics.SkillType;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class GameFormula
{
    public static long experienceForLevel(int level)
    {
        // A cubic in level times 50/3, truncated. Level 2 gives (8-24+34-12)*16.67 = 100, and
        // level 3 gives 12*16.67 = 200.
        return (long)((Math.pow((double)level, 3) - Math.pow((double)level, 2) * 6 + (double)level * 17 - 12) * 16.666666666666668);
    }

    public static long allExperienceRequiredForLevel(int level)
    {
        long total = 0;

        if (level <= 1)
            return 0;

        // Sums from level 2, so level 3 needs 100 + 200 = 300 in total.
        for(int i = 2; i <= level; i++)
        {
            total += experienceForLevel(i);
        }

        return total;
    }

    public static long hitsForSkillLevel(int level, Vocation vocation, SkillType skillType)
    {
        double n = level - 3;
        float modifier = 1F;

        // A skill type not listed here keeps a modifier of 1.
        switch (skillType)
        {
            case MELEE:
                modifier = vocation.meleeExpModifier;
                break;
            case DISTANCE:
                modifier = vocation.distanceExpModifier;
                break;
            case MAGIC:
                modifier = vocation.magicExpModifier;
                break;
            case DEFENCE:
                modifier = vocation.defenceExpModifier;
                break;
        }

        // Level 11 gives n = 8: 1.0825^8 * 8 ≈ 15.08, plus 8.66 + 30 ≈ 53.74, times the modifier.
        // A modifier of 1 truncates this to 53.
        return (Double.valueOf((Math.pow(1.0825, n) * n + (1.0825 * n + 30)) * modifier)).longValue();
    }

    public static long allHitsRequiredForSkillLevel(int level, Vocation vocation, SkillType skillType)
    {
        long total = 0;

        // Levels 2 to 10 also return 0, because the loop below starts at 11.
        if (level <= 1)
            return 0;

        // all characters start at level 10
        for(int i = 11; i <= level; i++)
        {
            total += hitsForSkillLevel(i, vocation, skillType);
        }

        return total;
    }
}
