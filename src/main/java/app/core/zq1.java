package app.core;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class zq1 extends CursorAdapter {
    public LayoutInflater o;
    public int n;
    public int m;

    /**
     * Both the f and g layouts start out as the same resource. Subclasses may change n or m later.
     */
    public zq1(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);

        n = layout;
        m = layout;
        o = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Passing the parent with attachToRoot false gives the view the parent's layout params without
     * adding it to the parent.
     */
    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) {
        return o.inflate(n, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent)
    {
        return o.inflate(m, parent, false);
    }
}
