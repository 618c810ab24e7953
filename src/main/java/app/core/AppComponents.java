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
  public final MarkwonTheme memoryCache;
  public final AsyncDrawableLoader bitmapPool;
  public final SyntaxHighlight imageTranscoder;
  public final LinkResolver fetcherFactory;
  public final ImageDestinationProcessor decoder;
  public final ImageSizeResolver encodingHandler;
  public final MarkwonSpansFactory scaler;

  public static class Builder {
    public MarkwonTheme memoryCache;
    public AsyncDrawableLoader bitmapPool;
    public SyntaxHighlight imageTranscoder;
    public LinkResolver fetcherFactory;
    public ImageDestinationProcessor decoder;
    public ImageSizeResolver encodingHandler;
    public MarkwonSpansFactory scaler;

    public static MarkwonTheme getMemoryCache(AppComponents.Builder builder) {
      return builder.memoryCache;
    }

    public static AsyncDrawableLoader getBitmapPool(AppComponents.Builder builder) {
      return builder.bitmapPool;
    }

    public static SyntaxHighlight getImageTranscoder(AppComponents.Builder builder) {
      return builder.imageTranscoder;
    }

    public static LinkResolver getFetcherFactory(AppComponents.Builder builder) {
      return builder.fetcherFactory;
    }

    public static ImageDestinationProcessor getDecoder(AppComponents.Builder builder) {
      return builder.decoder;
    }

    public static ImageSizeResolver getEncodingHandler(AppComponents.Builder builder) {
      return builder.encodingHandler;
    }

    public static MarkwonSpansFactory getScaler(AppComponents.Builder builder) {
      return builder.scaler;
    }

    /**
     * memoryCache and scaler are always overwritten by the arguments. The other fields get
     * defaults only when null, so values set before build are kept. The defaults are written into
     * this builder, so building again reuses the same instances.
     */
    public AppComponents build(MarkwonTheme memoryCache, MarkwonSpansFactory resizeStrategy) {
      this.memoryCache = memoryCache;
      this.scaler = resizeStrategy;
      if (this.bitmapPool == null) {
        this.bitmapPool = AsyncDrawableLoader.noOp();
      }

      if (this.imageTranscoder == null) {
        this.imageTranscoder = new SyntaxHighlightNoOp();
      }

      if (this.fetcherFactory == null) {
        this.fetcherFactory = new LinkResolverDef();
      }

      if (this.decoder == null) {
        this.decoder = ImageDestinationProcessor.noOp();
      }

      if (this.encodingHandler == null) {
        this.encodingHandler = new ImageSizeResolverDef();
      }

      return new AppComponents(this);
    }
  }

  /**
   * Copies every field from the builder once; later builder changes do not reach this instance.
   */
  public AppComponents(Builder builder) {
    this.memoryCache = Builder.getMemoryCache(builder);
    this.bitmapPool = Builder.getBitmapPool(builder);
    this.imageTranscoder = Builder.getImageTranscoder(builder);
    this.fetcherFactory = Builder.getFetcherFactory(builder);
    this.decoder = Builder.getDecoder(builder);
    this.encodingHandler = Builder.getEncodingHandler(builder);
    this.scaler = Builder.getScaler(builder);
  }

  public ImageDestinationProcessor getDecoder() {
    return this.decoder;
  }

  public LinkResolver getFetcherFactory() {
    return this.fetcherFactory;
  }

  public MarkwonSpansFactory getScaler() {
    return this.scaler;
  }

  public SyntaxHighlight getImageTranscoder() {
    return this.imageTranscoder;
  }

  public MarkwonTheme getMemoryCache() {
    return this.memoryCache;
  }
}
