package app.core;

/**
 * Marker interface that adds no members to ExceptionHandler.
 */
public interface ExtendedExceptionHandler extends ExceptionHandler {
}
