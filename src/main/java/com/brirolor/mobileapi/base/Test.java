/*
 * Holds a single string constant and has no behavior.
 */
package com.brirolor.mobileapi.base;

public class Test {
    public static final String TEST = "测试是否能够使用";
}
