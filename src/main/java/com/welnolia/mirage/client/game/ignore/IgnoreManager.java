/*
 * Keeps an in-memory set of creature ids marked as ignored and answers membership checks against
 * it.
 */
package com.welnolia.mirage.client.game.ignore;

import java.util.HashSet;

public class IgnoreManager {

    private HashSet<Integer> ignoredCreatures = new HashSet<>();

    public void addIgnoredCreature(
        int creatureId
    ) {
        // Adding an id that is already present leaves the set unchanged, and removing an id that
        // is absent does nothing.
        ignoredCreatures.add(creatureId);
    }

    public boolean isIgnored(
        int creatureId
    ) {
        return ignoredCreatures.contains(creatureId);
    }

    public void removeIgnoredCreature(
        int creatureId
    ) {
        ignoredCreatures.remove(creatureId);
    }

    public void clearIgnoredCreatures() {
        ignoredCreatures.clear();
    }
}
