/*
 * Reads and writes basic attributes of one path through java.io.File and reports itself under the
 * view name "basic". readAttributes first passes the path to a() on its file system's B(). It then
 * collects the modification time, the kind of entry, the length and the hash from the File into a
 * new c. The setter writes back only a last-modified time. The static set holds the nine attribute
 * names this view covers.
 */
package j$.desugar.sun.nio.fs;

import j$.nio.file.Path;
import j$.nio.file.attribute.BasicFileAttributes;
import j$.nio.file.attribute.FileTime;
import j$.util.Objects;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class b implements j$.nio.file.attribute.d {
    public static final Set b;
    public final Path a;

    static {
        String[] names = {"size", "creationTime", "lastAccessTime", "lastModifiedTime", "fileKey", "isDirectory", "isRegularFile", "isSymbolicLink", "isOther"};
        // Reading p.a initializes class p first
        Charset charset = p.a;
        HashSet hashSet = new HashSet();
        for (int i = 0; i < 9; i++) {
            hashSet.add(names[i]);
        }
        b = hashSet;
    }

    public b(Path path) {
        this.a = path;
    }

    @Override // j$.nio.file.attribute.d
    public final BasicFileAttributes readAttributes() throws IOException {
        Path path = this.a;
        path.getFileSystem().B().a(path);
        File file = path.toFile();
        long lastModified = file.lastModified();
        Objects.requireNonNull(TimeUnit.MILLISECONDS, "unit");
        // The same last-modified FileTime fills all three time arguments of c, since java.io.File
        // offers no creation or access time.
        FileTime fileTime = new FileTime(lastModified);
        boolean isFile = file.isFile();
        boolean isDirectory = file.isDirectory();
        boolean isSymbolicLink = false;
        try {
            // Only the parent is canonicalized before the name is re-appended, so a link in the
            // last element changes the canonical form. For example, /d/link pointing to /d/real
            // canonicalizes to /d/real rather than /d/link, which sets isSymbolicLink to true.
            File resolved = file.getParent() == null ? file : new File(file.getParentFile().getCanonicalFile(), file.getName());
            isSymbolicLink = !resolved.getCanonicalFile().equals(resolved.getAbsoluteFile());
        } catch (IOException e) {
        }
        // isOther holds only when the entry is neither a regular file, a directory nor a detected
        // link.
        boolean isOther = (isFile || isDirectory || isSymbolicLink) ? false : true;
        return new c(fileTime, fileTime, fileTime, isFile, isDirectory, isSymbolicLink, isOther, file.length(), file.hashCode());
    }

    @Override // j$.nio.file.attribute.d
    public final void a(FileTime modifiedTime, FileTime accessTime, FileTime creationTime) {
        File file = this.a.toFile();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        Objects.requireNonNull(unit, "unit");
        long millis;
        if (unit != null) {
            millis = modifiedTime.a_4;
        } else {
            millis = unit.convert(modifiedTime.b.a_4, TimeUnit.SECONDS);
            if (millis != Long.MIN_VALUE && millis != Long.MAX_VALUE) {
                long nanosAsMillis = modifiedTime.b.b_3 / 1000000L;
                long sum = millis + nanosAsMillis;
                // Saturate on overflow
                if (((nanosAsMillis ^ sum) & (millis ^ sum)) < 0L) {
                    if (millis < 0L) {
                        millis = Long.MIN_VALUE;
                    } else {
                        millis = Long.MAX_VALUE;
                    }
                } else {
                    millis = sum;
                }
            }
        }
        // Only the modified time is written; the access and creation arguments are not used,
        // because File can set no other time.
        file.setLastModified(millis);
    }

    @Override // j$.nio.file.attribute.d
    public final String name() {
        return "basic";
    }
}
