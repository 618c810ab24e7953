package app.core;

/**
 * Adds only a message-only constructor on top of BaseException2.
 */
public class MessageException extends BaseException2 {

    /**
     * Constructs an MessageException
     *
     * @param message a String object containing a message associated with this MessageException
     */
    public MessageException(String message) {
        // The message goes to BaseException2 unchanged, including null.
        super(message);
    }

}
