/*
 * An abstract JSON writer hook with one shared, settable static instance.
 */
package app.core;

import java.io.IOException;

public abstract class ValueSerializer {

    public abstract void write(com.google.gson.stream.JsonWriter writer) throws IOException;

    public static ValueSerializer instance;

}
