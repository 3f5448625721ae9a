package com.galdano.sdk.helpers;

import com.galdano.sdk.utils.CLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeHelpers {

    //region Constants

    public static final int SECOND_MILISECONDS = 1000;
    /**
     * 60 * 1000, 60 * 60 * 1000 and 24 * 60 * 60 * 1000 ms. The day value, 86,400,000, still fits
     * in an int.
     */
    public static final int MINUTE_MILISECONDS = 60000;
    public static final int HOUR_MILISECONDS   = 3600000;
    public static final int DAY_MILISECONDS    = 86400000;

    /**
     * In SimpleDateFormat, Z writes and reads an offset like +0100, not a literal "Z" or "+01:00".
     */
    public static final String UNIVERSAL_TIMEZONE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    // Format para añadir a las llamadas de la API
    public static final String WEB_SERVICE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    //Con horas y minutos
    public static final String LONG_FORMAT = "dd-MM-yyyy HH:mm";

    public static final String LONG_NICE_FORMAT = "d MMMM yyyy";
    public static final String SHORT_NICE_FORMAT = "d MMM yyyy";

    //Formato corto
    public static final String SHORT_FORMAT = "dd-MM-yy";

    //Formato normal
    public static final String NORMAL_FORMAT = "dd-MM-yyyy";

    //Formato inverso (yyyy-MM-dd)
    public static final String REVERSE_FORMAT = "yyyy-MM-dd";

    // Formatos para las horas
    public static final String LONG_TIME_FORMAT = "HH:mm:ss.SSS";
    public static final String SHORT_TIME_FORMAT = "HH:mm";


    //endregion

    //region Public Methods

    /**
     * Converts a string from one format to another
     *
     * @param actualdate String with the original format
     * @param actualFormat format of the text
     * @param desiredFormat desired format
     *
     * @return String converted
     **/
    public static String getStringDate(String actualdate, String actualFormat, String desiredFormat) {
        // Returns "" on any failure, including unparsable text, null input or a bad pattern. The
        // error is only logged.
        String fechaStr = "";
        try {
            // Parsing uses the default locale and zone, so month names in the NICE formats follow
            // the device language.
            Date date = (new SimpleDateFormat(actualFormat, Locale.getDefault())).parse(actualdate);
            fechaStr = getStringDate(date, desiredFormat);
        }catch(Exception e){
            CLog.e("Axeso5", e.getMessage());
        }
        return fechaStr;
    }

    /**
     * Converts a Date to string with a certain format
     *
     * @param date Date to convert
     * @param desiredFormat desired format
     *
     * @return String converted
     **/
    public static String getStringDate(Date date, String desiredFormat) {
        String fechaStr = "";
        try {
            // Output is in the device time zone.
            DateFormat df = new  SimpleDateFormat (desiredFormat, Locale.getDefault());
            df.setTimeZone(TimeZone.getDefault());
            fechaStr = df.format(date);
        }catch(Exception e){
            CLog.e("Axeso5", e.getMessage());
        }
        return fechaStr;
    }
    /**
     * Converts a String object with date and a format to milliseconds
     *
     * @param actualdate String with the original format
     * @param actualFormat format of the text
     *
     * @return Long value of miliseconds
     **/
    public static long parseDateToMilliseconds(String actualdate, String actualFormat) {
        // Returns 0 on failure, which cannot be told apart from the epoch.
        long milliseconds = 0;
        try {
            Date date = (new SimpleDateFormat(actualFormat, Locale.getDefault())).parse(actualdate);
            // The text is parsed as local time, then the local offset is added. With an offset of
            // +2 h, the result is 7,200,000 ms later than the parsed instant, so its UTC fields
            // read as the original wall-clock time. The offset is taken at the parsed instant, so
            // daylight saving applies.
            int timeZoneOffset = TimeZone.getDefault().getOffset(date.getTime());
            date.setTime(date.getTime() + timeZoneOffset);
            milliseconds = date.getTime();
        }catch(Exception e){
            CLog.e("Axeso5", e.getMessage());
        }
        return milliseconds;

    }

    /**
     * Converts a String object with date and a format to the Date object
     *
     * @param actualdate String with the original format
     * @param actualFormat format of the text
     *
     * @return Date
     **/
    public static Date parseStringToDate(String actualdate, String actualFormat) {
        // Applies the same offset shift as parseDateToMilliseconds. Returns null only on
        // ParseException; other exceptions, such as from null input, are not caught here.
        Date date;
        try {
            date = (new SimpleDateFormat(actualFormat, Locale.getDefault())).parse(actualdate);
            int timeZoneOffset = TimeZone.getDefault().getOffset(date.getTime());
            date = new Date(date.getTime() + timeZoneOffset);
        }catch(ParseException e){
            CLog.e("Axeso5", e.getMessage());
            date = null;
        }

        return date;

    }

    //endregion
}
