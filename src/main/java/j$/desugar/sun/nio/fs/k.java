/*
 * Iterates the entries of one directory, which is listed once at construction. Each entry is
 * turned into an n, and only those the filter accepts are returned. The index c marks the next
 * entry to test.
 */
package j$.desugar.sun.nio.fs;

import j$.nio.file.Path;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryIteratorException;
import java.nio.file.DirectoryStream;
import java.util.Iterator;

public final class k implements Iterator {
    public final l d;
    public int c;
    public final File[] b;
    public final DirectoryStream.Filter a;

    public k(l provider, Path path, DirectoryStream.Filter filter) {
        this.d = provider;
        this.c = 0;
        File[] listFiles = path.toFile().listFiles();
        // listFiles returns null for a non-directory or on an I/O error, and that case is treated
        // as an empty listing.
        this.b = listFiles == null ? new File[0] : listFiles;
        this.a = filter;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        // hasNext advances by calling next, so rejected entries are skipped for good and only the
        // accepted one is stepped back to.
        if (next() == null) {
            return false;
        }
        // Step back so the accepted entry is returned again by next()
        this.c--;
        return true;
    }

    @Override // java.util.Iterator
    public final n next() {
        while (true) {
            int index = this.c;
            File[] files = this.b;
            if (index >= files.length) {
                // Returns null when exhausted instead of throwing NoSuchElementException.
                return null;
            }
            this.c = index + 1;
            File file = files[index];
            n entry = new n(this.d.d, file.getPath(), this.d.b_3, this.d.c);
            try {
                if (this.a.accept(entry)) {
                    return entry;
                }
            } catch (IOException e) {
                // An I/O failure in the filter surfaces as the unchecked
                // DirectoryIteratorException.
                throw new DirectoryIteratorException(e);
            }
        }
    }
}
