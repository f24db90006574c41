// Stand-in for the annotation ResultIgnorabilityUnspecified that Google Play services
// (play-services-basement) ships in this package; the error_prone_annotations on Maven Central do
// not hold it. It marks a method whose result may or may not be ignored, and has no behaviour.
package com.google.errorprone.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE, ElementType.PACKAGE})
@Retention(RetentionPolicy.CLASS)
public @interface ResultIgnorabilityUnspecified {
}
