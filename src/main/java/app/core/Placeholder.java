/*
 * Abstract and empty: it declares no members and cannot be instantiated itself.
 */
package app.core;

public abstract class Placeholder {
}
