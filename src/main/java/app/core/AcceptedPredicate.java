/*
 * Adapts Candidates.isAccepted to a raw Predicate by casting each tested object to Candidate.
 */
package app.core;

import java.util.function.Predicate;

public final class AcceptedPredicate implements Predicate {
    @Override // java.util.function.Predicate
    public final boolean test(Object candidate) {
        return Candidates.isAccepted((Candidate) candidate);
    }
}
