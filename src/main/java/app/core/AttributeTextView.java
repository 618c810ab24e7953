/*
 * A text view that takes its line height from its text appearance style, both at construction and
 * on every setTextAppearance call, whenever the theme's textAppearanceLineHeightEnabled flag
 * resolves true or is absent. At construction the appearance's value is used only if the view's
 * own attributes and default style set no line height, so an explicit value wins. Line heights are
 * looked up in android:lineHeight first and in the lineHeight attribute second, via
 * readFirstAvailableDimension.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class AttributeTextView extends AppCompatTextView {
  public AttributeTextView(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public AttributeTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    // The overlay wraps the context before super, so getContext and all later theme lookups in
    // this view see the wrapped theme.
    super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
    this.applyLineHeight(attrs, defStyleAttr, 0);
  }

  public static boolean canApplyTextAppearanceLineHeight(final Context context) {
    return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
  }

  public static int resolveStyleResourceId(final Resources.Theme theme, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
    final TypedArray attributes = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
    final int resourceId = attributes.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
    attributes.recycle();
    return resourceId;
  }

  // Returns the pixel size of the first index in the list that has a dimension, or -1.
  public static int readFirstAvailableDimension(final Context context, final TypedArray attributes, int... indices) {
    int i = 0;
    int lineHeight;
    // The condition is tested before each read, so the loop ends right after the first
    // non-negative value. Example: indices {a, b} with a unset and b at 24px reads -1, then 24,
    // and returns 24. Zero counts as found, and an empty list returns -1 without reading anything.
    for (lineHeight = -1; i < indices.length && lineHeight < 0; lineHeight = MaterialResources.getDimensionPixelSize(context, attributes, indices[i], -1), ++i) {}
    return lineHeight;
  }

  public static boolean hasLineHeightAttribute(final Context context, final Resources.Theme theme, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
    final TypedArray attributes = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
    final int lineHeight = readFirstAvailableDimension(context, attributes, R.styleable.MaterialTextView_android_lineHeight, R.styleable.MaterialTextView_lineHeight);
    attributes.recycle();
    return lineHeight != -1;
  }

  public final void applyLineHeightStyle(final Resources.Theme theme, final int resId) {
    final TypedArray attributes = theme.obtainStyledAttributes(resId, R.styleable.MaterialTextAppearance);
    final int lineHeight = readFirstAvailableDimension(this.getContext(), attributes, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
    attributes.recycle();
    // Only a negative result, meaning neither attribute is set, leaves the current line height
    // alone; a zero is applied.
    if (lineHeight >= 0) {
      this.setLineHeight(lineHeight);
    }
  }

  @Override
  public void setTextAppearance(final Context context, final int textAppearance) {
    // Line height is applied after super, so it overrides whatever the appearance set through the
    // base view.
    super.setTextAppearance(context, textAppearance);
    if (canApplyTextAppearanceLineHeight(context)) {
      this.applyLineHeightStyle(context.getTheme(), textAppearance);
    }
  }

  public final void applyLineHeight(final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
    final Context context = this.getContext();
    if (canApplyTextAppearanceLineHeight(context)) {
      final Resources.Theme theme = context.getTheme();
      // An explicit line height in attrs or the default style takes precedence, so the
      // appearance's value is skipped.
      if (!hasLineHeightAttribute(context, theme, attrs, defStyleAttr, defStyleRes)) {
        final int appearanceResId = resolveStyleResourceId(theme, attrs, defStyleAttr, defStyleRes);
        if (appearanceResId != -1) {
          this.applyLineHeightStyle(theme, appearanceResId);
        }
      }
    }
  }
}
