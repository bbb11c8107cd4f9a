/*
 * Runtime-retained Checker Framework qualifier for type uses and type parameters, with no
 * supertypes, so it heads its own hierarchy. DefaultFor names Void and the upper and lower bound
 * locations, and TypeParamMarker is declared beneath it.
 */
package qualifier;

import kotlin.annotation.Repeatable;


import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeUseLocation;

@Repeatable
@org.checkerframework.framework.qual.DefaultFor(types = Void.class, value = {TypeUseLocation.UPPER_BOUND, TypeUseLocation.LOWER_BOUND})
@org.checkerframework.framework.qual.SubtypeOf({})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
public @interface TypeBound {
}
