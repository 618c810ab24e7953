/*
 * Holds one language's relative-time words as public final fields that subclasses fill through the
 * protected constructor. The arrays are stored as given, not copied, so a caller that changes one
 * of them changes it for every reader of the instance.
 */
package app.core;

/**
 * A language's words for relative times: the separator between number and word, then the
 * spellings of each unit from seconds to years.
 */
public abstract class RelativeTimeBase {
    public final String wordSeparator;
    public final String[] seconds;
    public final String[] minutes;
    public final String[] hours;
    public final String[] days;
    public final String[] weeks;
    public final String[] months;
    public final String[] years;

    protected RelativeTimeBase(String wordSeparator, String[] seconds, String[] minutes, String[] hours,
            String[] days, String[] weeks, String[] months, String[] years) {
        this.wordSeparator = wordSeparator;
        this.seconds = seconds;
        this.minutes = minutes;
        this.hours = hours;
        this.days = days;
        this.weeks = weeks;
        this.months = months;
        this.years = years;
    }
}
