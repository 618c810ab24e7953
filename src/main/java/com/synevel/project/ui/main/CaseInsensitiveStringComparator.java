/*
 * Orders strings ignoring case by lowering both with Locale.ROOT and passing them to
 * Comparables.compareNullable. For example, "ABC" and "abc" both become "abc".
 */
package com.synevel.project.ui.main;

import java.util.Comparator;
import java.util.Locale;

import app.core.Comparables;

public final class CaseInsensitiveStringComparator implements Comparator<String> {
    @Override // java.util.Comparator
    public final int compare(String left, String right) {
        // Locale.ROOT keeps the lowering the same on every device, whatever the user's language
        // setting.
        String leftLower = left.toLowerCase(Locale.ROOT);
        String rightLower = right.toLowerCase(Locale.ROOT);
        return Comparables.compareNullable(leftLower, rightLower);
    }
}
