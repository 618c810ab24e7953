package app.core;

public class AppComponents {
  public final MemoryCache memoryCache;
  public final BitmapPool bitmapPool;
  public final Transcoder imageTranscoder;
  public final FetcherFactory fetcherFactory;
  public final Decoder decoder;
  public final EncodingHandler encodingHandler;
  public final ResizeStrategy scaler;

  public static class Builder {
    public MemoryCache memoryCache;
    public BitmapPool bitmapPool;
    public Transcoder imageTranscoder;
    public FetcherFactory fetcherFactory;
    public Decoder decoder;
    public EncodingHandler encodingHandler;
    public ResizeStrategy scaler;

    public static MemoryCache getMemoryCache(AppComponents.Builder builder) {
      return builder.memoryCache;
    }

    public static BitmapPool getBitmapPool(AppComponents.Builder builder) {
      return builder.bitmapPool;
    }

    public static Transcoder getImageTranscoder(AppComponents.Builder builder) {
      return builder.imageTranscoder;
    }

    public static FetcherFactory getFetcherFactory(AppComponents.Builder builder) {
      return builder.fetcherFactory;
    }

    public static Decoder getDecoder(AppComponents.Builder builder) {
      return builder.decoder;
    }

    public static EncodingHandler getEncodingHandler(AppComponents.Builder builder) {
      return builder.encodingHandler;
    }

    public static ResizeStrategy getScaler(AppComponents.Builder builder) {
      return builder.scaler;
    }

    /**
     * memoryCache and scaler are always overwritten by the arguments. The other fields get
     * defaults only when null, so values set before build are kept. The defaults are written into
     * this builder, so building again reuses the same instances.
     */
    public AppComponents build(MemoryCache memoryCache, ResizeStrategy resizeStrategy) {
      this.memoryCache = memoryCache;
      this.scaler = resizeStrategy;
      if (this.bitmapPool == null) {
        this.bitmapPool = BitmapPool.createDefault();
      }

      if (this.imageTranscoder == null) {
        this.imageTranscoder = new DefaultTranscoder();
      }

      if (this.fetcherFactory == null) {
        this.fetcherFactory = new DefaultFetcherFactory();
      }

      if (this.decoder == null) {
        this.decoder = Decoder.createDefault();
      }

      if (this.encodingHandler == null) {
        this.encodingHandler = new DefaultEncodingHandler();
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

  public Decoder getDecoder() {
    return this.decoder;
  }

  public FetcherFactory getFetcherFactory() {
    return this.fetcherFactory;
  }

  public ResizeStrategy getScaler() {
    return this.scaler;
  }

  public Transcoder getImageTranscoder() {
    return this.imageTranscoder;
  }

  public MemoryCache getMemoryCache() {
    return this.memoryCache;
  }
}
