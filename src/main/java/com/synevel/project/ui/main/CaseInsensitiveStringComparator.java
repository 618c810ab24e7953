package com.synevel.project.ui.main;

import java.util.Comparator;
import java.util.Locale;

import app.core.Comparables;

/**
 * Case-insensitive order using Locale.ROOT lowercasing. Both strings must not be null.
 */
public final class CaseInsensitiveStringComparator implements Comparator<String> {
    @Override // java.util.Comparator
    public final int compare(String str, String str2) {
        String lowerCase = str.toLowerCase(Locale.ROOT);
        String lowerCase2 = str2.toLowerCase(Locale.ROOT);
        return Comparables.compareNullable(lowerCase, lowerCase2);
    }
}
