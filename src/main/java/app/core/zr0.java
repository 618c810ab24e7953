package app.core;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens a local Uri through subclass hooks: e opens the data and c releases it.
 */
public abstract class zr0 implements up {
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
    public final void f(ck1 priority, up.a callback) {
        try {
                // The result is kept in g so that b can release it later.
                g = e(this.e, f);
                callback.e(g);
        } catch (FileNotFoundException e) {
            if (Log.isLoggable("LocalUriFetcher", Log.DEBUG)) {
                Log.d("LocalUriFetcher", "Failed to open Uri", e);
            }
            callback.c(e);
        }
    }

    /**
     * Errors raised while closing are dropped, so b never throws.
     */
    @Override
    public void b() {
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
    public bq d() {
        return bq.LOCAL;
    }

    public abstract Object e(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException;

    public abstract void c(Object data) throws IOException;
}
