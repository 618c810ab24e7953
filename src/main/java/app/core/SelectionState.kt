/*
 * A single mutable selection shared by reference; null means nothing is selected.
 */
package app.core

/**
 * The sidebar list's selected entry, shared by SidebarController and its adapter.
 */
class SelectionState {
    var selected: String? = null
}
