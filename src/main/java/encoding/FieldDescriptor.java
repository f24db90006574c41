/*
 * Describes a named field together with annotations keyed by their annotation type. Instances are
 * immutable: of() gives an empty property map, while Builder collects annotations and build()
 * copies them into an unmodifiable map. Equality and hashing cover both the name and the
 * properties.
 */
package encoding;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
  public static FieldDescriptor of(String name) {
    return new FieldDescriptor(name, Collections.emptyMap());
  }

  public static Builder builder(String name) {
    return new Builder(name);
  }

  public <T extends Annotation> T getAnnotation(Class<T> annotationType) {
    // The unchecked cast holds because addProperty stores each annotation under its own
    // annotationType(); returns null when no annotation of that type was added.
    return (T) properties.get(annotationType);
  }

  public String name() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FieldDescriptor)) return false;
    FieldDescriptor that = (FieldDescriptor) o;
    return name.equals(that.name) && properties.equals(that.properties);
  }

  @Override
  public int hashCode() {
    return 31 * name.hashCode() + properties.hashCode();
  }

  @Override
  public String toString() {
    return "FieldDescriptor{" + "name=" + name + ", properties=" + properties.values() + '}';
  }
  private final String name;
  private final Map<Class<?>, Object> properties;

  private FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  public static final class Builder {
    Builder(String name) {
      this.name = name;
    }

    public <T extends Annotation> Builder addProperty(T value) {
      if (properties == null) {
        properties = new HashMap<>();
      }
      // Adding a second annotation of the same type replaces the first.
      properties.put(value.annotationType(), value);
      return this;
    }

    public FieldDescriptor build() {
      // Copying the map means addProperty calls made after build() do not change descriptors that
      // were already built.
      return new FieldDescriptor(
          name,
          properties == null
              ? Collections.emptyMap()
              : Collections.unmodifiableMap(new HashMap<>(properties)));
    }
    private Map<Class<?>, Object> properties;

    private final String name;
  }
}
