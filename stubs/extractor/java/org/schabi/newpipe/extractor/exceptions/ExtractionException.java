// Stand-in for the extractor library's ExtractionException.
package org.schabi.newpipe.extractor.exceptions;

public class ExtractionException extends Exception {
    /**
     * Only the message constructor; the library's also accept a cause.
     */
    public ExtractionException(String message) {
        super(message);
    }
}
