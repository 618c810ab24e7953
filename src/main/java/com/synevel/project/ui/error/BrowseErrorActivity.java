/*
 * Shows the browse error screen by hosting an ErrorFragment in the error layout's container.
 */
package com.synevel.project.ui.error;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.core.ErrorFragment;
import app.core.LayoutIds;
import app.core.ViewIds;

public final class BrowseErrorActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.error_activity);

        // Runs only on first creation, since a restored fragment already exists. commitNow
        // attaches it before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(ViewIds.error_fragment, new ErrorFragment()).commitNow();
        }
    }
}
