/*
 * Builds DetailsActivity through the full setup sequence and checks the hosted fragment and its
 * view. It then recreates the activity to confirm the fragment manager restores the fragment
 * instead of adding a second one. Finally it builds BrowseErrorActivity and checks where its error
 * fragment is placed.
 */
package com.synevel.project.ui.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.synevel.project.AppTestRunner;
import com.synevel.project.R;
import com.synevel.project.ui.error.BrowseErrorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.core.DetailsFragment;
import app.core.ErrorFragment;

@RunWith(AppTestRunner.class)
public class DetailsActivityTest {

    @Test
    public void detailsAndErrorScreensHostTheirFragmentsAndKeepThemOnRecreation() {
        ActivityController<DetailsActivity> details = Robolectric.buildActivity(DetailsActivity.class).setup();
        Fragment shown = details.get().getSupportFragmentManager().findFragmentById(R.id.details_fragment);
        assertTrue(shown instanceof DetailsFragment);
        assertNotNull(shown.getView());

        details.recreate();
        Fragment restored = details.get().getSupportFragmentManager().findFragmentById(R.id.details_fragment);
        assertTrue(restored instanceof DetailsFragment);
        // A count of 1 fails if onCreate adds a fresh fragment on recreation without noticing the
        // restored one.
        assertEquals(1, details.get().getSupportFragmentManager().getFragments().size());

        BrowseErrorActivity error = Robolectric.buildActivity(BrowseErrorActivity.class).setup().get();
        Fragment errorShown = error.getSupportFragmentManager().findFragmentById(R.id.error_fragment);
        assertTrue(errorShown instanceof ErrorFragment);
        // The fragment view's parent being the container view shows the fragment was placed into
        // that container, not merely found by its id.
        assertSame(error.findViewById(R.id.error_fragment), errorShown.getView().getParent());
    }
}
