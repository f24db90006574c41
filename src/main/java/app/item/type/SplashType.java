/*
 * Lists three splash kinds whose toString returns the label, so printing BLOOD shows "Blood".
 */
package app.item.type;

public enum SplashType {
    
    BLOOD("Blood"),
    SLIME("Slime"),
    WATER("Water");
    
    
    /**
     * Cached once, because values() copies the array on every call.
     */
    public static final SplashType[] VALUES = values();
    
    
    private final String label;
    
    SplashType(String label) {
        this.label = label;
    }
    
    @Override public String toString() {
        return label;
    }
}
