/*
 * Checked exception that keeps a message and a cause, plus the integers code, row and column, all
 * fixed at construction.
 */
package app.core;

public class FeedException extends Exception {

    public final int code;
    public final int row;
    public final int column;

    public FeedException(Exception cause, String message, int code, int row, int column) {
        super(message, cause);
        this.code = code;
        this.row = row;
        this.column = column;
    }
}
