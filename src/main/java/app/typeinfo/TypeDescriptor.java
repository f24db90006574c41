package app.typeinfo;

/**
 * Type that may refer to another type.
 */
public abstract class TypeDescriptor
{

    /**
     * Derived solely from getReferencedType: a non-null result means reference type.
     */
    public boolean isReferenceType() {
        return (getReferencedType() != null);

    }

    public abstract TypeDescriptor getReferencedType();

    /**
     * Returns a canonical representation of this type.
     */
    public abstract String toCanonical();
}
