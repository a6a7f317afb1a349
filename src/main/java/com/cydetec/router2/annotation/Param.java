package com.cydetec.router2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the route value (a URI query key or a with(...) key) that a route method's parameter, or a
 * screen's field, is filled from.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface Param {
    String value();

    String desc() default "";
}
