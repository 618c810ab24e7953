// Stand-in for Material Components' MaterialThemeOverlay (Material is served on Google's Maven only, not
// reachable here): wraps a view's context in the theme overlay its attributes name. Its attributes are
// declared in src/main/res/values/rest_attrs.xml.
package com.google.android.material.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import app.core.R;

public final class MaterialThemeOverlay {
    private MaterialThemeOverlay() {
    }

    /**
     * The context with the materialThemeOverlay theme applied, and the view's android:theme over it;
     * the context itself when no overlay is set or it already has that one.
     */
    public static Context wrap(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.MaterialThemeOverlay, defStyleAttr, defStyleRes);
        int overlay = a.getResourceId(R.styleable.MaterialThemeOverlay_materialThemeOverlay, 0);
        // Material Components reads android:theme from the view's own attributes alone and falls
        // back to app:theme. Here the default style can also supply it, and app:theme is never
        // read.
        int androidTheme = a.getResourceId(R.styleable.MaterialThemeOverlay_android_theme, 0);
        a.recycle();
        if (overlay == 0 || (context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == overlay)) {
            return context;
        }
        Context wrapped = new ContextThemeWrapper(context, overlay);
        if (androidTheme != 0) {
            wrapped.getTheme().applyStyle(androidTheme, true);
        }
        return wrapped;
    }
}
