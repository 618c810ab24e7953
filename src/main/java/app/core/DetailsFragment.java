package app.core;

import androidx.leanback.app.DetailsSupportFragment;

/**
 * The details screen's fragment (DetailsActivity).
 */
public class DetailsFragment extends DetailsSupportFragment {
}
