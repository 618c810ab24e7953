package app.core;

import android.content.Context;
import android.widget.TextView;

import io.noties.markwon.Markwon;
import io.noties.markwon.Markwon.Builder;
import io.noties.markwon.core.CorePlugin;

/**
 * Writes formatted text into a TextView. Instances come from a Builder that createBuilder
 * preconfigures with CorePlugin.create().
 */
public abstract class TextFormatter {
    public static Builder createBuilder(Context context) {
        return Markwon.builderNoCore(context).usePlugin(CorePlugin.create());
    }

    public static Markwon create(Context context) {
        return createBuilder(context).usePlugin(CorePlugin.create()).build();
    }

    public abstract void applyText(TextView textView, String str);

    public interface Marker {
    }
}
