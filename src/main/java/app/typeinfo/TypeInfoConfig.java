package app.typeinfo;

import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;

/**
 * Holds the settings that describe how type information is handled.
 */
public class TypeInfoConfig
{
    /**
     * Leaves defaultImpl null; baseType, inclusion and propertyName also stay null and visible
     * stays false.
     */
    public TypeInfoConfig(Object typeId, TypeIdResolver typeIdResolver) {
        this(typeId, typeIdResolver, null);
    }

    /**
     * Only typeId, defaultImpl and idResolver are set here, and each is stored as given, null
     * included.
     */
    public TypeInfoConfig(Object typeId, TypeIdResolver typeIdResolver,
                          Object defaultImpl)
    {
        this.typeId = typeId;
        this.defaultImpl = defaultImpl;
        idResolver = typeIdResolver;
    }

    /*
    /**********************************************************
    /* Configuration
    /**********************************************************
     */

    /**
     * Identifier for the type.
     */
    public Object typeId;

    /**
     * Optional default implementation; null unless given.
     */
    public Object defaultImpl;

    /**
     * No constructor sets this, so it is null until assigned.
     */
    public Class<?> baseType;

    public TypeIdResolver idResolver;

    /**
     * Where type information is included: as Array wrapper, Object wrapper, or property.
     */
    public InclusionMode inclusion;

    /**
     * Name of property used for including type info.
     */
    public String propertyName;

    /**
     * Whether the type id is visible.
     */
    public boolean visible;

    public enum InclusionMode {
        WRAPPER_ARRAY,
        WRAPPER_OBJECT,

        METADATA_PROPERTY,
        PAYLOAD_PROPERTY,
        PARENT_PROPERTY;


        /**
         * True only for METADATA_PROPERTY and PAYLOAD_PROPERTY; PARENT_PROPERTY and both wrapper
         * modes return false.
         */
        public boolean isPropertyBased() {
            return this == METADATA_PROPERTY || this == PAYLOAD_PROPERTY;
        }
    }
}
