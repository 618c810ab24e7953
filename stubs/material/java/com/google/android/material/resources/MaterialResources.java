// Stand-in for Material Components' MaterialResources (Material is served on Google's Maven only, not
// reachable here): reads a dimension from styled attributes.
package com.google.android.material.resources;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

public final class MaterialResources {
    private MaterialResources() {
    }

    /**
     * The dimension at index in pixels; a value that points at a theme attribute is read from the
     * theme. defaultValue when neither holds one.
     */
    public static int getDimensionPixelSize(Context context, TypedArray attributes, int index, int defaultValue) {
        TypedValue value = new TypedValue();
        if (!attributes.getValue(index, value) || value.type != TypedValue.TYPE_ATTRIBUTE) {
            return attributes.getDimensionPixelSize(index, defaultValue);
        }
        TypedArray styled = context.getTheme().obtainStyledAttributes(new int[] {value.data});
        int dimension = styled.getDimensionPixelSize(0, defaultValue);
        styled.recycle();
        return dimension;
    }
}
