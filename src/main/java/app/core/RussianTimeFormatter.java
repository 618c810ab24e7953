/*
 * Supplies a single-space separator and seven two-entry word-form arrays, ordered seconds through
 * years, to RelativeTimeBase. INSTANCE is one shared formatter that getInstance returns; the
 * public constructor can still make others.
 */
package app.core;

public class RussianTimeFormatter extends RelativeTimeBase {
    public static final String[] secondForms = new String[]{"секунда", "секунди"};
    public static final String[] minuteForms = new String[]{"минута", "минути"};
    public static final String[] hourForms = new String[]{"час", "часа"};
    public static final String[] dayForms = new String[]{"ден", "дена"};
    public static final String[] weekForms = new String[]{"недела", "недели"};
    public static final String[] monthForms = new String[]{"месец", "месеци"};
    public static final String[] yearForms = new String[]{"година", "години"};
    /**
     * Initialized after the arrays above in declaration order, so the constructor receives them
     * already filled rather than null.
     */
    public static final RussianTimeFormatter INSTANCE = new RussianTimeFormatter();

    public static RussianTimeFormatter getInstance() {
        return INSTANCE;
    }

    public RussianTimeFormatter() {
        super(" ", secondForms, minuteForms, hourForms, dayForms, weekForms, monthForms, yearForms);
    }
}
