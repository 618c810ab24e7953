/*
 * Provides a file system whose paths are n objects built from a path string plus the two strings
 * given to the constructor. getPath joins its parts with '/', and j turns a "glob:" or "regex:"
 * matcher spec into a compiled Pattern wrapped in g. G reports "basic" as the only attribute view,
 * matching the view in b. The file system is always open and cannot be closed, and several other
 * operations throw UnsupportedOperationException.
 */
package j$.desugar.sun.nio.fs;

import j$.nio.file.FileSystem;
import j$.nio.file.Path;
import j$.nio.file.attribute.a0;
import j$.nio.file.e0;
import j$.nio.file.w;

import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class h extends FileSystem {
    public final l c;
    public final String a_4;
    public final String b;

    public h(l provider, String userDir, String rootDir) {
        this.c = provider;
        this.a_4 = userDir;
        this.b = rootDir;
    }

    /**
     * Hands back the l passed to the constructor.
     */
    @Override // j$.nio.file.FileSystem
    public final j$.nio.file.spi.c B() {
        return this.c;
    }

    @Override // j$.nio.file.FileSystem, java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        throw new UnsupportedOperationException();
    }

    @Override // j$.nio.file.FileSystem
    public final String o() {
        return "/";
    }

    @Override // j$.nio.file.FileSystem
    public final Iterable l() {
        return j$.com.android.tools.r8.a.B(new Object[]{new n(this, "/", this.a_4, this.b)});
    }

    @Override // j$.nio.file.FileSystem
    public final Iterable g() {
        throw new UnsupportedOperationException("");
    }

    @Override // j$.nio.file.FileSystem
    public final Path getPath(String first, String[] more) {
        // With no extra parts, first is used as given. Otherwise non-empty parts are appended with
        // '/' between them, so getPath("a", "", "b") gives "a/b" and getPath("", "x") gives "x"
        // with no leading slash.
        if (more.length != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(first);
            for (String part : more) {
                if (!part.isEmpty()) {
                    if (sb.length() > 0) {
                        sb.append('/');
                    }
                    sb.append(part);
                }
            }
            first = sb.toString();
        }
        return new n(this, first, this.a_4, this.b);
    }

    @Override // j$.nio.file.FileSystem
    public final a0 q() {
        throw new UnsupportedOperationException();
    }

    @Override // j$.nio.file.FileSystem
    public final w j(String syntaxAndPattern) {
        // 58 is ':'. A spec with no colon (index -1) or starting with one (index 0), such as
        // ":*.txt", throws IllegalArgumentException.
        int colonIndex = syntaxAndPattern.indexOf(58);
        if (colonIndex <= 0 || colonIndex == syntaxAndPattern.length()) {
            throw new IllegalArgumentException(String.format("Requested <syntax>:<pattern> spliterator(':') position(%d) is out of bound in %s", Integer.valueOf(colonIndex), syntaxAndPattern));
        }
        String syntax = syntaxAndPattern.substring(0, colonIndex);
        String expression = syntaxAndPattern.substring(colonIndex + 1);
        // Glob translation: "*.txt" becomes ^[^/]*\.txt$ and "{a,b}" becomes ^(?:(?:a)|(?:b))$,
        // anchored at both ends.
        if (syntax.equalsIgnoreCase("glob")) {
            // Translate the glob into a regular expression
            StringBuilder sb = new StringBuilder("^");
            boolean inGroup = false;
            int i = 0;
            while (i < expression.length()) {
                int next = i + 1;
                char ch = expression.charAt(i);
                if (ch == '*') {
                    // A double star matches across separators and consumes both characters, while
                    // a single star stays within one name element.
                    if (j$.com.android.tools.r8.a.Q(expression, next) == '*') {
                        sb.append(".*");
                        i += 2;
                        continue;
                    }
                    sb.append("[^/]*");
                } else if (ch == ',') {
                    if (inGroup) {
                        sb.append(")|(?:");
                    } else {
                        sb.append(',');
                    }
                } else if (ch == '/') {
                    sb.append(ch);
                } else if (ch == '?') {
                    sb.append("[^/]");
                } else if (ch == '{') {
                    if (inGroup) {
                        // Only one level of braces is allowed, so "{a,{b}}" throws here.
                        throw new PatternSyntaxException("Cannot nest groups", expression, i);
                    }
                    sb.append("(?:(?:");
                    inGroup = true;
                } else if (ch == '}') {
                    if (inGroup) {
                        sb.append("))");
                        inGroup = false;
                    } else {
                        sb.append('}');
                    }
                } else if (ch == '[') {
                    // Each class is intersected with [^/], so it never matches a separator.
                    sb.append("[[^/]&&[");
                    // In glob, a leading '^' is literal and gets escaped, while a leading '!'
                    // negates the class. A '-' right after the opening, or right after '!', is
                    // taken as a literal.
                    if (j$.com.android.tools.r8.a.Q(expression, next) == '^') {
                        sb.append("\\^");
                        i += 2;
                    } else {
                        if (j$.com.android.tools.r8.a.Q(expression, next) == '!') {
                            sb.append('^');
                            next = i + 2;
                        }
                        if (j$.com.android.tools.r8.a.Q(expression, next) == '-') {
                            sb.append('-');
                            next++;
                        }
                        i = next;
                    }
                    boolean hasRangeStart = false;
                    char rangeStart = 0;
                    while (i < expression.length()) {
                        int afterChar = i + 1;
                        ch = expression.charAt(i);
                        if (ch == ']') {
                            i = afterChar;
                            break;
                        }
                        if (ch == '/') {
                            throw new PatternSyntaxException("Explicit 'name separator' in class", expression, i);
                        }
                        // Backslash, '[' and a '&&' pair are escaped so Java's class syntax does
                        // not read them as nesting or intersection.
                        if (ch == '\\' || ch == '[' || (ch == '&' && j$.com.android.tools.r8.a.Q(expression, afterChar) == '&')) {
                            sb.append('\\');
                        }
                        sb.append(ch);
                        if (ch != '-') {
                            i = afterChar;
                            hasRangeStart = true;
                            rangeStart = ch;
                        } else {
                            if (!hasRangeStart) {
                                throw new PatternSyntaxException("Invalid range", expression, i);
                            }
                            int afterRange = i + 2;
                            ch = j$.com.android.tools.r8.a.Q(expression, afterChar);
                            if (ch == 0 || ch == ']') {
                                i = afterRange;
                                break;
                            }
                            if (ch < rangeStart) {
                                throw new PatternSyntaxException("Invalid range", expression, i - 1);
                            }
                            sb.append(ch);
                            i = afterRange;
                            hasRangeStart = false;
                        }
                    }
                    // Reaching the end of the expression without a closing ']' throws.
                    if (ch != ']') {
                        throw new PatternSyntaxException("Missing ']", expression, i - 1);
                    }
                    sb.append("]]");
                    continue;
                } else if (ch == '\\') {
                    // A backslash escapes the next glob character, re-escaping it for regex only
                    // if it is special in either syntax. A lone trailing backslash throws.
                    if (next == expression.length()) {
                        throw new PatternSyntaxException("No character to escape", expression, i);
                    }
                    char escaped = expression.charAt(next);
                    if ("\\*?[{".indexOf(escaped) != -1 || ".^$+{[]|()".indexOf(escaped) != -1) {
                        sb.append('\\');
                    }
                    sb.append(escaped);
                    i += 2;
                    continue;
                } else {
                    // Regex metacharacters outside classes are escaped so they match literally;
                    // for example, '.' becomes \. in the regex.
                    if (".^$+{[]|()".indexOf(ch) != -1) {
                        sb.append('\\');
                    }
                    sb.append(ch);
                }
                i = next;
            }
            // An unclosed '{' throws only after the whole glob is read.
            if (inGroup) {
                throw new PatternSyntaxException("Missing '}", expression, i - 1);
            }
            sb.append('$');
            expression = sb.toString();
        } else if (!syntax.equalsIgnoreCase("regex")) {
            // Any syntax other than glob or regex throws.
            throw new UnsupportedOperationException(j$.nio.file.j.f("Syntax '", syntax, "' not recognized"));
        }
        // Regex expressions reach this point unchanged and glob ones translated. An invalid regex
        // makes Pattern.compile throw PatternSyntaxException.
        Pattern pattern = Pattern.compile(expression);
        return new g(pattern, 0);
    }

    @Override // j$.nio.file.FileSystem
    public final e0 u() {
        throw new UnsupportedOperationException();
    }

    @Override // j$.nio.file.FileSystem
    public final Set G() {
        // "basic" matches the name reported by b.name().
        return j$.com.android.tools.r8.a.D(new Object[]{"basic"});
    }

    @Override // j$.nio.file.FileSystem
    public final boolean isOpen() {
        // Reports itself as always open, since close() throws instead of closing.
        return true;
    }

    @Override // j$.nio.file.FileSystem
    public final boolean s() {
        return false;
    }
}
