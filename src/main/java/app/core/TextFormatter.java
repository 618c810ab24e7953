package app.core;

import android.content.Context;
import android.widget.TextView;

/**
 * Writes formatted text into a TextView. Instances come from a Builder that createBuilder
 * preconfigures with AppConfig.getConfig().
 */
public abstract class TextFormatter {
    public static Builder createBuilder(Context context) {
        return new DefaultBuilder(context).setConfig(AppConfig.getConfig());
    }

    public static TextFormatter create(Context context) {
        return createBuilder(context).setConfig(AppConfig.getConfig()).build();
    }

    public abstract void applyText(TextView textView, String str);

    public interface Builder {
        Builder setConfig(TextStyle textStyle);

        TextFormatter build();
    }

    public interface Marker {
    }
}
