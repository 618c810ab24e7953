/*
 * Pairs a display name with the playlist file it loads; toString returns only the name, so lists
 * and spinners show just the name.
 */
package app.core

/**
 * A playlist the spinner offers: its display name and the file (or "Eksternal" entry) it loads.
 */
data class Playlist(val name: String, val file: String) {
    override fun toString(): String = name
}
