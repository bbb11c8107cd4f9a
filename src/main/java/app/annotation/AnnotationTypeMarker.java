/*
 * Declares a runtime-retained marker that Java allows only on annotation types, and that Javadoc
 * and Kotlin tooling both treat as documented.
 */
package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

import annotation.kt.AllowedTargets;
import annotation.kt.ClassOnlyMarker;

@kotlin.annotation.MustBeDocumented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
@Documented
@AllowedTargets(allowedTargets = {AnnotationTarget.ANNOTATION_CLASS})
@ClassOnlyMarker
public @interface AnnotationTypeMarker {}
