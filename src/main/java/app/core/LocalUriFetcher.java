/*
 * Lets Glide load data from a local Uri through a ContentResolver. loadData calls the subclass's
 * loadResource synchronously, hands the result to the callback and keeps it in data. cleanup later
 * passes that same object to the subclass's close. Subclasses decide what kind of object is opened
 * and how it is released.
 */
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
 * Opens a local Uri through subclass hooks: loadResource opens the data and close releases it.
 */
public abstract class LocalUriFetcher implements DataFetcher {
    public final ContentResolver contentResolver;
    public final Uri uri;

    /**
     * Null until a load succeeds; a failed load leaves the previous value in place.
     */
    public Object data;

    public LocalUriFetcher(ContentResolver resolver, Uri uri) {
        this.contentResolver = resolver;
        this.uri = uri;
    }

    /**
     * Only FileNotFoundException is reported through callback.onLoadFailed. Any other exception propagates to
     * the caller.
     */
    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback callback) {
        try {
                // The result is kept in data so that cleanup can release it later.
                data = loadResource(this.uri, contentResolver);
                callback.onDataReady(data);
        } catch (FileNotFoundException e) {
            if (Log.isLoggable("LocalUriFetcher", Log.DEBUG)) {
                Log.d("LocalUriFetcher", "Failed to open Uri", e);
            }
            callback.onLoadFailed(e);
        }
    }

    /**
     * Errors raised while closing are dropped, so cleanup never throws.
     */
    @Override
    public void cleanup() {
        // Read once into a local, so the null check and close use the same object.
        Object data = this.data;
        if (data != null) {
            try {
                close(data);
            } catch (IOException e) {
                // failures while closing are ignored
            }
        }
    }

    /**
     * loadData finishes before it returns, so there is nothing in flight for cancel to stop.
     */
    @Override
    public void cancel() {
    }

    @Override
    public DataSource getDataSource() {
        // Marks results as coming from the device rather than from the network or Glide's caches.
        return DataSource.LOCAL;
    }

    public abstract Object loadResource(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException;

    public abstract void close(Object data) throws IOException;
}
