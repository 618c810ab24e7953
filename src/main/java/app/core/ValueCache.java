/*
 * Abstract base whose subclasses return a result from visit. Each instance owns an
 * insertion-ordered map that getEntries returns directly, and NullVisitor is a shared singleton
 * whose visit returns null.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ValueCache {

    public final Map entries = new LinkedHashMap();
    public final Map getEntries() { return this.entries; }

    public interface Visitor {}

    public abstract Object visit(Visitor visitor);

    public static final class NullVisitor extends ValueCache {

        public static final NullVisitor INSTANCE = new NullVisitor();

        @Override
        public final Object visit(Visitor visitor) {
            return null;
        }
    }
}
