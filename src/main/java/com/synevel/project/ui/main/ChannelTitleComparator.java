/*
 * Orders ChannelItem objects by title, ignoring case: both titles are lowered with Locale.ROOT and
 * then compared by Comparables.compareNullable.
 */
package com.synevel.project.ui.main;

import com.synevel.project.data.model.ChannelItem;

import java.util.Comparator;
import java.util.Locale;

import app.core.Comparables;

public final class ChannelTitleComparator implements Comparator<ChannelItem> {
    @Override // java.util.Comparator
    public final int compare(ChannelItem left, ChannelItem right) {
        // Lowering both titles first means "News" and "news" reach compareNullable as the same
        // string.
        String leftTitle = left.getTitle().toLowerCase(Locale.ROOT);
        String rightTitle = right.getTitle().toLowerCase(Locale.ROOT);
        return Comparables.compareNullable(leftTitle, rightTitle);
    }
}
