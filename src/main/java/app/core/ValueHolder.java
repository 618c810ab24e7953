package app.core;

/**
 * Holds a value that is attached to a data source and bound to a target.
 */
public interface ValueHolder {
    void attach(AttachSpec spec, DataSource source, boolean flag);

    void bind(BindingTarget target);

    Object getValue();
}
