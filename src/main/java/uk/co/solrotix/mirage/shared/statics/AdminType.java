/*
 * Ranks administrative roles in ascending order of privilege, with display names used for lookup.
 */
package uk.co.solrotix.mirage.shared.statics;

import lombok.Getter;

public enum AdminType {

    NORMAL("Normal"),
    COMMUNITY_MODERATOR("Moderator"),
    GAME_MASTER("Game Master"),
    DEVELOPER("Developer");

    public static final AdminType[] forOrdinal = values();
    
    @Getter
    private final String name;

    AdminType(final String name) {
        this.name = name;
    }
    
    public static AdminType forName(final String name) {
        for (final AdminType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        // An unknown or null name falls back to NORMAL rather than null.
        return NORMAL;
    }

    public boolean isModerator() {
        // Depends on declaration order: every constant from COMMUNITY_MODERATOR onward qualifies,
        // so NORMAL is the only false case.
        return this.ordinal() >= COMMUNITY_MODERATOR.ordinal();
    }

}
