/*
 * Runtime field annotation mapping a field to a database column by name, with flags marking the
 * primary key and whether it auto-increments.
 */
package com.brirolor.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    /**
     * 列名
     */
    String name();

    /**
     * 映射到属性上，默认为空字符串
     */
    String property() default "";

    boolean isId() default false;

    boolean isAutoIncrement() default false;

}
