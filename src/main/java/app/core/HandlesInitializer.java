package app.core;

/**
 * Supplies the holder's lazily created handle map for the given owner.
 */
public final class HandlesInitializer extends FunctionBase implements Callback {
    public final StoreOwner owner;

    public HandlesInitializer(StoreOwner owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final HeaderMap invoke() {
        return androidx.lifecycle.o.e(this.owner);
    }
}
