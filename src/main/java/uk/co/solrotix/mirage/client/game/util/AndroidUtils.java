package uk.co.solrotix.mirage.client.game.util;

/**
 * Comparison helpers that return -1, 0 or 1, with false ordering before true.
 */
public class AndroidUtils {

	public static int compareBoolean(boolean b1, boolean b2) {
	    // Implemented just like Boolean.compare(...) of Java 7
	    return (b1 == b2 ? 0 : (b1 ? 1 : -1));
    }
    
    public static int compareInteger(int i1, int i2) {
	    // Implemented just like Integer.compare(...) of Java 7
	    return (i1 < i2 ? -1 : (i1 == i2 ? 0 : 1));
    }
}
