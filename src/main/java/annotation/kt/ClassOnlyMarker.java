/*
 * Element-less runtime meta-annotation restricted to annotation types; AllowedTargets on it names
 * ANNOTATION_CLASS as its sole Kotlin target.
 */
package annotation.kt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE})
@AllowedTargets(allowedTargets = AnnotationTarget.ANNOTATION_CLASS)
public @interface ClassOnlyMarker {
}
