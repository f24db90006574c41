/*
 * Holds an encoding name as an immutable value object whose equality and hash code depend only on
 * the name.
 */
package app.result;

public final class Encoding {

    private final String name;


    private Encoding(final String name) {
        // Rejecting null here lets equals, hashCode and toString use the name without null checks.
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    public static Encoding of(final String name) {
        return new Encoding(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Encoding)) return false;

        final Encoding that = (Encoding) o;
        return this.name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // The hash is 1000003 XOR the name's hash, so equal names always give equal hashes.
        int h = 1;
        h *= 1000003;
        h ^= name.hashCode();
        return h;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Encoding{" + "name=\"" + name + "\"}";
    }
}
