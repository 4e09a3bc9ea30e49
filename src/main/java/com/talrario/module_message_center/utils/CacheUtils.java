/*
 * Persists one system-notification entity and one broadcast entity in separate disk caches, each
 * under a fixed key, and reads them back as parcelables. Each query falls back to a newly built
 * empty entity, so callers always get a non-null object, even before anything has been saved.
 */
package com.talrario.module_message_center.utils;

import androidx.annotation.NonNull;

import com.talrario.lib_project_common.model.notification.BroadcastCacheEntity;
import com.talrario.lib_project_common.model.notification.SystemNotifyCacheEntity;
import com.blankj.utilcode.util.CacheDiskUtils;

public class CacheUtils {

    public static void saveSystemNotification(SystemNotifyCacheEntity cacheEntity) {
        String cacheDirectory = "notification";
        CacheDiskUtils.getInstance(cacheDirectory).put("system", cacheEntity);
    }

    public static SystemNotifyCacheEntity querySystemNotification() {
        String cacheDirectory = "notification";
        SystemNotifyCacheEntity cacheEntity = CacheDiskUtils.getInstance(cacheDirectory).getParcelable("system", SystemNotifyCacheEntity.CREATOR);
        // A missing or unreadable entry comes back from the cache as null; replacing it here means
        // no caller needs a null check.
        cacheEntity = (cacheEntity != null) ? cacheEntity : new SystemNotifyCacheEntity();
        return cacheEntity;
    }

    public static void saveBroadcasts(@NonNull BroadcastCacheEntity cacheEntity) {
        String cacheDirectory = "broadcast";
        CacheDiskUtils.getInstance(cacheDirectory).put("broadcast", cacheEntity);
    }

    public static BroadcastCacheEntity queryBroadcast() {
        String cacheDirectory = "broadcast";
        BroadcastCacheEntity cacheEntity = CacheDiskUtils.getInstance(cacheDirectory).getParcelable("broadcast", BroadcastCacheEntity.CREATOR);
        cacheEntity = (cacheEntity != null) ? cacheEntity : new BroadcastCacheEntity();
        return cacheEntity;
    }
}
