package app.core

import android.view.View
import android.view.ViewGroup

/**
 * Same walk as flattenViews, but it yields the receiver first.
 */
fun View.viewTreeFlow(): Sequence<View> = sequence {
    yield(this@viewTreeFlow)

    if (this@viewTreeFlow is ViewGroup) {
        yieldAll(this@viewTreeFlow.flattenViews())
    }
}
