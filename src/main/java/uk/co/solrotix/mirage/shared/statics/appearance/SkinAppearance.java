/*
 * Chooses the skin sprite from the vocation: SHAMAN for shamans and DEFAULT for every other
 * vocation, including null, since the check is a plain equality test.
 */
package uk.co.solrotix.mirage.shared.statics.appearance;

import uk.co.solrotix.mirage.shared.statics.Vocation;

/**
 * Enum to list all possible skin appearances
 */

public enum SkinAppearance {
    DEFAULT(0),
    SHAMAN(122),
    ;

    public final int sprite;

    SkinAppearance(int sprite){
        this.sprite = sprite;
    }

    public static SkinAppearance forVocation(Vocation vocation) {
        if(vocation == Vocation.SHAMAN){
            return SHAMAN;
        }else{
            return DEFAULT;
        }
    }
}
