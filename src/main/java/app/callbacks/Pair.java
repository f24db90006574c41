package app.callbacks;

public class Pair<F, S> {
    /** First object in this {@code Pair}. */
    public final F first;

    /** Second object in this {@code Pair}. */
    public final S second;

    /**
     * Constructs a new {@code Pair} with the given values.
     *
     * @param first the first object in the {@code Pair}
     * @param second the second object in the {@code Pair}
     */
    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Returns whether two {@code Pair} objects are equal. Two {@code Pair} objects are equal if they
     * have equal {@code first} elements and equal {@code second} elements.
     *
     * @param o another object
     * @return {@code true} if the {@code Pair} objects are equal, {@code false} if the object passed
     *         in is not a {@code Pair} or has different elements
     */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null. Generic types are erased, so only the element values
        // decide equality.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair<?, ?>) o;
        // ObjectUtils.equal treats two nulls as equal, and a null against a non-null as unequal.
        return ObjectUtils.equal(p.first, first) && ObjectUtils.equal(p.second, second);
    }

    /**
     * Returns an integer hash code for the {@code Pair}. Two {@code Pair} objects that are equal will
     * have the same hash code, but no guarantees are made otherwise.
     *
     * @return a hash code for the {@code Pair}
     */
    @Override
    public int hashCode() {
        // Null elements count as 0. XOR is symmetric, so Pair(a, b) and Pair(b, a) collide, and
        // any pair with equal elements hashes to 0.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    /**
     * Returns a string representation of this {@code Pair} in the format "Pair{first second}".
     *
     * @return the string representation of this {@code Pair}
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("Pair{")
                .append(first)
                .append(" ")
                .append(second)
                .append("}");
        return result.toString();
    }
}
