/*
 * Runtime class annotation listing entity classes whose table names ViewEntity adds to the list
 * getViewTables returns.
 */
package com.brirolor.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface View {

    Class<?>[] classes();

}
