package qualifier;

import L9l66.u67e5u67e56LL9l_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Its meta-annotation references TypeBound. It applies to type uses and type parameters, and is
 * kept at runtime.
 */
@u67e5u67e56LL9l_2(TypeBound.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeParamMarker {
}
