/*
 * Runtime meta-annotation that may only sit on annotation types and holds an array of Kotlin
 * AnnotationTarget values; it is itself marked with AllowedTargets and ClassOnlyMarker.
 */
package annotation.kt;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE})
@AllowedTargets(allowedTargets = AnnotationTarget.ANNOTATION_CLASS)
@ClassOnlyMarker
public @interface AllowedTargets {

    // Required element with no default, so every use must list its targets explicitly.
    AnnotationTarget[] allowedTargets();
}
