/*
 * Static helpers that turn epoch milliseconds into "MM-dd HH:mm:ss.SSS" text and durations into
 * compact strings such as "1d1h1m1s1ms". The date formatter and a string builder are shared
 * statics. Each use locks the shared object, since neither SimpleDateFormat nor StringBuilder is
 * thread-safe.
 */
package app.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class TimeFormatter {
    /**
     * Locale.ROOT keeps the digits and separators the same whatever the device locale is; the
     * default time zone still applies.
     */
    private static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ROOT);
    private static final SimpleDateFormat dateFormatSeconds =
            new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ROOT);
    /**
     * A single builder reused by formatDuration; callers must hold its lock while using it.
     */
    private static final StringBuilder sharedBuilder = new StringBuilder(33);

    public static String formatTimestamp(long timestamp) {
        synchronized (dateFormat) {
            // Negative timestamps are not formatted as dates; for example, -5 comes back as "-5".
            return (timestamp >= 0) ? dateFormat.format(new Date(timestamp)) : Long.toString(timestamp);
        }
    }

    public static String formatDuration(final long duration) {
        synchronized (sharedBuilder) {
            // Clearing the builder first drops any text left by the previous call; toString copies
            // the result before the lock is released.
            sharedBuilder.setLength(0);
            appendDuration(duration, sharedBuilder);
            return sharedBuilder.toString();
        }
    }

    /**
     * @return the value of the builder
     */
    public static StringBuilder appendDuration(long duration, StringBuilder sb) {
        // Appends to sb and returns that same builder. Zero is the only input that yields "0s";
        // otherwise, parts equal to zero are left out, so 3600000 gives "1h".
        if (duration == 0) {
            sb.append("0s");
            return sb;
        }
        // Reserves room for the longest possible output so the appends do not grow the buffer one
        // step at a time.
        sb.ensureCapacity(sb.length() + 27);
        int minValue_flag = 0;
        if (duration < 0) {
            sb.append("-");
            // Negating Long.MIN_VALUE overflows back to itself, so Long.MAX_VALUE stands in for it
            // and the flag corrects the remainder later.
            if (duration != Long.MIN_VALUE) {
                duration = -duration;
            } else {
                duration = Long.MAX_VALUE;
                minValue_flag = 1;
            }
        }
        // Example: 90061001 ms gives 1 day with remainder 3661001, then 1h with 61001 left, then
        // 1m with 1001, then 1s with 1, and finally 1ms, for "1d1h1m1s1ms".
        long days = duration / 86400000L;
        if (days >= 1) {
            sb.append(days);
            sb.append("d");
            duration = duration % 86400000L;
        }
        if (1 == minValue_flag) {
            // remainder of |Long.MIN_VALUE| once the whole days are taken off
            duration = 25975808L;
        }
        long hours = duration / 3600000L;
        if (hours >= 1) {
            sb.append(hours);
            sb.append("h");
            duration = duration % 3600000L;
        }
        long minutes = duration / 60000L;
        if (minutes >= 1) {
            sb.append(minutes);
            sb.append("m");
            duration = duration % 60000L;
        }
        long seconds = duration / 1000L;
        if (seconds >= 1) {
            sb.append(seconds);
            sb.append("s");
            duration = duration % 1000L;
        }
        // Whatever is left under one second is printed in ms; for example, -1500 becomes
        // "-1s500ms".
        if (duration > 0) {
            sb.append(duration);
            sb.append("ms");
        }
        return sb;
    }
}
