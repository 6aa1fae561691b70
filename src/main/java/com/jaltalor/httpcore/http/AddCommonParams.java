package com.jaltalor.httpcore.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Adds the common parameters and the signature to the request. Variant 0 lets the common values
 * win a key clash, variant 1 the method's own.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AddCommonParams {
    int value() default 0;
}
