/*
 * Names the two ways a weapon is held, one or two hands, each printed as its label.
 */
package app.ability;

import lombok.Getter;

public enum HandGrip {
    ONE_HANDED("One handed"), TWO_HANDED("Two handed"), ;

    public static final HandGrip[] VALUES = values();

    @Getter private final String label;

    HandGrip(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
