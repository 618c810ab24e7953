package app.core;

/**
 * Adds only a message-only constructor on top of BaseException.
 */
public class MessageException extends BaseException {

    /**
     * Constructs a MessageException
     *
     * @param message a String object containing a message associated with this MessageException
     */
    public MessageException(String message) {
        // The message goes to BaseException unchanged, including null.
        super(message);
    }

}
