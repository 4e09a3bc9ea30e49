/*
 * Static helpers that build Glide RequestOptions and start loads into an ImageView or a Target.
 * The options cover placeholder, error drawable, animation, transformation and disk caching, and
 * the source can be a URL, a Bitmap, a file path or a drawable resource. Every load goes through
 * the application context from BaseApplication, so requests follow the application's lifecycle
 * rather than a screen's. The round and circle variants build GlideRoundTransform or
 * GlideCircleTransform, except one that uses Glide's own circleCrop. The cache helpers clear the
 * disk cache off the main thread and the memory cache only on it. They also delete Glide's
 * external cache folder and report the internal cache folder's size as formatted text.
 */
package com.talrario.lib_project_common.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.talrario.lib_project_common.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BaseTarget;

import java.io.File;
import java.math.BigDecimal;

import lee.gokho.lib_common.base.BaseApplication;

/**
 * Describe:
 * <p>
 * glide 加载图片utils
 */
public class GlideImageUtil {

    /**
     * 以bitmap方式加载网络图片
     *
     * @param url         图片地址
     * @param placeholder 默认占位图
     * @param imageView   目标
     * @param transform   图片转换对象 可以为空
     */
    public static void loadImageFromInternet(String url, @DrawableRes int placeholder, ImageView imageView, Transformation<Bitmap> transform) {
        // Only a placeholder is set here, with no error drawable, unlike the Bitmap overload
        // below.
        RequestOptions options = new RequestOptions().placeholder(placeholder);
        if (transform != null)
            options = options.transform(transform);
        // 不使用动画
        options = options.dontAnimate();
        // asBitmap makes Glide decode to a still Bitmap, which matches the Transformation<Bitmap>
        // type; an animated image shows a single frame.
        Glide.with(BaseApplication.getInstance())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载bitmap图片
     *
     * @param bitmap    图片
     * @param transform 图片转换对象 可以为空
     * @param imageView 目标
     */
    public static void loadImageFromInternet(Bitmap bitmap, Transformation<Bitmap> transform, ImageView imageView) {
        // The same drawable serves as placeholder and error image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_x_ffeeeeee_4)
                .error(R.drawable.shape_x_ffeeeeee_4);
        if (transform != null)
            options = options.transform(transform);
        // 不使用动画
        options = options.dontAnimate();
        Glide.with(BaseApplication.getInstance())
                .asBitmap()
                .load(bitmap)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载transform 适用于加载本地资源图片 在imageView中显示
     *
     * @param resourceId   大图资源id
     * @param imageView    需要设置的view
     * @param transform    需要设置的transform
     */
    public static void loadImageFromResource(@DrawableRes int resourceId, ImageView imageView, Transformation<Bitmap> transform) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_picture_default);
        // 不使用动画
        options = options.dontAnimate();
        // optionalTransform applies the transform only where Glide can apply it to the decoded
        // resource and skips it otherwise instead of failing the load.
        if (transform != null)
            options = options.optionalTransform(transform);
        Glide.with(BaseApplication.getInstance())
                .load(resourceId)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载网络上的普通图片 1、无圆角 2、无scaleType
     *
     * @param url       地址
     * @param imageView
     */
    public static void loadNormalImageFromInternet(String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_x_ffeeeeee_4)
                .error(R.drawable.shape_x_ffeeeeee_4);
        Glide.with(BaseApplication.getInstance())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载网络上的普通图片 1、无圆角 2、始终居中裁剪
     *
     * @param url       地址
     * @param imageView
     */
    public static void loadNormalImageFromInternet(String url, ImageView.ScaleType scaleType, ImageView imageView) {
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.drawable.shape_x_ffeeeeee_4)
                .error(R.drawable.shape_x_ffeeeeee_4);
        Glide.with(BaseApplication.getInstance())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载本地普通图片 1、无圆角
     *
     * @param filePath  本地图片路径
     * @param imageView 需要设置的对象
     */
    public static void loadNormalImageFromLocalFile(String filePath, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_picture_default);
        //不使用动画
        options = options.dontAnimate();
        Glide.with(BaseApplication.getInstance())
                .load(new File(filePath))
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载本地资源图片 普通图片 1、无圆角 2、无scaleType
     *
     * @param resourceId 资源id
     * @param imageView  需要设置的对象
     */
    public static void loadNormalImageFromResource(@DrawableRes int resourceId, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.shape_x_ffeeeeee_4);
        //不使用动画
        options = options.dontAnimate();
        Glide.with(BaseApplication.getInstance())
                .load(resourceId)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载本地资源图片 普通图片 1、无圆角 2、始终居中裁剪
     *
     * @param resourceId 资源id
     * @param imageView  需要设置的对象
     * @param scaleType  scaleType
     */
    public static void loadNormalImageFromResource(@DrawableRes int resourceId, ImageView.ScaleType scaleType, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.shape_x_ffeeeeee_4).error(R.drawable.shape_x_ffeeeeee_4).centerCrop();
        Glide.with(BaseApplication.getInstance())
                .load(resourceId)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载网络上的圆角图片 1、无scaleType
     *
     * @param url       网络上的图片地址
     * @param imageView 需要设置的对象
     */
    public static void loadRoundImageFromInternet(String url, ImageView imageView) {
        // Builder defaults: a 4 dp corner radius, CENTER_CROP fitting and no mask.
        GlideRoundTransform transform = new GlideRoundTransform.Builder(BaseApplication.getInstance()).build();
        RequestOptions options = new RequestOptions().placeholder(R.drawable.shape_x_ffeeeeee_4).optionalTransform(transform);
        options = options.dontAnimate();
        Glide.with(BaseApplication.getInstance())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载网络上的圆角图片 使用缓存
     *
     * @param url       网络上的图片地址
     * @param imageView 需要设置的对象
     */
    public static void loadRoundImageFromInternet(String url, ImageView.ScaleType scaleType, ImageView imageView) {
        // Delegates with disk caching left on.
        loadRoundImageFromInternet(url, scaleType, imageView, true);
    }

    /**
     * 加载网络上的圆角图片
     *
     * @param url         网络上的图片地址
     * @param imageView   需要设置的对象
     * @param isUseCache  是否使用磁盘缓存
     * @param scaleType   圆角处理前的缩放方式
     */
    public static void loadRoundImageFromInternet(String url, ImageView.ScaleType scaleType, ImageView imageView, boolean isUseCache) {
        GlideRoundTransform transform = new GlideRoundTransform.Builder(BaseApplication.getInstance()).setScaleType(scaleType).build();
        // transform is used here rather than optionalTransform, so the transform is required for
        // the decoded resource.
        RequestOptions options = new RequestOptions().transform(transform)
                .error(R.drawable.shape_x_ffeeeeee_4)
                .placeholder(R.drawable.shape_x_ffeeeeee_4);
        // 不缓存
        if (!isUseCache)
            options = options.diskCacheStrategy(DiskCacheStrategy.NONE);
        // With DiskCacheStrategy.NONE nothing is read from or written to disk for this request;
        // the memory cache is still used.
        Glide.with(BaseApplication.getInstance())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载本地图片 圆角 1、无scaleType
     *
     * @param filePath  本地图片路径
     * @param imageView 需要设置的对象
     */
    public static void loadRoundImageFromLocalFile(String filePath, ImageView imageView) {
        GlideRoundTransform transform = new GlideRoundTransform.Builder(BaseApplication.getInstance()).build();
        RequestOptions options = new RequestOptions().placeholder(R.drawable.shape_x_ffeeeeee_4).optionalTransform(transform);
        //不使用动画
        options = options.dontAnimate();
        Glide.with(BaseApplication.getInstance())
                .load(new File(filePath))
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载本地图片 圆角
     *
     * @param filePath  本地图片路径
     * @param imageView 需要设置的对象
     */
    public static void loadRoundImageFromLocalFile(String filePath, ImageView.ScaleType scaleType, ImageView imageView) {
        GlideRoundTransform transform = new GlideRoundTransform.Builder(BaseApplication.getInstance()).setScaleType(scaleType).build();
        // skipMemoryCache(false) keeps memory caching on; unlike the other round loaders, no
        // placeholder is set.
        RequestOptions options = new RequestOptions().optionalTransform(transform).skipMemoryCache(false);
        //不使用动画
        options = options.dontAnimate();
        Glide.with(BaseApplication.getInstance())
                .load(new File(filePath))
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载本地资源图片 圆角图片 1、无scaleType
     *
     * @param resourceId 资源id
     * @param imageView  需要设置的对象
     */
    public static void loadRoundImageFromResource(@DrawableRes int resourceId, ImageView imageView) {
        GlideRoundTransform transform = new GlideRoundTransform.Builder(BaseApplication.getInstance()).build();
        RequestOptions options = new RequestOptions().optionalTransform(transform).placeholder(R.drawable.shape_x_ffeeeeee_4);
        //不使用动画
        options = options.dontAnimate();
        Glide.with(BaseApplication.getInstance())
                .load(resourceId)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载本地资源图片 圆角图片
     *
     * @param resourceId 资源id
     * @param imageView  需要设置的对象
     * @param scaleType  圆角处理前的缩放方式
     */
    public static void loadRoundImageFromResource(@DrawableRes int resourceId, ImageView.ScaleType scaleType, ImageView imageView) {
        GlideRoundTransform transform = new GlideRoundTransform.Builder(BaseApplication.getInstance()).setScaleType(scaleType).build();
        RequestOptions options = new RequestOptions().optionalTransform(transform).placeholder(R.drawable.shape_x_ffeeeeee_4);
        //不使用动画
        options = options.dontAnimate();
        Glide.with(BaseApplication.getInstance())
                .load(resourceId)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载网络上的圆形图片 1、无scaleType 会自动裁剪出正方形且圆形的图像（居中裁剪）
     *
     * @param url       网络上的图片地址
     * @param imageView 需要设置的对象
     */
    public static void loadCircleImageFromInternet(String url, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.shape_n_ffeeeeee_180).error(R.drawable.shape_n_ffeeeeee_180);
        // Uses Glide's built-in circleCrop rather than GlideCircleTransform, so no stroke is
        // drawn.
        options = options.circleCrop();
        Glide.with(BaseApplication.getInstance())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载网络上的圆形图片到Target
     *
     * @param url    网络上的图片地址
     * @param target Target对象
     */
    public static void loadCircleImageFromInternetWithTarget(String url, BaseTarget target) {
        // A Builder with no settings gives a plain circle with no stroke.
        GlideCircleTransform transform = new GlideCircleTransform.Builder().build();
        //使用内存缓存
        RequestOptions options = new RequestOptions().optionalTransform(transform).skipMemoryCache(false);
        //不使用动画
        options = options.dontAnimate();
        // The target receives a Bitmap because of asBitmap, so the caller's BaseTarget must accept
        // that type.
        Glide.with(BaseApplication.getInstance())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(target);
    }

    /**
     * 加载本地图片 圆形
     *
     * @param filePath  本地图片路径
     * @param imageView 需要设置的对象
     */
    public static void loadCircleImageFromLocalFile(String filePath, ImageView imageView) {
        GlideCircleTransform transform = new GlideCircleTransform.Builder().build();
        RequestOptions options = new RequestOptions().optionalTransform(transform);
        //不使用动画
        options = options.dontAnimate();
        Glide.with(BaseApplication.getInstance())
                .load(new File(filePath))
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载本地资源圆形图片
     *
     * @param resourceId 资源id
     * @param imageView  需要设置的对象
     */
    public static void loadCircleImageFromResource(@DrawableRes int resourceId, ImageView imageView) {
        GlideCircleTransform transform = new GlideCircleTransform.Builder().build();
        RequestOptions options = new RequestOptions().optionalTransform(transform);
        //不使用动画
        options = options.dontAnimate();
        Glide.with(BaseApplication.getInstance())
                .load(resourceId)
                .apply(options)
                .into(imageView);
    }

    /**
     * 清除图片磁盘缓存
     */
    public static void clearImageDiskCache() {
        try {
            //判断是不是在主线程
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Glide refuses to clear the disk cache on the main thread, so a new thread is
                // started for each call and this method returns before clearing finishes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(BaseApplication.getInstance().getApplicationContext()).clearDiskCache();
                    }
                }).start();
            } else {
                //主线程不可以执行
                Glide.get(BaseApplication.getInstance().getApplicationContext()).clearDiskCache();
            }
        } catch (Exception e) {
            // Only prints; an exception thrown inside the spawned thread never reaches this catch.
            e.printStackTrace();
        }
    }

    /**
     * 清除内存缓存
     *
     * @param context
     */
    public static void clearImageMemoryCache(Context context) {
        try {
            // Called from any other thread this does nothing and reports nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除磁盘缓存 内存缓存 以及外部缓存目录下的glide图片缓存
     */
    public static void clearImageAllCache(Context context) {
        // When called on the main thread the disk clear is still running on its own thread while
        // the steps below execute.
        clearImageDiskCache();
        clearImageMemoryCache(context);
        // If getExternalCacheDir returns null, the path becomes "null/image_manager_disk_cache".
        // That relative path is neither a directory nor an existing file, so the delete below does
        // nothing.
        String ImageExternalCatchDir = context.getExternalCacheDir() + "/image_manager_disk_cache";
        deleteFolderFile(ImageExternalCatchDir, true);
    }

    /**
     * 获取Glide造成的缓存大小
     *
     * @return CacheSize
     */
    public static String getCacheSize(Context context) {
        try {
            // Measures the internal cache directory, not the external one deleted by
            // clearImageAllCache. A missing folder makes getFolderSize return 0, giving "0.0B".
            return getFormatSize(getFolderSize(new File(context.getCacheDir() + "/image_manager_disk_cache")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 删除指定目录下文件及目录
     *
     * @param filePath       文件夹路径
     * @param deleteThisPath 是否要删除该文件夹
     */
    private static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        // A null or empty path is ignored silently.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {
                    // listFiles returns null for a folder it cannot read; the for-each then
                    // throws, and the catch below stops deletion of this branch.
                    File files[] = file.listFiles();
                    for (File file1 : files) {
                        deleteFolderFile(file1.getAbsolutePath(), true);
                    }
                }
                // Children are removed first, depth-first, so by now the folder is normally empty.
                // It is deleted only when empty, so any child that failed to delete keeps its
                // parent folder.
                if (deleteThisPath) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else {
                        if (file.listFiles().length == 0) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    private static String getFormatSize(double size) {
        // Each step divides by 1024 and stops at the first unit where the value is below 1024.
        // Example: 512 gives "512.0B" and 1536 gives 1.5 KB, printed as "1.50KB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Below 1024 the raw byte count is printed with a "B" suffix, e.g. 512.0B.
            return size + "B";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString keeps the short decimal form before rounding half-up
            // to two places. For example, 5242880 bytes is 5120 KB, which becomes 5 MB and prints
            // as "5.00MB".
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // Only values of 1024 GB or more reach here, rounded to two places.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 获取文件
     * Context.getExternalFilesDir() --> SDCard/Android/data/你的应用的包名/files/目录，一般放一些长时间保存的数据
     * Context.getExternalCacheDir() --> SDCard/Android/data/你的应用包名/cache/目录，一般存放临时缓存数据
     * folder 指代上面目录下的子目录
     *
     * @return 目录下的文件总大小
     */
    private static long getFolderSize(File folder) throws Exception {
        // Sums file lengths recursively. An exception, such as listFiles returning null for a
        // missing or unreadable folder, is caught per level and returns whatever was summed there
        // so far.
        long size = 0;
        try {
            File[] fileList = folder.listFiles();
            for (File file : fileList) {
                if (file.isDirectory()) {
                    size = size + getFolderSize(file);
                } else {
                    size = size + file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
