/*
 * Lists the units a punishment's length can be given in, each with a display name that toString
 * returns.
 */
package app.item.type;

/**
 * Unit of a punishment's length. It travels as its ordinal.
 */
public enum DurationUnit {
    MINUTES("Minutes"),
    HOURS("Hours"),
    DAYS("Days"),
    WEEKS("Weeks"),
    MONTHS("Months"),
    FOREVER("Forever");

    /**
     * Cached copy of values(), so indexing it with a received ordinal turns the ordinal back into
     * a unit.
     */
    public static final DurationUnit[] units = values();

    public final String name;

    DurationUnit(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
