/*
 * Measures and empties an app's storage: cache size is summed over the internal cache and, when
 * external storage is mounted, the external cache, then formatted with binary 1024-step units. The
 * cleaning methods each empty one area: internal cache, external cache, databases, shared
 * preferences, files, a named database or a caller-given path. cleanApplicationData runs them in
 * sequence. Everything is static, and only Context is needed.
 */
package com.talrario.lib_project_common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存工具类(清理)
 */

public class AppCacheUtils {
    /**
     * 获取App的缓存大小(已格式化)
     *
     * @param context 上下文
     * @return App的缓存
     */
    public static String getAppCacheSize(Context context) {
        // Internal cache length is always counted; the external cache is added only when storage
        // reports MEDIA_MOUNTED.
        long length = FileUtils.getLength(context.getCacheDir());
        long size = length;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size = length + FileUtils.getLength(context.getExternalCacheDir());
        }
        //缓存数值
        return getFormatSize(size);
    }

    /**
     * 清空App的缓存
     *
     * @param context 上下文
     */
    public static void clearAllCache(Context context) {
        cleanInternalCache(context);
        // The external part is skipped here when storage is not mounted, and cleanExternalCache
        // repeats the same check itself.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cleanExternalCache(context);
        }
    }

    /**
     * 清理内部缓存(/data/data/cachePath...越来越大)
     *
     * @param context 上下文
     */
    public static void cleanInternalCache(Context context) {
        // Empties the contents of the cache directory rather than removing the directory itself.
        FileUtils.deleteAllInDir(context.getCacheDir());
    }

    /**
     * 清理/data/data/cachePath/databases目录内部缓存
     *
     * @param context 上下文
     */
    @SuppressLint("SdCardPath")
    public static void cleanDatabases(Context context) {
        // The path is built from the fixed /data/data/ prefix plus the package name, instead of
        // asking Context for the directory; the SuppressLint above silences the lint warning about
        // that hardcoded prefix.
        String cachePath = "/data/data/" + context.getPackageName() + "/databases";
        File dir = new File(cachePath);
        FileUtils.deleteAllInDir(dir);
    }

    /**
     * 清理/data/data/cachePath/shared_prefs目录内部缓存
     *
     * @param context 上下文
     */
    @SuppressLint("SdCardPath")
    public static void cleanSharedPreference(Context context) {
        String cachePath = "/data/data/" + context.getPackageName() + "/shared_prefs";
        File dir = new File(cachePath);
        FileUtils.deleteAllInDir(dir);
    }

    /**
     * 删除数据库
     *
     * @param context 上下文
     * @param dbName  数据库名称
     */
    public static void cleanDatabaseByName(Context context, String dbName) {
        // Delegates to the framework, which removes the named database file.
        context.deleteDatabase(dbName);
    }

    /**
     * 清理内部文件(/data/data/cachePath/files)
     *
     * @param context 上下文
     */
    public static void cleanFiles(Context context) {
        FileUtils.deleteAllInDir(context.getFilesDir());
    }

    /**
     * 清理外部缓存(/mnt/sdcard/data/cachePath...越来越大)
     *
     * @param context 上下文
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileUtils.deleteAllInDir(context.getExternalCacheDir());
        }
    }

    /**
     * 清理自定义目录缓存(提醒：需要sd卡 读写权限)
     *
     * @param param 文件路径
     */
    public static void cleanCustomCache(String param) {
        // The path is used exactly as given, so a relative path resolves against the process
        // working directory.
        FileUtils.deleteAllInDir(new File(param));
    }

    /**
     * 清理应用数据(包括：内部缓存、外部缓存，数据库、sharedPreference、文件、自定义缓存目录)
     *
     * @param context       上下文
     * @param filePathParam 自定义缓存文件地址
     */
    public static void cleanApplicationData(Context context, String... filePathParam) {
        // Runs internal cache, external cache (mount check inside), databases, preferences and
        // files in order, then each custom path; passing no paths leaves the loop empty.
        cleanInternalCache(context);
        cleanExternalCache(context);
        cleanDatabases(context);
        cleanSharedPreference(context);
        cleanFiles(context);
        for (String param : filePathParam) {
            cleanCustomCache(param);
        }
    }

    /**
     * 计算单位
     *
     * @param size 大小
     * @return 转换后的
     */
    private static String getFormatSize(double size) {
        // The size is in bytes and is divided by 1024 at each step; anything under 1024 bytes
        // gives "0K". For example, 1536 bytes gives kiloByte 1.5, which is below 1024, so the
        // result is "1.50KB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString gives BigDecimal the short decimal form of the double,
            // which is then rounded half up to two places; for example, 3145728 bytes gives
            // "3.00MB".
            BigDecimal result = new BigDecimal(Double.toString(kiloByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(megaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result = new BigDecimal(Double.toString(gigaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // At 1 TB or more, the BigDecimal is built directly from the double rather than from its
        // string form, then rounded to two places.
        BigDecimal result = new BigDecimal(teraBytes);
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }
}
