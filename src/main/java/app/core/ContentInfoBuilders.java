/*
 * Creates a ContentInfo.Builder from clip data and a source code, adding no checks of its own.
 */
package app.core;

import android.content.ClipData;
import android.view.ContentInfo;

public abstract class ContentInfoBuilders
{
    public static ContentInfo.Builder newBuilder(final ClipData clipData, final int source) {
        return new ContentInfo.Builder(clipData, source);
    }
}
