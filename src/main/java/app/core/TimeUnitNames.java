/*
 * Passes one spelling for each of the seven units to RelativeTimeBase, with a space as separator.
 * It also shares a single instance through getInstance.
 */
package app.core;

public class TimeUnitNames extends RelativeTimeBase {
    public static final String[] secondForms = {"\u062b\u0627\u0646" + "\u06cc" + "\u0647"};
    public static final String[] minuteForms = {"\u062f\u0642\u06cc\u0642" + "\u0647"};
    public static final String[] hourForms = {"\u0633\u0627\u0639" + "\u062a"};
    public static final String[] dayForms = {"\u0631\u0648" + "\u0632"};
    public static final String[] weekForms = {"\u0647\u0641\u062a" + "\u0647"};
    public static final String[] monthForms = {"\u0645" + "\u0627\u0647"};
    public static final String[] yearForms = {"\u0633" + "\u0627\u0644"};
    /**
     * Declared after the arrays, so class initialisation has already set them when the constructor
     * passes them on. Placed above them, the base would receive nulls.
     */
    public static final TimeUnitNames INSTANCE = new TimeUnitNames();

    public TimeUnitNames() {
        // Words are separated by a single space.
        super(" ", secondForms, minuteForms, hourForms, dayForms, weekForms, monthForms, yearForms);
    }

    public static TimeUnitNames getInstance() {
        return INSTANCE;
    }
}
