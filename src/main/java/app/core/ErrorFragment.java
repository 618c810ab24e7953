package app.core;

import androidx.leanback.app.ErrorSupportFragment;

/**
 * The browse-error screen's fragment (BrowseErrorActivity).
 */
public class ErrorFragment extends ErrorSupportFragment {
}
