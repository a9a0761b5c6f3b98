package app.ui.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the server's dates and counts into Bangla text: "2026-12-15 10:00:00" gives
 * "১৫ ডিসেম্বর ২০২৬" and 12 gives "১২".
 */
public final class DateFormatter {

    public static final DateFormatter INSTANCE = new DateFormatter();
    public static final DateFormatter instance = INSTANCE;
    public static final DateFormatter pattern = INSTANCE;

    private static final Pattern DATE = Pattern.compile("^(\\d{4})-(\\d{2})-(\\d{2})");
    private static final String[] MONTHS = {"জানুয়ারি", "ফেব্রুয়ারি", "মার্চ", "এপ্রিল", "মে", "জুন",
            "জুলাই", "আগস্ট", "সেপ্টেম্বর", "অক্টোবর", "নভেম্বর", "ডিসেম্বর"};

    private DateFormatter() {
    }

    /**
     * Reads the date part of "yyyy-MM-dd HH:mm:ss" or an ISO date; anything else is returned as
     * given, null as "".
     */
    public static String format(DateFormatter formatter, String date, String unused, int mask) {
        if (date == null) {
            return "";
        }
        Matcher m = DATE.matcher(date);
        if (!m.find()) {
            return date;
        }
        int month = Integer.parseInt(m.group(2));
        if (month < 1 || month > 12) {
            return date;
        }
        return formatter.toBangla(String.valueOf(Integer.parseInt(m.group(3)))) + " "
                + MONTHS[month - 1] + " " + formatter.toBangla(m.group(1));
    }

    public static String formatCount$default(DateFormatter formatter, int count, boolean unused, int mask) {
        return formatter.toBangla(String.valueOf(count));
    }

    public String formatViews(String count, boolean unused) {
        return toBangla(count);
    }

    // Replaces the digits 0-9 with the Bengali digits ০-৯.
    private String toBangla(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            builder.append(c >= '0' && c <= '9' ? (char) ('\u09e6' + (c - '0')) : c);
        }
        return builder.toString();
    }
}
