/*
 * Single-method predicate that decides whether a given string is accepted.
 */
package util.filter;

public interface StringFilter {
    boolean accepts(String uri);
}
