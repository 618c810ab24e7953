/*
 * A CursorAdapter that builds row views by inflating layout resources: newView inflates layout and
 * newDropDownView inflates dropDownLayout. Binding the cursor's data to those views is left to
 * subclasses through bindView.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class ResourceCursorAdapter extends CursorAdapter {
    public LayoutInflater inflater;
    /**
     * Public and mutable; a change affects only views inflated afterwards, and rows already made
     * keep their old layout.
     */
    public int layout;
    public int dropDownLayout;

    /**
     * Both the layout and the drop-down layout start out as the same resource. Subclasses may change
     * either later.
     */
    public ResourceCursorAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);

        this.layout = layout;
        this.dropDownLayout = layout;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Passing the parent with attachToRoot false gives the view the parent's layout params without
     * adding it to the parent.
     */
    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) {
        return inflater.inflate(layout, parent, false);
    }

    /**
     * Drop-down rows, as in a Spinner's list, are inflated the same way as newView but from
     * dropDownLayout.
     */
    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent)
    {
        return inflater.inflate(dropDownLayout, parent, false);
    }
}
