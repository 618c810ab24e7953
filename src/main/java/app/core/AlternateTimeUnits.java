/*
 * Passes one fixed set of unit-name lists to RelativeTimeBase with an empty separator. It also
 * shares a single instance through getInstance, though the public constructor can still build
 * others.
 */
package app.core;

/**
 * Seven unit-name lists are passed to the base by position. secondForms and weekForms give two
 * spellings each.
 */
public class AlternateTimeUnits extends RelativeTimeBase {
    public static final String[] secondForms = {"\u0d38\u0d46\u0d15\u0d4d\u0d15" + "\u0d28\u0d4d\u0d31" + "\u0d4d", "\u0d38\u0d46\u0d15\u0d4d\u0d15" + "\u0d7b\u0d21" + "\u0d4d"};
    public static final String[] minuteForms = {"\u0d2e\u0d3f\u0d28\u0d3f" + "\u0d31\u0d4d\u0d31" + "\u0d4d"};
    public static final String[] hourForms = {"\u0d2e\u0d23\u0d3f\u0d15\u0d4d" + "\u0d15\u0d42" + "\u0d7c"};
    public static final String[] dayForms = {"\u0d26\u0d3f\u0d35" + "\u0d38\u0d02"};
    public static final String[] weekForms = {"\u0d06\u0d34" + "\u0d4d\u0d1a", "\u0d06\u0d34" + "\u0d4d\u200c\u0d1a"};
    public static final String[] monthForms = {"\u0d2e\u0d3e" + "\u0d38\u0d02"};
    public static final String[] yearForms = {"\u0d35" + "\u0d7c\u0d37" + "\u0d02"};
    /**
     * This field is declared after the arrays, so class initialisation has already set them when
     * this constructor passes them to the base. If it were moved above them, the base would
     * receive nulls.
     */
    public static final AlternateTimeUnits INSTANCE = new AlternateTimeUnits();

    public AlternateTimeUnits() {
        // The empty first argument fills the separator slot that TimeUnitNames sets to a single
        // space, so no separator text goes between words here.
        super("", secondForms, minuteForms, hourForms, dayForms, weekForms, monthForms, yearForms);
    }

    public static AlternateTimeUnits getInstance() {
        return INSTANCE;
    }
}
