package qualifier;

import L9l66.llu67e5L_2;
import L9l66.u67e5u67e56LL9l_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeUseLocation;

/**
 * Runtime retention keeps it visible to reflection. The targets allow type parameters as well as
 * any type use.
 */
@llu67e5L_2
@L9l66.u67e59l99l9_2(types = Void.class, value = {TypeUseLocation.UPPER_BOUND, TypeUseLocation.LOWER_BOUND})
@u67e5u67e56LL9l_2({})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
public @interface TypeBound {
}
