/*
 * Holds DataBase_url, a mutable static path that SplashScreen fills in at startup.
 */
package com.pelvolia.alllang;

public class Constants {
    public static String DataBase_url = "";
}
