/*
 * Type-use and type-parameter marker retained only in source, so it is absent from class files. It
 * is declared a Checker Framework qualifier with no supertypes and also carries Kotlin's
 * Repeatable and MustBeDocumented.
 */
package app.sniff.annotation;

import kotlin.annotation.MustBeDocumented;
import kotlin.annotation.Repeatable;


import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MustBeDocumented
@Repeatable
@org.checkerframework.framework.qual.SubtypeOf({})
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface SourceTypeUse {
}
