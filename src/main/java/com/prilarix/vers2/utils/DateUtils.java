/*
 * Converts between epoch milliseconds and date text through shared SimpleDateFormat objects, each
 * made once on first use and reused afterwards. Most use the US locale and GMT, so the same millis
 * give the same day whatever the device zone. getDatePattern supplies the locale-ordered pattern.
 * That pattern is frozen into each formatter when it is created, so a later locale change does not
 * reach it. Parse errors return today's millis from Utils instead of throwing.
 */
package com.prilarix.vers2.utils;

import android.text.format.DateFormat;

import java.util.TimeZone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    private static SimpleDateFormat simpleDateFormatCurrentLocation;
    private static SimpleDateFormat simpleDateFormatCurrentLocationLocal;
    private static SimpleDateFormat simpleDateFormatShort;
    private static SimpleDateFormat simpleDateFormatMonthYear;
    private static SimpleDateFormat simpleDateFormatSubscriptionSaving;

    /**
     * Shares its formatter with getDateFromString, so text from this method parses back to the
     * same day.
     */
    public static String getDateToString(long date)
    {
        if (simpleDateFormatCurrentLocation == null) {
            simpleDateFormatCurrentLocation = new SimpleDateFormat(getDatePattern(false), Locale.US);
            simpleDateFormatCurrentLocation.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
		// The long is boxed and formatted as a Number, e.g. 0 gives 1 January 1970 in the locale
		// pattern.
		return simpleDateFormatCurrentLocation.format(date);
	}
	
	public static long getDateFromString(String value)
	{
		try {
            if (simpleDateFormatCurrentLocation == null) {
                simpleDateFormatCurrentLocation = new SimpleDateFormat(getDatePattern(false), Locale.US);
                simpleDateFormatCurrentLocation.setTimeZone(TimeZone.getTimeZone("GMT"));
            }
			// Text is read as midnight GMT; text that does not match gives today rather than an
			// exception.
			return simpleDateFormatCurrentLocation.parse(value).getTime();
		} catch (ParseException e) {
			return Utils.getTodayInMillis();
		}
	}

    /**
     * Uses its own formatter, created on first call with the device locale and time zone.
     */
    public static String getDateCurrentLocToString(long date)
    {
        if (simpleDateFormatCurrentLocationLocal == null) {
            simpleDateFormatCurrentLocationLocal = new SimpleDateFormat(getDatePattern(false));
        }
        return simpleDateFormatCurrentLocationLocal.format(date);
    }
	
	public static long getDateForSubscriptionSaving(String value)
	{
		try {
			if (simpleDateFormatSubscriptionSaving == null) {
				// Fixed pattern in the device zone and locale, so "05.03.2020" parses to local
				// midnight, unlike the GMT parsers above.
				simpleDateFormatSubscriptionSaving = new SimpleDateFormat("dd.MM.yyyy");
			}
			return simpleDateFormatSubscriptionSaving.parse(value).getTime();
		} catch (ParseException e) {
			return Utils.getTodayInMillis();
		}
	}
	
	public static String getDateToStringShort(long date)
	{
		if (simpleDateFormatShort == null) {
            simpleDateFormatShort = new SimpleDateFormat(getDatePattern(true), Locale.US);
            simpleDateFormatShort.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
		return simpleDateFormatShort.format(date);
	}
	
	public static String getDateToStringMonthYear(long date)
	{
		if (simpleDateFormatMonthYear == null) {
			// Fixed month-year form, e.g. March 2020 gives "03 2020".
			simpleDateFormatMonthYear = new SimpleDateFormat("MM yyyy", Locale.US);
            simpleDateFormatMonthYear.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
		return simpleDateFormatMonthYear.format(date);
	}

    /**
     * The platform reorders the skeleton for the locale. Then, only for patterns starting with
     * "dd", a short result of up to 6 characters gets slashes for dots and dashes, and a
     * 6-character one is cut to 5. For example, "dd.MM." becomes "dd/MM/" and then "dd/MM".
     * Patterns starting any other way come back unchanged.
     */
    public static String getDatePattern(boolean shortFormat) {
        String format = null;

        Locale locale = Locale.getDefault();
        format = DateFormat.getBestDateTimePattern(locale, (shortFormat) ? "dd.MM" : "dd.MM.yyyy");
        if (null == format)
            format = (shortFormat) ? "dd.MM" : "dd.MM.yyyy";


        if(format.startsWith("dd")){
            if(format.length()<=6) // если краткое представление даты
                format = format.replaceAll("\\.", "/").replaceAll("-", "/");

            if(format.length()==6){  //если год 2-х значный (20.16)

                format = format.substring(0, 5);
            }
        }

        return format;
    }

}
