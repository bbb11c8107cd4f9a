package app.sniff.annotation;

import L9l66.l6_2;
import L9l66.llu67e5L_2;
import L9l66.u67e5u67e56LL9l_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention drops it at compile time, so reflection and runtime code never see it.
 */
@l6_2
@llu67e5L_2
@u67e5u67e56LL9l_2({})
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface SourceTypeUse {
}
