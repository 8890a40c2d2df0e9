/*
 * Holds app-wide mutable static values. BASKET_ID and TOP_CAT_HOME start as "0", while PREFS_NAME,
 * U_ID and CITY_NAME start null.
 */
package com.brivevio.mazbox.utils;

public class ParamUtils {
    public static String PREFS_NAME;
    public static String U_ID;
    public static String BASKET_ID = "0";
    public static String TOP_CAT_HOME = "0";
    public static String CITY_NAME = null;
    public static String catId = "";
    public static String productCategory = "";
}
