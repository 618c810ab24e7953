/*
 * Abstract contract that chooses a Presenter per item and lists presenters as an array.
 */
package app.core;

import androidx.leanback.widget.Presenter;

public abstract class PresenterSelector {
    public abstract Presenter getPresenter(Object item);
    public abstract Presenter[] getPresenters();
}
