package com.synevel.project.ui.main;

import com.synevel.project.data.model.ChannelItem;

import java.util.Comparator;
import java.util.Locale;

import app.core.Comparables;

/**
 * Orders channels by title ignoring case. Locale.ROOT keeps the order the same whatever the device
 * locale is.
 */
public final class ChannelTitleComparator implements Comparator<ChannelItem> {
    @Override // java.util.Comparator
    public final int compare(ChannelItem channelItem, ChannelItem channelItem2) {
        // Titles must not be null, because they are lowercased before they are compared.
        String lowerCase = channelItem.getTitle().toLowerCase(Locale.ROOT);
        String lowerCase2 = channelItem2.getTitle().toLowerCase(Locale.ROOT);
        return Comparables.compareNullable(lowerCase, lowerCase2);
    }
}
