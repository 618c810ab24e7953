package app.core;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens a local Uri through subclass hooks: e opens the data and c releases it.
 */
public abstract class zr0 implements DataFetcher {
    public final ContentResolver f;
    public final Uri e;

    public Object g;

    public zr0(ContentResolver resolver, Uri uri) {
        this.f = resolver;
        this.e = uri;
    }

    /**
     * Only FileNotFoundException is reported through callback.c. Any other exception propagates to
     * the caller.
     */
    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback callback) {
        try {
                // The result is kept in g so that b can release it later.
                g = e(this.e, f);
                callback.onDataReady(g);
        } catch (FileNotFoundException e) {
            if (Log.isLoggable("LocalUriFetcher", Log.DEBUG)) {
                Log.d("LocalUriFetcher", "Failed to open Uri", e);
            }
            callback.onLoadFailed(e);
        }
    }

    /**
     * Errors raised while closing are dropped, so b never throws.
     */
    @Override
    public void cleanup() {
        Object data = this.g;
        if (data != null) {
            try {
                c(data);
            } catch (IOException e) {
                // failures while closing are ignored
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    public abstract Object e(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException;

    public abstract void c(Object data) throws IOException;
}
