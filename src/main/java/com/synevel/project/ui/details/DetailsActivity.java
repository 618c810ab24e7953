/*
 * Shows the details screen by inflating its layout and placing a DetailsFragment into the layout's
 * container, but only on first creation. The nested Companion holds no state.
 */
package com.synevel.project.ui.details;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.core.DetailsFragment;
import app.core.LayoutIds;
import app.core.ViewIds;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Activity that hosts the details fragment.
 */
public final class DetailsActivity extends FragmentActivity  {
    public static final Companion Companion = new Companion(null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.details_activity);
        // On recreation the fragment manager restores the existing fragment from saved state, so
        // adding one again here would stack a second copy. commit schedules the transaction to run
        // asynchronously.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(
                    ViewIds.details_fragment, new DetailsFragment())
                    .commit();
       }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }
}
