/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.velravan.baidumap;

public class BDMaplocUtil {
}
