/*
 * Converts between ISO-style timestamp strings, Date and Calendar values and display text, and
 * builds date and time picker dialogs that report the chosen moment through a ResultCallback.
 * Parsing uses a GMT-zoned SimpleDateFormat with the ISO pattern. In parseCalendar and
 * reformatDate a failed parse is retried once with a plain "yyyy-MM-dd" pattern before giving up.
 * Display formatting keeps the device's default zone and locale, so parsed instants are shown in
 * local time. The picker path runs through createPicker, which chooses a date dialog, a time
 * dialog, or a date dialog that opens a time dialog on confirm, and then through the apply
 * helpers, which fill a Calendar and invoke the callback.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import callback.ResultCallback;

public class DateTimeUtils {

    /**
     * Uses DateUtils.getRelativeDateTimeString with a one-day minimum resolution and a one-week
     * transition. A moment within the last week reads as a relative day plus a time; an older one
     * reads as an absolute date with an abbreviated month plus a time. String.valueOf turns the
     * returned CharSequence into a String.
     */
    public static String formatRelativeTime(Context context, long beforeTime) {
        return String.valueOf(
                DateUtils.getRelativeDateTimeString(
                        context,
                        beforeTime,
                        DateUtils.DAY_IN_MILLIS,
                        DateUtils.WEEK_IN_MILLIS,
                        DateUtils.FORMAT_ABBREV_MONTH
                )
        );
    }

    public static String formatRelativeCalendar(Context context, Calendar calendar) {
        return formatRelativeTime(context, calendar.getTimeInMillis());
    }

    /**
     * Parses an ISO timestamp and picks the shortest useful display: "HH:mm" when it falls on
     * today, "dd MMM" within the current year, otherwise "dd MMM yyyy". Null or empty input, and
     * text that fails to parse, come back unchanged.
     */
    public static String formatIsoTimeShort(String timeString) {
        if (!TextUtils.isEmpty(timeString)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.getDefault());
            // Only parsing uses GMT. The display formatters below keep the default zone, and
            // isToday and isSameYear also work in local time, so both the chosen pattern and the
            // shown clock time are local.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

            try {
                Date date = formatter.parse(timeString);
                SimpleDateFormat displayFormat;

                boolean isToday = isToday(date.getTime());
                if (isToday) {
                    displayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    timeString = displayFormat.format(date);

                } else {
                    boolean isSameYear = isSameYear(date.getTime());
                    if (isSameYear) {
                        displayFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
                        timeString = displayFormat.format(date);
                    } else {
                        displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                        timeString = displayFormat.format(date);
                    }
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return timeString;
    }

    public static Calendar parseIsoCalendar(String timeString) {
        return parseCalendar(timeString, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
    }

    public static Calendar parseCalendar(String timeString, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            Date date = formatter.parse(timeString);
            // Calendar.getInstance brings the default zone and locale; only the instant comes from
            // the parsed text.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;

        } catch (ParseException e) {
            // On failure the method calls itself once with "yyyy-MM-dd", so a date-only string
            // still parses, to midnight GMT of that day. The recursion stops because the second
            // call already uses that pattern, and a string that fails both attempts returns null.
            if (!TextUtils.equals(pattern, "yyyy-MM-dd")) {
                pattern = "yyyy-MM-dd";
                return parseCalendar(timeString, pattern);
            }

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the dialog without showing it; the caller is responsible for showing it.
     */
    public static Dialog showDatePicker(Context context, Calendar calendar, ResultCallback<Calendar> callback) {
        return createPicker(context, true, false, calendar, callback);
    }

    /**
     * Builds, but does not show, one of three dialogs: date then time when both flags are set,
     * date alone, or time alone. With neither flag it returns null. A null calendar makes the
     * current moment the initial selection. Month values pass through unchanged because Calendar
     * and DatePickerDialog both count months from zero.
     */
    public static Dialog createPicker(Context context, boolean showDate, boolean showTime, Calendar calendar, ResultCallback<Calendar> callback) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        if (showDate && showTime) {
            return new DatePickerDialog(context, (view, year, monthOfYear, dayOfMonth) -> {
                showTimeAfterDate(context, callback, view, year, monthOfYear, dayOfMonth);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        } else if (showDate) {
            return new DatePickerDialog(context, (view, year, monthOfYear, dayOfMonth) -> {
                applyDate(callback, view, year, monthOfYear, dayOfMonth);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        } else if (showTime) {
            // The final true argument puts the time picker in 24-hour view.
            return new TimePickerDialog(context, (view, hourOfDay, minute) -> {
                applyTimeOnly(callback, view, hourOfDay, minute);
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        }

        return null;
    }

    /**
     * Compares the year of the given epoch milliseconds with the current year, both read in the
     * default zone by Time.
     */
    private static boolean isSameYear(long time) {
        Time t = new Time();
        t.set(time);

        int thenYear = t.year;
        t.set(System.currentTimeMillis());

        return (thenYear == t.year);
    }

    /**
     * True only when year, month and day of month all match the current moment, so the same day
     * number in another month or year is not today.
     */
    public static boolean isToday(long time) {
        Time t = new Time();
        t.set(time);

        int thenYear = t.year;
        int thenMonth = t.month;
        int thenMd = t.monthDay;
        t.set(System.currentTimeMillis());

        return (thenYear == t.year) && (thenMonth == t.month) && (thenMd == t.monthDay);
    }

    /**
     * Completes the date-then-time flow. It sets hour and minute on the calendar that already
     * holds the picked date and passes that calendar to the callback. Seconds and milliseconds
     * keep the values they had when the date was picked. Exceptions from the callback are caught
     * and printed so they do not escape the dialog listener.
     */
    private static void applyTime(final Calendar calendar, final ResultCallback<Calendar> callback, TimePicker view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        if (callback != null) {
            try {
                callback.onResult(calendar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs when the date dialog is confirmed in combined mode. The calendar starts as now and only
     * year, month and day are overwritten, so the follow-up time dialog opens at the current hour
     * and minute. The lambda captures this same calendar, so applyTime finishes this object.
     */
    private static void showTimeAfterDate(Context context, ResultCallback<Calendar> callback, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, dayOfMonth);

        Dialog dialog = new TimePickerDialog(context, (view1, hourOfDay, minute) -> {
            applyTime(calendar, callback, view1, hourOfDay, minute);
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

        DialogUtils.showDialogSafely(dialog);
    }

    /**
     * Date-only result: the time-of-day fields stay at the moment of confirmation, not midnight.
     */
    private static void applyDate(ResultCallback<Calendar> callback, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, dayOfMonth);
        if (callback != null) {
            try {
                callback.onResult(calendar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Time-only result: the date stays today, and seconds and milliseconds stay at the moment of
     * confirmation.
     */
    private static void applyTimeOnly(ResultCallback<Calendar> callback, TimePicker view, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        if (callback != null) {
            try {
                callback.onResult(calendar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null calendar gives an empty string instead of an exception. Formatting uses the default
     * zone.
     */
    public static String formatCalendar(Calendar calendar, String format) {
        if (calendar != null) {
            Date date = new Date(calendar.getTimeInMillis());
            return new SimpleDateFormat(format, Locale.getDefault()).format(date);
        }

        return "";
    }

    public static String reformatIsoDate(String dateString, String format) {
        return reformatDate(dateString, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", format);
    }

    /**
     * Parses the string with inputFormat and rewrites it with outputFormat, giving the output in
     * the default zone. On a parse failure it retries once with "yyyy-MM-dd". If that also fails,
     * or the input is null or empty, the input string is returned unchanged.
     */
    public static String reformatDate(String dateString, String inputFormat, String outputFormat) {
        if (!TextUtils.isEmpty(dateString)) {

            SimpleDateFormat formatter = new SimpleDateFormat(inputFormat, Locale.getDefault());
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

            try {
                Date date = formatter.parse(dateString);
                SimpleDateFormat displayFormat = new SimpleDateFormat(outputFormat, Locale.getDefault());
                dateString = displayFormat.format(date);

            } catch (ParseException e) {

                if (!TextUtils.equals(inputFormat, "yyyy-MM-dd")) {
                    inputFormat = "yyyy-MM-dd";
                    return reformatDate(dateString, inputFormat, outputFormat);
                }

                e.printStackTrace();
            }
        }

        return dateString;
    }

    /**
     * The output carries the default zone's offset, because formatDate passes no zone.
     */
    public static String formatIsoCalendar(Calendar calendar) {
        return formatDate(new Date(calendar.getTimeInMillis()), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
    }

    public static String formatIsoDate(Date date) {
        return formatDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
    }

    public static String formatDate(Date date, String outputFormat) {
        return formatDateInZone(date, outputFormat, null);
    }

    /**
     * A null timeZone leaves the formatter on the default zone. DateFormat.format accepts the Long
     * as epoch milliseconds.
     */
    public static String formatDateInZone(Date date, String outputFormat, TimeZone timeZone) {
        SimpleDateFormat displayFormat = new SimpleDateFormat(outputFormat, Locale.getDefault());
        if (timeZone != null) {
            displayFormat.setTimeZone(timeZone);
        }
        return displayFormat.format(Long.valueOf(date.getTime()));
    }

    /**
     * Gives "dd/MM/yyyy" in local time. A date-only input still works through the reformatDate
     * fallback.
     */
    public static String toDisplayDate(String dateString) {
        return reformatDate(dateString, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", "dd/MM/yyyy");
    }

    /**
     * Unlike parseCalendar, this has no date-only retry. Empty input or any parse failure yields
     * the current moment, never null.
     */
    public static Date parseIsoDate(String dateString) {
        if (!TextUtils.isEmpty(dateString)) {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            try {
                return dateFormat.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
                return new Date();
            }

        } else {
            return new Date();
        }
    }

    /**
     * A date-only input parses through the fallback as midnight GMT, so it shows that instant's
     * local clock time.
     */
    public static String toDisplayTime(String dateString) {
        return reformatDate(dateString, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", "HH:mm");
    }

    /**
     * Each of the three show helpers starts from the current moment by passing a null calendar,
     * then hands the built dialog to DialogUtils.showDialogSafely.
     */
    public static void showDatePickerDialog(Context context, ResultCallback<Calendar> callback) {
        Dialog dialog = createPicker(context, true, false, null, callback);
        DialogUtils.showDialogSafely(dialog);
    }

    public static void showDateTimePickerDialog(Context context, ResultCallback<Calendar> callback) {
        Dialog dialog = createPicker(context, true, true, null, callback);
        DialogUtils.showDialogSafely(dialog);
    }

    public static void showTimePickerDialog(Context context, ResultCallback<Calendar> callback) {
        Dialog dialog = createPicker(context, false, true, null, callback);
        DialogUtils.showDialogSafely(dialog);
    }

    /**
     * A string that fails both parse attempts gives a null calendar, and is then returned
     * unchanged.
     */
    public static String formatRelativeIso(Context context, String timeString) {
        Calendar calendar = DateTimeUtils.parseIsoCalendar(timeString);
        return calendar == null ? timeString : DateTimeUtils.formatRelativeCalendar(context, calendar);
    }
}
