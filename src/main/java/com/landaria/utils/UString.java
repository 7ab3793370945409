/*
 * String helpers: a log tag made from a class's simple name, and checks for strings that are
 * neither null nor empty.
 */
package com.landaria.utils;

public class UString {

    public static String makeTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static boolean stringExists(String s) {
        return s != null && !s.isEmpty();
    }

    /**
     * Returns true when called with no arguments, and false as soon as one string is null or
     * empty.
     */
    public static boolean stringsExist(String... strings) {
        for (String s : strings) {
            if (!stringExists(s)) return false;
        }
        return true;
    }
}
