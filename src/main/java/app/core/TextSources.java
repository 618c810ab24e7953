package app.core;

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

    public static QueryMatcher parseSource(String query) {
        return QuerySyntax.parse(query);
    }

    /**
     * Checks the query with Preconditions.notEmpty before parsing, then uses the same path as
     * create.
     */
    public static MatchList createFromString(String query, SearchRoot writer) {
        Preconditions.notEmpty(query);
        return create(parseSource(query), writer);
    }

    /**
     * Both arguments go through Preconditions.notNull before any matches are collected.
     */
    public static MatchList create(QueryMatcher source, SearchRoot writer) {
        Preconditions.notNull(source);
        Preconditions.notNull(writer);
        return MatchCollector.collect(source, writer);
    }
}
