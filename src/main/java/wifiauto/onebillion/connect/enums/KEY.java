/*
 * String constants naming the keys that the services read from and write to the shared tinyDB
 * store, plus the custom action that the service's broadcast filter listens for. The toggles are
 * read as booleans, and the hour, minute and screen-off delay values as ints.
 */
package wifiauto.onebillion.connect.enums;

public class KEY {

    public static final String SERVICE_INTENT = "wifiauto.onebillion.connect.service.intent";
    public static final String IS_ON = "IS_ON";
    public static final String HOUR_ON = "HOUR_ON";
    public static final String MINUTE_ON = "MINUTE_ON";
    public static final String HOUR_OFF = "HOUR_OFF";
    public static final String MINUTE_OFF = "MINUTE_OFF";
    public static final String TIME_ON = "TIME_ON";
    public static final String TIME_OFF = "TIME_OFF";
    public static final String NETWORK = "NETWORK";
    public static final String IS_INIT_FIRST_RUN = "IS_INIT_FIRST_RUN";
    public static final String SCREEN_ON = "SCREEN_ON";
    public static final String SCREEN_OFF = "SCREEN_OFF";
    public static final String TIME_SCREEN_OFF = "TIME_SCREEN_OFF";
    public static final String CHARGER = "CHARGER";
    public static final String DISCONNECT_CHARGER ="DISCONNECT_CHARGER";

    public static final String[] PERMISSIONS = {

    };
}
