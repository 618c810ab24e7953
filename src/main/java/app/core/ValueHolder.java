package app.core;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;

/**
 * Receives the outcome of a Glide load: a ready resource or a load failure.
 */
public interface ValueHolder {
    void onResourceReady(Resource resource, DataSource dataSource, boolean isLoadedFromAlternateCacheKey);

    void onLoadFailed(GlideException e);

    Object getValue();
}
