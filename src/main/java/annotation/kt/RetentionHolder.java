/*
 * Runtime meta-annotation for annotation types that carries one Kotlin AnnotationRetention value.
 */
package annotation.kt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE})
@AllowedTargets(allowedTargets = AnnotationTarget.ANNOTATION_CLASS)
public @interface RetentionHolder {

    // Named value, so it can be written as @RetentionHolder(X); when omitted it reads as RUNTIME.
    AnnotationRetention value() default AnnotationRetention.RUNTIME;
}
