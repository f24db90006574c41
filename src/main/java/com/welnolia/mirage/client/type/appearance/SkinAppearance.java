/*
 * Holds the single skin choice, DEFAULT, drawn with sprite 0.
 */
package com.welnolia.mirage.client.type.appearance;

public enum SkinAppearance {
    DEFAULT(0);

    public final int sprite;

    SkinAppearance(final int sprite) {
        this.sprite = sprite;
    }
}
