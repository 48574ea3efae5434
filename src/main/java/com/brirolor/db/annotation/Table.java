/*
 * Runtime class annotation giving the table name that TableEntity reads when it builds the mapping
 * for an entity class.
 */
package com.brirolor.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

    /**
     * 表名
     *
     * @return tableName
     */
    String name();
}
