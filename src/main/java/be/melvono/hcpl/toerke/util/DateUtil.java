/*
 * Holds shared day/month/year and 24-hour time patterns; their locale is the device default, read
 * once when the class first loads.
 */
package be.melvono.hcpl.toerke.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats for a ride's date and its time of day. Used on the main thread only.
 */
public class DateUtil {

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());

}
