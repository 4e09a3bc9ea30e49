/*
 * Stores drafts on disk, one folder per draft under <cache root>/<userId>/<hash of a type
 * name>/<cache key>. Saving copies the draft's local media into that folder, points the entity's
 * paths at the copies, and then writes the entity as JSON to a file named "temp". Readers treat
 * each child folder of a type folder as one draft and parse its "temp". Folders without "temp" are
 * skipped when listing, and reading one by key returns null. Deletes remove a key folder, a type
 * folder's contents, or the type folder itself. Save, list and delete only meet in the same folder
 * when they get the same user id and type, and the storage state selects the same root.
 */
package com.talrario.lib_project_common.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：用于缓存草稿
 */
public class DraftCacheUtils {

    /**
     * Each type name is turned into a folder name by String.hashCode, so the folder on disk is
     * named by that int, not by the text. A negative hash gives a name starting with "-".
     */
    private final static String DRAFT_TYPE_MOOD = "draft_mo";
    private final static String DRAFT_TYPE_SCENIC = "draft_sc";
    private final static String DRAFT_TYPE_VIDEO = "draft_vi";
    private final static String DRAFT_TYPE_REVIEW = "draft_re";

    /**
     * Creates or reuses the key folder and copies media for the entity's type. It then writes the
     * JSON, so the stored paths already point at the copies. The entity passed in is changed in
     * place: image lists, the scenic cover and the video url may be rewritten or shortened. The
     * cast in each case needs data to be the class that matches type, which the public save*
     * wrappers guarantee. Returns false when the folder cannot be made or the JSON write fails.
     */
    private static boolean saveToDraft(@NonNull Context context, @NonNull String userId, @NonNull String type,
                                       @NonNull String key, @NonNull BaseLogicBean data) {
        String cachePath = getCachePath(context, userId, type);
        cachePath += String.format("/%s", key);
        File cacheFile = new File(cachePath);

        // True when the folder already exists, so saving again under the same key writes into the
        // same folder and replaces its "temp".
        if (FileUtils.createOrExistsDir(cacheFile)) {
            // A type that matches no case copies no media, and only the JSON is written.
            switch (type) {
                case DRAFT_TYPE_MOOD:
                    MoodEntity moodEntity = (MoodEntity) data;
                    cacheMediaFile(cacheFile.getPath(), moodEntity.getImage_list());
                    break;
                case DRAFT_TYPE_REVIEW:
                    ReviewEntity reviewEntity = (ReviewEntity) data;
                    cacheMediaFile(cacheFile.getPath(), reviewEntity.getImage_list());
                    break;
                case DRAFT_TYPE_SCENIC:
                    ProductEntity productEntity = (ProductEntity) data;
                    cacheMediaFile(cacheFile.getPath(), productEntity.getImage_list());
                    if (productEntity.getImage_list() != null) {
                        // point the cover at its cached copy
                        for (String imagePath : productEntity.getImage_list()) {
                            File media = new File(imagePath);
                            File cover = new File(productEntity.getCover());
                            // Compares by file name only. A cover of "/a/x.jpg" matches the cached
                            // entry "<key folder>/x.jpg" and takes that path; the first name match
                            // wins.
                            if (media.getName().equals(cover.getName())) {
                                productEntity.setCover(media.getPath());
                                break;
                            }
                        }
                    }
                    break;
                case DRAFT_TYPE_VIDEO:
                    VideoEntity videoEntity = (VideoEntity) data;
                    // The draft points at the cached copy; the original url stays when there is
                    // no copy.
                    String cachedVideo = cacheVideoFile(cacheFile.getPath(), videoEntity.getUrl());
                    // cacheVideoFile returns "" for every failure, so an empty check is enough to
                    // tell that no copy was made.
                    if (!TextUtils.isEmpty(cachedVideo)) {
                        videoEntity.setUrl(cachedVideo);
                    }
                    break;
            }
            // Runs last so the JSON records the rewritten media paths.
            return cacheDataFile(cacheFile.getPath(), data);
        }
        return false;
    }

    /**
     * Writes the entity's JSON into "temp" in the key folder. When the file cannot be created,
     * everything in the folder is deleted, including media copied just before, so no half-saved
     * draft stays behind. A write failure after creation leaves the folder as it is and returns
     * false.
     */
    private static boolean cacheDataFile(String path, BaseLogicBean data) {
        File dataFile = new File(path + "/temp");

        boolean success = true;
        if (FileUtils.createOrExistsFile(dataFile)) {
            success = FileIOUtils.writeFileFromString(dataFile, GsonUtils.toJson(data));
        } else {
            FileUtils.deleteAllInDir(path);
            success = false;
        }
        return success;
    }

    /**
     * Edits imageList in place, so the list must allow removal. Empty paths and paths whose file
     * no longer exists are removed. Each copied file's entry is replaced by the copy's path, and a
     * failed copy keeps the original path. After a removal, i is moved back so the element that
     * shifted into slot i is not skipped. For example, ["", "/x/a.jpg"] first drops "" and then
     * processes "/x/a.jpg" at index 0.
     */
    private static void cacheMediaFile(String cacheDirPath, List<String> imageList) {
        if (imageList == null || imageList.isEmpty()) {
            LogUtils.iTag("Cache", "媒体数据为空, 不需要缓存");
            return;
        }
        File imageFile;
        for (int i = 0; i < imageList.size(); i++) {
            String imgPath = imageList.get(i);
            if (TextUtils.isEmpty(imgPath)) {
                imageList.remove(i);
                i--;
                continue;
            }
            imageFile = new File(imgPath);
            if (imageFile.exists()) {
                // The copy keeps the source file name, which is what lets saveToDraft match the
                // cover by name.
                File cacheTarget = new File(cacheDirPath + "/" + imageFile.getName());

                if (FileUtils.copy(imageFile, cacheTarget)) {
                    imageList.set(i, cacheTarget.getPath());
                }
            } else {
                imageList.remove(i);
                i--;
            }
        }
    }

    /**
     * Copies one local video file into the key folder and returns the copy's path. It returns ""
     * when the url is empty, when no file exists at that path, or when the copy fails.
     */
    private static String cacheVideoFile(String cacheDirPath, String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            LogUtils.iTag("Cache", "媒体数据为空, 不需要缓存");
            return "";
        }
        File file = new File(videoUrl);
        if (file.exists()) {
            File cacheTarget = new File(cacheDirPath + "/" + file.getName());
            if (FileUtils.copy(file, cacheTarget)) {
                return cacheTarget.getPath();
            }
        } else {
            LogUtils.iTag("Cache", "媒体可能在过程中被删除, 不做缓存");
            return "";
        }
        return "";
    }


    /**
     * Deletes the whole key folder, its "temp" together with the media copies. The result is
     * whatever FileUtils.delete reports.
     */
    private static boolean deleteCacheByKey(@NonNull Context context, @NonNull String userId,
                                            @NonNull String type, @NonNull String key) {
        String cachePath = getCachePath(context, userId, type);
        cachePath += String.format("/%s", key);
        return FileUtils.delete(cachePath);
    }

    /**
     * 存草稿
     *
     * @param context  ctx
     * @param userId   用户id
     * @param cacheKey 文件夹名，不需要携带缓存文件所在的上级目录路径
     * @param data     内容
     */
    public static boolean saveMoodDraft(Context context, String userId, String cacheKey, MoodEntity data) {
        return saveToDraft(context, userId, DRAFT_TYPE_MOOD, cacheKey, data);
    }

    /**
     * Each save* wrapper pairs a type constant with its entity class, which keeps the cast in
     * saveToDraft valid.
     */
    public static boolean saveScenicDraft(Context context, String userId, String cacheKey, ProductEntity data) {
        return saveToDraft(context, userId, DRAFT_TYPE_SCENIC, cacheKey, data);
    }

    public static boolean saveVideoDraft(Context context, String userId, String cacheKey, VideoEntity data) {
        return saveToDraft(context, userId, DRAFT_TYPE_VIDEO, cacheKey, data);
    }

    public static boolean saveReviewDraft(Context context, String userId, String cacheKey, ReviewEntity data) {
        return saveToDraft(context, userId, DRAFT_TYPE_REVIEW, cacheKey, data);
    }

    /**
     * Lists every mood draft of the user in the order listFilesInDir returns the folders. Unlike
     * the scenic and video lists, this one does not copy the folder name into the entity. A
     * missing type folder gives an empty list.
     */
    public static List<MoodEntity> getMoodDraftList(Context context, String userId) {
        String cachePath = getCachePath(context, userId, DRAFT_TYPE_MOOD);
        File fileTarget = new File(cachePath);
        if (FileUtils.isFileExists(fileTarget)) {
            List<MoodEntity> list = new ArrayList<>();
            for (File file : FileUtils.listFilesInDir(fileTarget)) {
                File dataFile = new File(file.getPath() + "/temp");
                if (dataFile.exists()) {
                    list.add(GsonUtils.fromJson(FileIOUtils.readFile2String(dataFile), MoodEntity.class));
                }
            }
            return list;
        }
        return new ArrayList<>();
    }

    public static List<ProductEntity> getScenicDraftList(Context context, String userId) {
        String cachePath = getCachePath(context, userId, DRAFT_TYPE_SCENIC);
        File fileTarget = new File(cachePath);
        if (FileUtils.isFileExists(fileTarget)) {
            List<ProductEntity> list = new ArrayList<>();
            for (File file : FileUtils.listFilesInDir(fileTarget)) {
                File dataFile = new File(file.getPath() + "/temp");
                if (dataFile.exists()) {
                    ProductEntity entity = GsonUtils.fromJson(FileIOUtils.readFile2String(dataFile), ProductEntity.class);
                    // The folder name is the cache key given at save time, so callers can pass it
                    // back to the by-key load and delete methods.
                    entity.setCache_key(file.getName());
                    list.add(entity);
                }
            }
            return list;
        }
        return new ArrayList<>();
    }

    public static List<VideoEntity> getVideoCacheList(Context context, String userId) {
        String cachePath = getCachePath(context, userId, DRAFT_TYPE_VIDEO);
        File fileTarget = new File(cachePath);
        if (FileUtils.isFileExists(fileTarget)) {
            List<VideoEntity> list = new ArrayList<>();
            for (File file : FileUtils.listFilesInDir(fileTarget)) {
                File dataFile = new File(file.getPath() + "/temp");
                if (dataFile.exists()) {
                    VideoEntity entity = GsonUtils.fromJson(FileIOUtils.readFile2String(dataFile), VideoEntity.class);
                    entity.setCache_key(file.getName());
                    list.add(entity);
                }
            }
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * Counts every entry in the scenic type folder, including folders without "temp", so the count
     * can be larger than the list getScenicDraftList returns.
     */
    public static int getScenicCacheSize(@NonNull Context context, @NonNull String userId) {
        String cachePath = getCachePath(context, userId, DRAFT_TYPE_SCENIC);
        File fileTarget = new File(cachePath);
        if (FileUtils.isFileExists(fileTarget)) {
            return FileUtils.listFilesInDir(fileTarget).size();
        }
        return 0;
    }

    /**
     * Removes a single scenic draft folder by the key that getScenicDraftList puts on each entity.
     */
    public static boolean deleteScenicDraft(Context context, String userId, String cacheKey) {
        return deleteCacheByKey(context, userId, DRAFT_TYPE_SCENIC, cacheKey);
    }


    /**
     * Empties the scenic type folder but keeps the folder itself.
     */
    public static boolean clearAllScenicCache(Context context, String userId) {
        String cachePath = getCachePath(context, userId, DRAFT_TYPE_SCENIC);
        return FileUtils.deleteAllInDir(cachePath);
    }


    public static boolean clearAllMoodCache(Context context, String userId) {
        String cachePath = getCachePath(context, userId, DRAFT_TYPE_MOOD);
        return FileUtils.deleteAllInDir(cachePath);
    }


    public static boolean clearAllVideoCache(Context context, String userId) {
        String cachePath = getCachePath(context, userId, DRAFT_TYPE_VIDEO);
        return FileUtils.deleteAllInDir(cachePath);
    }

    /**
     * Builds the path with the type name's hash, as getCachePath does, and reads each draft
     * folder's "temp" as JSON; folders without it are skipped.
     */
    public static List<ReviewEntity> getReviewDraftList(Context context, String userId) {
        StringBuilder path = new StringBuilder();
        // Chooses the root the same way as getCachePath: the external cache when storage is
        // mounted or not removable, otherwise the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            path.append(context.getExternalCacheDir().getPath());
        } else {
            path.append(context.getCacheDir().getPath());
        }
        path.append("/").append(userId)
                .append("/").append(DRAFT_TYPE_REVIEW.hashCode());

        File fileTarget = new File(path.toString());
        if (FileUtils.isFileExists(fileTarget)) {
            List<ReviewEntity> list = new ArrayList<>();
            for (File file : FileUtils.listFilesInDir(fileTarget)) {
                File dataFile = new File(file.getPath() + "/temp");
                if (dataFile.exists()) {
                    list.add(GsonUtils.fromJson(FileIOUtils.readFile2String(dataFile), ReviewEntity.class));
                }
            }
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * Reads the key folder's "temp" as JSON, with the type name's hash in the path. Returns null if
     * it does not exist.
     */
    public static MoodEntity getMoodDraftByKey(Context context, String userId, String cacheKey) {
        StringBuilder path = new StringBuilder();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            path.append(context.getExternalCacheDir().getPath());
        } else {
            path.append(context.getCacheDir().getPath());
        }
        path.append("/").append(userId)
                .append("/").append(DRAFT_TYPE_MOOD.hashCode())
                .append("/").append(cacheKey).append("/temp");
        File fileTarget = new File(path.toString());
        if (FileUtils.isFileExists(fileTarget)) {
            return GsonUtils.fromJson(FileIOUtils.readFile2String(fileTarget), MoodEntity.class);
        }
        return null;
    }

    /**
     * Returns null when the key folder has no "temp". Unlike getScenicDraftList, it does not set
     * the cache key on the entity it returns.
     */
    public static ProductEntity getScenicDraftByKey(Context context, String userId, String cacheKey) {
        StringBuilder path = new StringBuilder();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            path.append(context.getExternalCacheDir().getPath());
        } else {
            path.append(context.getCacheDir().getPath());
        }
        path.append("/").append(userId)
                .append("/").append(DRAFT_TYPE_SCENIC.hashCode())
                .append("/").append(cacheKey).append("/temp");
        File fileTarget = new File(path.toString());
        if (FileUtils.isFileExists(fileTarget)) {
            return GsonUtils.fromJson(FileIOUtils.readFile2String(fileTarget), ProductEntity.class);
        }
        return null;
    }

    /**
     * Same lookup as the mood and scenic by-key reads, under the review type folder.
     */
    public static ReviewEntity getReviewDraftByKey(Context context, String userId, String cacheKey) {
        StringBuilder path = new StringBuilder();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            path.append(context.getExternalCacheDir().getPath());
        } else {
            path.append(context.getCacheDir().getPath());
        }
        path.append("/").append(userId)
                .append("/").append(DRAFT_TYPE_REVIEW.hashCode())
                .append("/").append(cacheKey).append("/temp");
        File fileTarget = new File(path.toString());
        if (FileUtils.isFileExists(fileTarget)) {
            return GsonUtils.fromJson(FileIOUtils.readFile2String(fileTarget), ReviewEntity.class);
        }
        return null;
    }

    /**
     * Removes one mood draft folder. Mood entities from getMoodDraftList carry no key, so the
     * caller must keep the key it saved with.
     */
    public static boolean deleteMoodDraft(Context context, String userId, String cacheKey) {
        return deleteCacheByKey(context, userId, DRAFT_TYPE_MOOD, cacheKey);
    }


    public static boolean deleteReviewDraft(Context context, String userId, String cacheKey) {
        return deleteCacheByKey(context, userId, DRAFT_TYPE_REVIEW, cacheKey);
    }


    /**
     * Removes the whole review/scenic type folder here, built from the type name's hash, instead of
     * only its contents.
     */
    public static boolean clearAllScenicDraft(Context context, String userId) {
        StringBuilder path = new StringBuilder();

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            path.append(context.getExternalCacheDir().getPath());
        } else {
            path.append(context.getCacheDir().getPath());
        }
        path.append("/").append(userId)
                .append("/").append(DRAFT_TYPE_SCENIC.hashCode());


        return FileUtils.delete(path.toString());
    }


    public static boolean clearAllReviewDraft(Context context, String userId) {
        StringBuilder path = new StringBuilder();

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            path.append(context.getExternalCacheDir().getPath());
        } else {
            path.append(context.getCacheDir().getPath());
        }
        path.append("/").append(userId)
                .append("/").append(DRAFT_TYPE_REVIEW.hashCode());


        return FileUtils.delete(path.toString());
    }

    /**
     * Builds the type folder path shared by save, delete and most reads. The external cache root
     * is used only when getExternalCacheDir is not null, and the internal cache is used otherwise.
     * The same user id and type always give the same path while the storage state stays the same.
     */
    public static String getCachePath(Context context, String userId, String type) {
        StringBuilder path = new StringBuilder();
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) && context.getExternalCacheDir() != null) {
            path.append(context.getExternalCacheDir().getPath());
        } else {
            path.append(context.getCacheDir().getPath());
        }
        path.append("/").append(userId)
                .append("/").append(type.hashCode());
        return path.toString();
    }
}
