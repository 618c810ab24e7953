// Stand-in for the extractor library's ParsingException.
package org.schabi.newpipe.extractor.exceptions;

public class ParsingException extends ExtractionException {
    /**
     * No cause-taking constructor, unlike the library's ParsingException.
     */
    public ParsingException(String message) {
        super(message);
    }
}
