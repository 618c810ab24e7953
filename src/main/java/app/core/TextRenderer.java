/*
 * Turns markdown text into a Spanned and sets it on a TextView, calling the plugins in list order
 * at every stage. applyText calls renderSpanned, which parses and then renders, and then passes
 * the result to applyToView. Each plugin runs processMarkdown before parsing. beforeRender and
 * afterRender wrap the visitor's walk over the tree, and beforeSetText and afterSetText wrap
 * setText.
 */
package app.core;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.MarkwonVisitor;
import org.commonmark.node.Node;
import org.commonmark.parser.Parser;

public class TextRenderer extends TextFormatter {
    public final TextView.BufferType bufferType;
    public final Parser parser;
    public final Supplier<MarkwonVisitor> visitorFactory;
    public final AppComponents markdownConfig;
    public final List plugins;
    public final boolean showRawOnEmpty;

    public TextRenderer(TextView.BufferType bufferType, TextFormatter.Marker textSetter, Parser parser, Supplier<MarkwonVisitor> visitorFactory, AppComponents markdownConfig, List plugins, boolean showRawOnEmpty) {
        this.bufferType = bufferType;
        this.parser = parser;
        this.visitorFactory = visitorFactory;
        this.markdownConfig = markdownConfig;
        this.plugins = plugins;
        this.showRawOnEmpty = showRawOnEmpty;
    }

    @Override // app.core.TextFormatter
    public void applyText(TextView textView, String text) {
        applyToView(textView, renderSpanned(text));
    }

    public Node parse(String text) {
        Iterator it = this.plugins.iterator();
        while (it.hasNext()) {
            // Each plugin receives the previous plugin's output, so the list order decides which
            // text reaches the parser.
            text = ((MarkwonPlugin) it.next()).processMarkdown(text);
        }
        return this.parser.parse(text);
    }

    public Spanned renderNode(Node node) {
        Iterator it = this.plugins.iterator();
        while (it.hasNext()) {
            ((MarkwonPlugin) it.next()).beforeRender(node);
        }
        // A visitor is taken from the factory on every call. Its builder supplies the spans that
        // are returned once the after-render hooks have run.
        MarkwonVisitor visitor = this.visitorFactory.get();
        node.accept(visitor);
        Iterator it2 = this.plugins.iterator();
        while (it2.hasNext()) {
            ((MarkwonPlugin) it2.next()).afterRender(node, visitor);
        }
        return visitor.builder().spannableStringBuilder();
    }

    public void applyToView(TextView textView, Spanned spanned) {
        Iterator it = this.plugins.iterator();
        while (it.hasNext()) {
            ((MarkwonPlugin) it.next()).beforeSetText(textView, spanned);
        }
        textView.setText(spanned, this.bufferType);
        Iterator it2 = this.plugins.iterator();
        while (it2.hasNext()) {
            ((MarkwonPlugin) it2.next()).afterSetText(textView);
        }
    }

    public Spanned renderSpanned(String text) {
        Spanned rendered = renderNode(parse(text));
        // Falls back to the raw text only when three things hold: rendering produced nothing,
        // showRawOnEmpty is set, and the input was not empty. For example, with showRawOnEmpty
        // true, input "abc" that renders to an empty result yields a plain SpannableStringBuilder
        // holding "abc".
        return (!TextUtils.isEmpty(rendered) || !this.showRawOnEmpty || TextUtils.isEmpty(text)) ? rendered : new SpannableStringBuilder(text);
    }
}
