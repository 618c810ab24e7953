package app.core;

import org.jsoup.helper.Validate;
import org.jsoup.nodes.Element;
import org.jsoup.select.Collector;
import org.jsoup.select.Elements;
import org.jsoup.select.Evaluator;
import org.jsoup.select.QueryParser;

public abstract class TextSources {

    /**
     * IllegalStateException whose message can be built with String.format.
     */
    public static class StateCheckException extends IllegalStateException {
        public StateCheckException(String format, Object... args) {
            super(String.format(format, args));
        }

        public StateCheckException(String message) {
            super(message);
        }
    }

    public static Evaluator parseSource(String query) {
        return QueryParser.parse(query);
    }

    /**
     * Checks the query with Validate.notEmpty before parsing, then uses the same path as
     * create.
     */
    public static Elements createFromString(String query, Element root) {
        Validate.notEmpty(query);
        return create(parseSource(query), root);
    }

    /**
     * Both arguments go through Validate.notNull before any matches are collected.
     */
    public static Elements create(Evaluator evaluator, Element root) {
        Validate.notNull(evaluator);
        Validate.notNull(root);
        return Collector.collect(evaluator, root);
    }
}
