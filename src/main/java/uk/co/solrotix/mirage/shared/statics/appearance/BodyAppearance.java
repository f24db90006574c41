/*
 * Maps each vocation to its body sprite and offers lookups by gender and vocation or by sprite,
 * both scanning values() in order and falling back to MALE_KNIGHT.
 */
package uk.co.solrotix.mirage.shared.statics.appearance;

import uk.co.solrotix.mirage.shared.statics.Gender;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public enum BodyAppearance {
    MALE_KNIGHT(1, Gender.NONE, Vocation.KNIGHT),
    MALE_MAGE(2, Gender.NONE, Vocation.MAGE),
    MALE_RANGER(3, Gender.NONE, Vocation.RANGER),
    MALE_SHAMAN(123, Gender.NONE, Vocation.SHAMAN);

    public int sprite;
    public Gender gender;
    public Vocation vocation;

    BodyAppearance(int sprite, Gender g, Vocation v){
        this.sprite = sprite;
        this.gender = g;
        this.vocation = v;
    }

    /**
     * Every entry has Gender.NONE, so the gender test always passes and the match rests on
     * vocation alone; a vocation with no entry, such as Vocation.NONE, yields MALE_KNIGHT.
     */
    public static BodyAppearance defaultBody(Gender g, Vocation v){
        for(BodyAppearance b : BodyAppearance.values()){
            if((b.gender == g || b.gender == Gender.NONE) && b.vocation == v){
                return b;
            }
        }
        return MALE_KNIGHT;
    }

    public static BodyAppearance forSprite(int sprite) {
        for(BodyAppearance b : BodyAppearance.values()){
            if((b.sprite == sprite) ){
                return b;
            }
        }

        return MALE_KNIGHT;
    }
}
