package app.core;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;

/**
 * Holds a value that is attached to a data source and bound to a target.
 */
public interface ValueHolder {
    void attach(Resource spec, DataSource source, boolean flag);

    void bind(GlideException target);

    Object getValue();
}
