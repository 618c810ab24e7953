package app.core;

import java.util.Iterator;
import java.util.Map;

/**
 * Caches one MediaSource for the last RequestConfig seen and builds again only when the config
 * changes.
 */
public final class MediaSourceResolver implements MediaSourceFactory {
  public DataSourceFactory httpDataSourceFactory;
  public DrmSessionManager drmSessionManager;
  public String userAgent;
  public RequestConfig lastRequest;
  public MediaSource cachedSource;
  public final Object lock = new Object();

  @Override
  public MediaSource createMediaSource(MediaRequest request) {
    Checks.checkNotNull(request.properties);
    final RequestConfig requestConfig = request.properties.requestConfig;
    // A request without a config gets MediaSource.EMPTY, and the cache is left as it was.
    if (requestConfig == null) {
        return MediaSource.EMPTY;
    }
    // One lock covers the check and both writes, so lastRequest always matches cachedSource.
    synchronized (lock) {
        if (!ObjectUtils.areEqual(requestConfig, lastRequest)) {
            lastRequest = requestConfig;
            cachedSource = buildMediaSource(requestConfig);
        }
        return (MediaSource) Checks.checkNotNull(cachedSource);
    }
  }

  public final MediaSource buildMediaSource(RequestConfig config) {
    DataSourceFactory factory = httpDataSourceFactory;
    // Without an injected factory, a fresh OkHttp factory with userAgent is made on each build and
    // never stored.
    if (factory == null) {
        factory = new OkHttpFactoryBuilder().setUserAgent(userAgent);
    }
    DownloadRequest request = new DownloadRequest(config.uri == null ? null : config.uri.toString(), config.forceUri, factory);
    Iterator iterator = config.headers.entrySet().iterate();
    while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        request.setHeader((String) entry.getKey(), (String) entry.getValue());
    }
    MediaSourceBuilder builder = new MediaSourceBuilder().setScheme(config.scheme, ProxyConstants.DEFAULT).setMultiSession(config.multiSession).setClearContent(config.clearContent).setTrackTypes(ListUtils.toArray(config.trackTypes));
    if (drmSessionManager != null) {
        builder.setSessionManager(drmSessionManager);
    }
    DefaultMediaSource source = builder.build(request);
    // Mode 0 is applied with the config's key set id after the source is built.
    source.setMode(0, config.getKeySetId());
    return source;
  }
}
