/*
 * Holds a global logging flag, false by default; the class is never instantiated.
 */
package wifiauto.onebillion.connect.wifiuser;

public class Constants {

    private Constants() { }

    public static boolean ENABLE_LOGGING;
}
