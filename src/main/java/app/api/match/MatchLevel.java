/*
 * Match strengths declared from none to full, so ordinals increase in that order.
 */
package app.api.match;

public enum MatchLevel {
    NO_MATCH, INCONCLUSIVE, WEAK_MATCH, SOLID_MATCH, FULL_MATCH
}
