/*
 * Lists the base body sprites, one per vocation, and chooses a body either from a gender and
 * vocation pair or from a stored sprite id, using MALE_KNIGHT whenever nothing matches.
 */
package com.welnolia.mirage.client.type.appearance;

import com.welnolia.mirage.client.type.Gender;
import com.welnolia.mirage.client.type.Vocation;

public enum BodyAppearance {
    MALE_KNIGHT(1, Gender.NONE, Vocation.KNIGHT),
    MALE_MAGE(2, Gender.NONE, Vocation.MAGE),
    MALE_RANGER(3, Gender.NONE, Vocation.RANGER);

    public int sprite;
    public Gender gender;
    public Vocation vocation;

    BodyAppearance(final int sprite, final Gender gender, final Vocation vocation) {
        this.sprite = sprite;
        this.gender = gender;
        this.vocation = vocation;
    }

    /**
     * Gender.NONE on an entry acts as a wildcard, and every entry has it, so only vocation
     * decides: (FEMALE, MAGE) gives MALE_MAGE, while Vocation.NONE matches nothing and falls
     * through to MALE_KNIGHT.
     */
    public static BodyAppearance defaultBody(final Gender gender, final Vocation vocation) {
        for (final BodyAppearance body : values()) {
            if ((body.gender == gender || body.gender == Gender.NONE) && body.vocation == vocation) {
                return body;
            }
        }

        return MALE_KNIGHT;
    }

    public static BodyAppearance forSprite(final int sprite) {
        for (final BodyAppearance body : values()) {
            if (body.sprite == sprite) {
                return body;
            }
        }

        return MALE_KNIGHT;
    }
}
