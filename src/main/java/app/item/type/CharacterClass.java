/*
 * Fixed table of playable classes, each row holding a numeric id, display name, speed, level
 * limits, skill ids, colour strings and stat multipliers. fromCode maps a stored id back to its
 * row, and toString gives the name for display.
 */
package app.item.type;

import com.badlogic.gdx.graphics.Color;

public enum CharacterClass {
    /**
     * NONE has id -1 and white for every colour, so fromCode(-1) returns it rather than null.
     */
    NONE(-1, "Everyone", 0, 0, 0, 0, Color.WHITE.toString(), Color.WHITE.toString(), -1, -1, 0, 0, 1, 1, 1, 1, Color.WHITE.toString()),
    /**
     * Arguments follow the constructor order, not the field order: in this row 9 is
     * primarySkillId, 14 secondarySkillId, 1.25f hpMultiplier, 10 manaMultiplier, and the last
     * string is shadeColor.
     */
    KNIGHT(0, "Knight", 3, 1, 5, 1, Color.CYAN.toString(), "#008989", 9, 14, 2, 1, 1.25f, 10, 3075, 0.75f, "#b4b4b4"),
    MAGE(1, "Mage", 1, 3, 5, 1, Color.ORANGE.toString(), "#b47500", 13, -1, 1, 2, 10, 10, 0.8f, 1.5f, "#5f5f5f"),
    RANGER(2, "Ranger", 2, 2, 5, 1, Color.PINK.toString(), "#ae477a", 10, -1, 1, 1, 10, 1, 310, 1, "#07c32f"),
    SHAMAN(3, "Shaman", 1, 3, 5, 1, Color.valueOf("#3ef531").toString(), "#2dbf22", 368, -1, 1, 2, 1.25f, 10, 1, 1.25f, "#d30000"),
    /**
     * ASSASSIN and ROGUE pass identical values apart from id and name.
     */
    ASSASSIN(4, "Assassin", 1, 3, 5, 1, Color.GRAY.toString(), "#2dbf22", 13, -1, 1, 2, 889, 889, 0.8f, 1.2f, "5f5f5f"),
    ROGUE(5, "Rogue", 1, 3, 5, 1, Color.GRAY.toString(), "#2dbf22", 13, -1, 1, 2, 889, 889, 0.8f, 1.2f, "5f5f5f"),
    ;

    public final int classId;
    public final String displayName;
    public final float baseSpeed;
    public final String shadeColor;
    public final String accentColor;
    public final int startLevel;
    public final String nameColor;
    public final int primarySkillId;
    public final int tier;
    public final int maxLevel;
    public final float manaMultiplier;
    public final float hpMultiplier;
    public final int secondarySkillId;
    public final int bonusPoints;
    public final int startingStat;
    public final float xpMultiplier;
    public final float regenRate;

    CharacterClass(int classId, String displayName, float baseSpeed, int tier, int maxLevel, int startLevel, String nameColor,
                   String accentColor, int primarySkillId, int secondarySkillId, int bonusPoints, int startingStat,
                   float hpMultiplier, float manaMultiplier, float xpMultiplier, float regenRate, String shadeColor) {
        this.classId = classId;
        this.displayName = displayName;
        this.baseSpeed = baseSpeed;
        this.tier = tier;
        this.maxLevel = maxLevel;
        this.startLevel = startLevel;
        this.nameColor = nameColor;
        this.accentColor = accentColor;
        this.primarySkillId = primarySkillId;
        this.secondarySkillId = secondarySkillId;
        this.bonusPoints = bonusPoints;
        this.startingStat = startingStat;
        this.hpMultiplier = hpMultiplier;
        this.manaMultiplier = manaMultiplier;
        this.xpMultiplier = xpMultiplier;
        this.regenRate = regenRate;
        this.shadeColor = shadeColor;
    }

    /**
     * Scans the constants in declaration order and returns the first whose classId equals i; an
     * unknown id such as 6 returns null, so callers must check for it.
     */
    public static CharacterClass fromCode(int i) {
        for (CharacterClass t : values()) {
            if (t.classId == i) {
                return t;
            }
        }
        return null;
    }

    /**
     * Returns the name with one leading space, e.g. " Knight".
     */
    @Override
    public String toString() {
        return " " + displayName;
    }
}
