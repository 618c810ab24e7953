/*
 * Supplies ExoPlayer with a DRM session manager for each media item, and reuses the last one built
 * while successive items carry an equal DRM configuration. get compares the request's
 * configuration with the cached one under lock and calls createManager only when it changes.
 * createManager wires an HTTP license callback, the scheme, the session flags and an optional
 * load-error policy, then sets playback mode.
 */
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

import java.util.Map;

/**
 * Caches one DrmSessionManager for the last DrmConfiguration seen and builds again only when the config
 * changes.
 */
public final class CachingDrmSessionManagerProvider implements DrmSessionManagerProvider {
  /**
   * Optional; when it is null, each build makes its own DefaultHttpDataSource factory with
   * userAgent.
   */
  public DataSource.Factory httpDataSourceFactory;
  public LoadErrorHandlingPolicy drmLoadErrorHandlingPolicy;
  public String userAgent;
  public MediaItem.DrmConfiguration drmConfiguration;
  public DrmSessionManager manager;
  public final Object lock = new Object();

  @Override
  public DrmSessionManager get(MediaItem request) {
    // An item without a local configuration fails here with a NullPointerException.
    Assertions.checkNotNull(request.localConfiguration);
    final MediaItem.DrmConfiguration requestConfig = request.localConfiguration.drmConfiguration;
    // A request without a config gets DrmSessionManager.DRM_UNSUPPORTED, and the cache is left as it was.
    if (requestConfig == null) {
        return DrmSessionManager.DRM_UNSUPPORTED;
    }
    // One lock covers the check and both writes, so drmConfiguration always matches manager.
    synchronized (lock) {
        // Util.areEqual treats two nulls as equal and the cache starts null, so the first request
        // that has a config always builds. Alternating configs A, B, A rebuild on every call.
        if (!Util.areEqual(requestConfig, drmConfiguration)) {
            drmConfiguration = requestConfig;
            manager = createManager(requestConfig);
        }
        return Assertions.checkNotNull(manager);
    }
  }

  public final DrmSessionManager createManager(MediaItem.DrmConfiguration config) {
    DataSource.Factory factory = httpDataSourceFactory;
    // Without an injected factory, a fresh DefaultHttpDataSource factory with userAgent is made on each build and
    // never stored.
    if (factory == null) {
        factory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
    }
    // The license URI string and forceDefaultLicenseUri go to the callback unchanged; a null URI
    // stays null.
    HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(config.licenseUri == null ? null : config.licenseUri.toString(), config.forceDefaultLicenseUri, factory);
    // Each license request header is copied onto the callback as a key request property.
    for (Map.Entry<String, String> entry : config.licenseRequestHeaders.entrySet()) {
        drmCallback.setKeyRequestProperty(entry.getKey(), entry.getValue());
    }
    // The config's scheme UUID, multi-session flag, clear-sample flag and forced-session track
    // types map one to one onto the builder.
    DefaultDrmSessionManager.Builder builder = new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(config.scheme, FrameworkMediaDrm.DEFAULT_PROVIDER).setMultiSession(config.multiSession).setPlayClearSamplesWithoutKeys(config.playClearContentWithoutKey).setUseDrmSessionsForClearContent(Ints.toArray(config.forcedSessionTrackTypes));
    // The builder's default load-error policy stays in place unless one was injected.
    if (drmLoadErrorHandlingPolicy != null) {
        builder.setLoadErrorHandlingPolicy(drmLoadErrorHandlingPolicy);
    }
    DefaultDrmSessionManager drmSessionManager = builder.build(drmCallback);
    // MODE_PLAYBACK is applied with the config's key set id after the manager is built.
    drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, config.getKeySetId());
    return drmSessionManager;
  }
}
