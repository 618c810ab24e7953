/*
 * Bundles seven rendering components (theme, drawable loader, syntax highlight, link resolver,
 * image destination processor, image size resolver and spans factory) into one immutable holder.
 * Callers fill the public fields of Builder, then call build with the theme and spans factory.
 * build fills the unset fields with defaults and hands itself to the AppComponents constructor,
 * which copies each field through Builder's static getters. Later writes to the builder don't
 * change an instance already built, since its fields are final copies of the references.
 */
package app.core;

import io.noties.markwon.LinkResolver;
import io.noties.markwon.LinkResolverDef;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.image.AsyncDrawableLoader;
import io.noties.markwon.image.ImageSizeResolver;
import io.noties.markwon.image.ImageSizeResolverDef;
import io.noties.markwon.image.destination.ImageDestinationProcessor;
import io.noties.markwon.syntax.SyntaxHighlight;
import io.noties.markwon.syntax.SyntaxHighlightNoOp;

public class AppComponents {
  public final MarkwonTheme theme;
  public final AsyncDrawableLoader asyncDrawableLoader;
  public final SyntaxHighlight syntaxHighlight;
  public final LinkResolver linkResolver;
  public final ImageDestinationProcessor imageDestinationProcessor;
  public final ImageSizeResolver imageSizeResolver;
  public final MarkwonSpansFactory spansFactory;

  /**
   * Fields are public and mutable, so callers assign the optional components directly before
   * calling build; nothing here guards against changes between builds.
   */
  public static class Builder {
    public MarkwonTheme theme;
    public AsyncDrawableLoader asyncDrawableLoader;
    public SyntaxHighlight syntaxHighlight;
    public LinkResolver linkResolver;
    public ImageDestinationProcessor imageDestinationProcessor;
    public ImageSizeResolver imageSizeResolver;
    public MarkwonSpansFactory spansFactory;

    /**
     * Static getters read a builder's fields; the AppComponents constructor uses them, one per
     * field.
     */
    public static MarkwonTheme getTheme(AppComponents.Builder builder) {
      return builder.theme;
    }

    public static AsyncDrawableLoader getAsyncDrawableLoader(AppComponents.Builder builder) {
      return builder.asyncDrawableLoader;
    }

    public static SyntaxHighlight getSyntaxHighlight(AppComponents.Builder builder) {
      return builder.syntaxHighlight;
    }

    public static LinkResolver getLinkResolver(AppComponents.Builder builder) {
      return builder.linkResolver;
    }

    public static ImageDestinationProcessor getImageDestinationProcessor(AppComponents.Builder builder) {
      return builder.imageDestinationProcessor;
    }

    public static ImageSizeResolver getImageSizeResolver(AppComponents.Builder builder) {
      return builder.imageSizeResolver;
    }

    public static MarkwonSpansFactory getSpansFactory(AppComponents.Builder builder) {
      return builder.spansFactory;
    }

    /**
     * theme and spansFactory are always overwritten by the arguments. The other fields get
     * defaults only when null, so values set before build are kept. The defaults are written into
     * this builder, so building again reuses the same instances.
     */
    public AppComponents build(MarkwonTheme theme, MarkwonSpansFactory spansFactory) {
      // Neither argument is checked for null, so a null theme or spans factory is stored as is in
      // the built instance.
      this.theme = theme;
      this.spansFactory = spansFactory;
      if (this.asyncDrawableLoader == null) {
        this.asyncDrawableLoader = AsyncDrawableLoader.noOp();
      }

      if (this.syntaxHighlight == null) {
        this.syntaxHighlight = new SyntaxHighlightNoOp();
      }

      if (this.linkResolver == null) {
        this.linkResolver = new LinkResolverDef();
      }

      if (this.imageDestinationProcessor == null) {
        this.imageDestinationProcessor = ImageDestinationProcessor.noOp();
      }

      if (this.imageSizeResolver == null) {
        this.imageSizeResolver = new ImageSizeResolverDef();
      }

      // Passing this builder lets the constructor copy every field after all defaults are in
      // place.
      return new AppComponents(this);
    }
  }

  /**
   * Called directly, this constructor skips the defaults that build applies, so any builder field
   * still null stays null here.
   */
  public AppComponents(Builder builder) {
    this.theme = Builder.getTheme(builder);
    this.asyncDrawableLoader = Builder.getAsyncDrawableLoader(builder);
    this.syntaxHighlight = Builder.getSyntaxHighlight(builder);
    this.linkResolver = Builder.getLinkResolver(builder);
    this.imageDestinationProcessor = Builder.getImageDestinationProcessor(builder);
    this.imageSizeResolver = Builder.getImageSizeResolver(builder);
    this.spansFactory = Builder.getSpansFactory(builder);
  }

  /**
   * Only five components have getters; asyncDrawableLoader and imageSizeResolver are read through
   * their public final fields.
   */
  public ImageDestinationProcessor getImageDestinationProcessor() {
    return this.imageDestinationProcessor;
  }

  public LinkResolver getLinkResolver() {
    return this.linkResolver;
  }

  public MarkwonSpansFactory getSpansFactory() {
    return this.spansFactory;
  }

  public SyntaxHighlight getSyntaxHighlight() {
    return this.syntaxHighlight;
  }

  public MarkwonTheme getTheme() {
    return this.theme;
  }
}
