/*
 * Defines two genders, each with an id and a display name. Lookups by id or by name ignoring case
 * default to MALE.
 */
package com.welnolia.mirage.client.game.type;

public enum Gender {
    MALE(0, "Male"),
    FEMALE(1, "Female");

    public int id;
    public String name;

    private Gender(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static final Gender forId(int id) {
        for (Gender gender : values()) {
            if (gender.id == id) {
                return gender;
            }
        }

        // Any id other than 1, including negative or out-of-range ids, yields MALE.
        return MALE;
    }

    /**
     * "female" and "FEMALE" both give FEMALE. Null or any other text gives MALE.
     */
    public static final Gender forName(String name) {
        for (Gender gender : values()) {
            if (gender.name.equalsIgnoreCase(name)) {
                return gender;
            }
        }

        return MALE;
    }
}
