/*
 * Stand-in for the maker's framework (com.talrovio.android.framework): where a RequestParams
 * subclass is sent and which ParamsBuilder builds it.
 */
package com.talrovio.android.framework.http.annotation;

import com.talrovio.android.framework.http.app.ParamsBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpRequest {
    String host() default "";

    String path();

    Class<? extends ParamsBuilder> builder() default ParamsBuilder.class;

    String[] signs() default "";

    String[] cacheKeys() default "";
}
