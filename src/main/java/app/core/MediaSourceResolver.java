package app.core;

import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import com.google.common.primitives.Ints;

import java.util.Iterator;
import java.util.Map;

/**
 * Caches one DrmSessionManager for the last DrmConfiguration seen and builds again only when the config
 * changes.
 */
public final class MediaSourceResolver implements DrmSessionManagerProvider {
  public DataSource.Factory httpDataSourceFactory;
  public LoadErrorHandlingPolicy drmSessionManager;
  public String userAgent;
  public MediaItem.DrmConfiguration lastRequest;
  public DrmSessionManager cachedSource;
  public final Object lock = new Object();

  @Override
  public DrmSessionManager get(MediaItem request) {
    Assertions.checkNotNull(request.localConfiguration);
    final MediaItem.DrmConfiguration requestConfig = request.localConfiguration.drmConfiguration;
    // A request without a config gets DrmSessionManager.DRM_UNSUPPORTED, and the cache is left as it was.
    if (requestConfig == null) {
        return DrmSessionManager.DRM_UNSUPPORTED;
    }
    // One lock covers the check and both writes, so lastRequest always matches cachedSource.
    synchronized (lock) {
        if (!Util.areEqual(requestConfig, lastRequest)) {
            lastRequest = requestConfig;
            cachedSource = buildMediaSource(requestConfig);
        }
        return (DrmSessionManager) Assertions.checkNotNull(cachedSource);
    }
  }

  public final DrmSessionManager buildMediaSource(MediaItem.DrmConfiguration config) {
    DataSource.Factory factory = httpDataSourceFactory;
    // Without an injected factory, a fresh DefaultHttpDataSource factory with userAgent is made on each build and
    // never stored.
    if (factory == null) {
        factory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
    }
    HttpMediaDrmCallback request = new HttpMediaDrmCallback(config.licenseUri == null ? null : config.licenseUri.toString(), config.forceDefaultLicenseUri, factory);
    Iterator iterator = config.licenseRequestHeaders.entrySet().iterator();
    while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        request.setKeyRequestProperty((String) entry.getKey(), (String) entry.getValue());
    }
    DefaultDrmSessionManager.Builder builder = new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(config.scheme, FrameworkMediaDrm.DEFAULT_PROVIDER).setMultiSession(config.multiSession).setPlayClearSamplesWithoutKeys(config.playClearContentWithoutKey).setUseDrmSessionsForClearContent(Ints.toArray(config.forcedSessionTrackTypes));
    if (drmSessionManager != null) {
        builder.setLoadErrorHandlingPolicy(drmSessionManager);
    }
    DefaultDrmSessionManager source = builder.build(request);
    // Mode 0 is applied with the config's key set id after the source is built.
    source.setMode(0, config.getKeySetId());
    return source;
  }
}
