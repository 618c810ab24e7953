/*
 * Walks a ViewGroup's children, either lazily as a sequence of direct children backed by a
 * removable iterator, or recursively in depth-first pre-order.
 */
package app.core

import android.view.View
import android.view.ViewGroup

fun ViewGroup.asSequence(): Sequence<View> =
    object : Sequence<View> {
        override fun iterator(): Iterator<View> = this@asSequence.childIterator()
    }

fun ViewGroup.flattenViews(): Sequence<View> = sequence {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        yield(child)
        if (child is ViewGroup) yieldAll(child.flattenViews())
    }
}

private fun ViewGroup.childIterator() = object : MutableIterator<View> {
    private var index = 0
    // next returns the child at index and then advances it.
    override fun next() = getChildAt(index++) ?: throw IndexOutOfBoundsException()
    override fun hasNext() = index < childCount
    // Decrementing first removes the view last returned by next, and the following child, now
    // shifted down, is not skipped.
    override fun remove() = removeViewAt(--index)
}
