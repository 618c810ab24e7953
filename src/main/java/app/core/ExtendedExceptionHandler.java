package app.core;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Marker interface that adds no members to CoroutineExceptionHandler.
 */
public interface ExtendedExceptionHandler extends CoroutineExceptionHandler {
}
