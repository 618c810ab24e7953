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

  public AttributeTextView(final Context context, final AttributeSet set, final int n) {
    // The context is wrapped before super so the base view is built with the resolved style. Line
    // height is applied afterwards because it needs getContext().
    super(MaterialThemeOverlay.wrap(context, set, n, 0), set, n);
    this.applyLineHeight(set, n, 0);
  }

  /**
   * A theme that does not define the flag counts as enabled.
   */
  public static boolean isMaterialThemeEnabled(final Context context) {
    return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
  }

  /**
   * Returns the text appearance resource the attributes point to, or -1 if none is set.
   */
  public static int resolveStyleResourceId(final Resources.Theme theme, final AttributeSet set, final int n, final int n2) {
    final TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(set, R.styleable.MaterialTextView, n, n2);
    final int resourceId = obtainStyledAttributes.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
    obtainStyledAttributes.recycle();
    return resourceId;
  }

  // Returns the first attribute in the list that resolves to a value, or -1.
  public static int resolveFirstAttribute(final Context context, final TypedArray typedArray, int... array) {
    int i = 0;
    int n;
    for (n = -1; i < array.length && n < 0; n = MaterialResources.getDimensionPixelSize(context, typedArray, array[i], -1), ++i) {}
    return n;
  }

  public static boolean hasLineHeightAttribute(final Context context, final Resources.Theme theme, final AttributeSet set, final int n, final int n2) {
    final TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(set, R.styleable.MaterialTextView, n, n2);
    final int first = resolveFirstAttribute(context, obtainStyledAttributes, R.styleable.MaterialTextView_android_lineHeight, R.styleable.MaterialTextView_lineHeight);
    // The TypedArray is recycled right after the read; only the int result is kept.
    obtainStyledAttributes.recycle();
    return first != -1;
  }

  /**
   * Applies the appearance's line height only when it resolves to 0 or more, so an unset value
   * keeps the current one.
   */
  public final void applyLineHeightStyle(final Resources.Theme theme, int firstAttribute) {
    final TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(firstAttribute, R.styleable.MaterialTextAppearance);
    firstAttribute = resolveFirstAttribute(this.getContext(), obtainStyledAttributes, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
    obtainStyledAttributes.recycle();
    if (firstAttribute >= 0) {
      this.setLineHeight(firstAttribute);
    }
  }

  @Override
  public void setTextAppearance(final Context context, final int textAppearance) {
    // Called after super, so the appearance's line height replaces any set earlier.
    super.setTextAppearance(context, textAppearance);
    if (isMaterialThemeEnabled(context)) {
      this.applyLineHeightStyle(context.getTheme(), textAppearance);
    }
  }

  public final void applyLineHeight(final AttributeSet set, final int n, final int n2) {
    final Context context = this.getContext();
    if (isMaterialThemeEnabled(context)) {
      final Resources.Theme theme = context.getTheme();
      // A line height set on the view or its style wins. The text appearance's value is used only
      // when the view has none.
      if (!hasLineHeightAttribute(context, theme, set, n, n2)) {
        final int resolveStyleResourceId = resolveStyleResourceId(theme, set, n, n2);
        if (resolveStyleResourceId != -1) {
          this.applyLineHeightStyle(theme, resolveStyleResourceId);
        }
      }
    }
  }
}
