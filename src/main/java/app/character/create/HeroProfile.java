/*
 * Holds the choices gathered over the creation screens: the name, body type and gender. A new
 * profile starts with an empty name, CharacterClass.NONE and MALE.
 */
package app.character.create;


import app.item.type.Gender;
import app.item.type.CharacterClass;

import createhero.HeroDraft;

public class HeroProfile {

    private String name = "";
    private CharacterClass bodyType = CharacterClass.NONE;
    private Gender gender = Gender.MALE;

    /**
     * Copies every field from an existing HeroDraft, replacing the defaults the field initialisers
     * set.
     */
    public HeroProfile(HeroDraft draft) {
        this();

        name = draft.getName();
        bodyType = draft.getBodyType();
        gender = draft.getGender();
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public CharacterClass getBodyType() {
        return bodyType;
    }

    public void setBodyType(CharacterClass bodyType) {
        this.bodyType = bodyType;
    }


    public void setName(String name) {
        this.name = name;
    }

    public HeroProfile() {}
}
