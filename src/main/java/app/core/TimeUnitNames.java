package app.core;

/**
 * Seven unit-name lists are passed to the base by position. Each list here holds a single
 * spelling.
 */
public class TimeUnitNames extends RelativeTimeBase {
    public static final String[] unitName1 = {"\u062b\u0627\u0646" + "\u06cc" + "\u0647"};
    public static final String[] unitName2 = {"\u062f\u0642\u06cc\u0642" + "\u0647"};
    public static final String[] unitName3 = {"\u0633\u0627\u0639" + "\u062a"};
    public static final String[] unitName4 = {"\u0631\u0648" + "\u0632"};
    public static final String[] unitName5 = {"\u0647\u0641\u062a" + "\u0647"};
    public static final String[] unitName6 = {"\u0645" + "\u0627\u0647"};
    public static final String[] unitName7 = {"\u0633" + "\u0627\u0644"};
    public static final TimeUnitNames INSTANCE = new TimeUnitNames();

    public TimeUnitNames() {
        // The first argument to the base is a single space.
        super(" ", unitName1, unitName2, unitName3, unitName4, unitName5, unitName6, unitName7);
    }

    public static TimeUnitNames getInstance() {
        return INSTANCE;
    }
}
