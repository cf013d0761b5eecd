/*
 * Declares an empty public class with no fields or methods.
 */
package com.galnovex.uap.um.dsl.android;

public class AndroidTranslateHelper {
}
