/*
 * Yields the view itself, then all of its descendants in depth-first pre-order.
 */
package app.core

import android.view.View
import android.view.ViewGroup

fun View.allViews(): Sequence<View> = sequence {
    yield(this@allViews)

    if (this@allViews is ViewGroup) {
        yieldAll(this@allViews.flattenViews())
    }
}
