/*
 * A checked exception type with no members beyond those that Exception provides.
 */
package app.core;

public final class PlaylistException extends Exception {
}
