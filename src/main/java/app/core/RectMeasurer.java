package app.core;

import android.graphics.RectF;

/** Measures a value for a rectangle. */
public interface RectMeasurer {

  /**
   * @param rect The rectangle to measure.
   * @return The measured value.
   */
  float measure(RectF rect);
}
