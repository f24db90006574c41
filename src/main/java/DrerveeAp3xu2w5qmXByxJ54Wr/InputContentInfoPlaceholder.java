/*
 * Declares an empty final class with no members or behaviour.
 */
package DrerveeAp3xu2w5qmXByxJ54Wr;

public final class InputContentInfoPlaceholder {}
