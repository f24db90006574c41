/*
 * Lists the selectable head sprites: gendered hair styles usable by any vocation, and headgear
 * tied to one or two vocations with a minimum level. defaultHead picks a starting head from gender
 * and vocation, and forSprite turns a stored sprite id back into a constant; both scan values() in
 * declaration order, so the first entry of each gender acts as its default.
 */
package uk.co.solrotix.mirage.shared.statics.appearance;

import java.util.Arrays;
import java.util.List;

import uk.co.solrotix.mirage.shared.statics.Gender;
import uk.co.solrotix.mirage.shared.statics.Vocation;

/**
 * Enum to list all possible head appearances
 */


public enum HeadAppearance {
    MALE_DEFAULT(4, Gender.MALE, Vocation.NONE, 0),
    MALE_ONE(5, Gender.MALE, Vocation.NONE, 0),
    MALE_TWO(6, Gender.MALE, Vocation.NONE, 0),
    MALE_THREE(7, Gender.MALE, Vocation.NONE, 0),
    MALE_FOUR(8, Gender.MALE, Vocation.NONE, 0),
    MALE_FIVE(9, Gender.MALE, Vocation.NONE, 0),
    MALE_SIX(10, Gender.MALE, Vocation.NONE, 0),
    MALE_SEVEN(11, Gender.MALE, Vocation.NONE, 0),
    MALE_EIGHT(13, Gender.MALE, Vocation.NONE, 0),
    MALE_NINE(-1, Gender.MALE, Vocation.NONE, 0),
    FEMALE_DEFAULT(81, Gender.FEMALE, Vocation.NONE, 0),
    FEMALE_ONE(82, Gender.FEMALE, Vocation.NONE, 0),
    FEMALE_TWO(83, Gender.FEMALE, Vocation.NONE, 0),
    FEMALE_THREE(84, Gender.FEMALE, Vocation.NONE, 0),
    FEMALE_FOUR(85, Gender.FEMALE, Vocation.NONE, 0),
    FEMALE_FIVE(86, Gender.FEMALE, Vocation.NONE, 0),
    FEMALE_SIX(87, Gender.FEMALE, Vocation.NONE, 0),
    FEMALE_SEVEN(88, Gender.FEMALE, Vocation.NONE, 0),
    FEMALE_EIGHT(89, Gender.FEMALE, Vocation.NONE, 0),
    FEMALE_NINE(90, Gender.FEMALE, Vocation.NONE, 0),
    KNIGHT_HELMET(37, Gender.NONE, Vocation.KNIGHT, 40),
    MAGE_HOOD(12, Gender.NONE, Vocation.MAGE, 40),
    MAGE_HAT(44, Gender.NONE, Vocation.MAGE, Vocation.SHAMAN, 150),
    RANGER_HAT(43, Gender.NONE, Vocation.RANGER, 40),
    SHAMAN_HAT(124, Gender.NONE, Vocation.SHAMAN, 40),
    PUMPKIN(29, Gender.NONE, Vocation.NONE, 0),
    ;

    public final int sprite;
    public final Gender gender;
    public final List<Vocation> vocations;
    public final int level;

    HeadAppearance(int sprite, Gender gender, Vocation v, int level){
        this.sprite = sprite;
        this.gender = gender;
        this.vocations = Arrays.asList(v);
        this.level = level;
    }

    /**
     * Two-vocation form, used by MAGE_HAT so that either mage or shaman matches a contains check.
     */
    HeadAppearance(int sprite, Gender gender, Vocation v1, Vocation v2, int level){
        this.sprite = sprite;
        this.gender = gender;
        this.vocations = Arrays.asList(v1, v2);
        this.level = level;
    }

    public static HeadAppearance defaultHead(Gender gender, Vocation vocation){
        // Shamans get style seven; any gender other than MALE, including Gender.NONE, gets
        // FEMALE_SEVEN.
        if(vocation == Vocation.SHAMAN){
            return gender == Gender.MALE ? MALE_SEVEN : FEMALE_SEVEN;
        }else{
            // Otherwise the first entry of the same gender with Vocation.NONE wins: MALE_DEFAULT
            // for MALE, FEMALE_DEFAULT for FEMALE, and PUMPKIN for Gender.NONE.
            for(HeadAppearance head : HeadAppearance.values()){
                if(head.gender == gender && head.vocations.contains(Vocation.NONE)){
                    return head;
                }
            }
        }
        return MALE_DEFAULT;
    }

    /**
     * Returns the first entry with that sprite, so -1 resolves to MALE_NINE; an unknown sprite
     * falls back to MALE_DEFAULT.
     */
    public static HeadAppearance forSprite(int sprite) {
        for(HeadAppearance h : HeadAppearance.values()){
            if((h.sprite == sprite) ){
                return h;
            }
        }

        return MALE_DEFAULT;
    }

}
