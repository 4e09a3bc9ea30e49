/*
 * Groups independent static helpers that share no state. They build relative-time text from string
 * resources, format counts and decimals compactly, check for and launch other apps by fixed
 * package name, and copy text to the clipboard. The time helpers pick the largest fitting unit
 * through a chain of thresholds and fall back to a calendar date for older items.
 */
package com.talrario.lib_project_common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.talrario.lib_project_common.R;
import com.blankj.utilcode.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.Date;

public class CommonUtils {

    /**
     * Steps up through the units and recomputes the span in each larger one. It moves to minutes
     * at 60 seconds or more, to hours at 60 minutes, and to days at 24 hours. Example: a 7,500,000
     * ms span is 7,500 s, then 125 min, then 2 hours, so the text is "2" plus the hour text plus
     * the publish text.
     */
    public static String parseDurationTime(Context context, long startTime, long endTime) {
        String time;
        long second = TimeUtils.getTimeSpan(startTime, endTime, 1000);
        String publish = context.getResources().getString(R.string.text_publish);
        time = second + context.getResources().getString(R.string.text_increase_second_ago) + publish;
        if (second >= 60) {
            long minute = TimeUtils.getTimeSpan(startTime, endTime, 60 * 1000);
            time = minute + context.getResources().getString(R.string.text_increase_minute_ago) + publish;
            if (minute >= 60) {
                long hour = TimeUtils.getTimeSpan(startTime, endTime, 60 * 60 * 1000);
                time = hour + context.getResources().getString(R.string.text_increase_hour_ago) + publish;
                if (hour >= 24) {
                    long day =  TimeUtils.getTimeSpan(startTime, endTime, 24 * 60 * 60 * 1000);
                    time = day + context.getResources().getString(R.string.text_increase_day_ago) + publish;
                }
            }
        }
        return time;
    }

    /**
     * 解析列表中的时间显示
     *
     * @param context  上下文
     * @param dateSec1 都转化成秒进行对比分析
     * @param dateSec2 都转化成秒进行对比分析
     * @return 时间字符串
     */
    public static String getDurationTimeStr(Context context, long dateSec1, long dateSec2) {
        // Both inputs arrive in milliseconds and are cut to whole seconds. dateSec1 is the later
        // time, so if it is earlier the difference is negative and falls into the just-now case.
        dateSec1 = dateSec1 / 1000;
        dateSec2 = dateSec2 / 1000;
        Resources resources = context.getResources();
        long timeDiffer = dateSec1 - dateSec2;
        String time;
        if (timeDiffer <= 60) {
            time = resources.getString(R.string.text_issue_just_now);
        } else if (timeDiffer <= 10 * 60) {
            time = timeDiffer / 60 + resources.getString(R.string.text_increase_minute_ago);
        } else if (timeDiffer < 60 * 60) {//按十分钟取整
            // Rounds down to whole tens of minutes. Example: 1,900 s is 31 min, 31/10 is 3, and
            // appending "0" gives "30".
            time = timeDiffer / 60 / 10 + "0" + resources.getString(R.string.text_increase_minute_ago);
        } else if (timeDiffer <= 86400) {
            time = timeDiffer / 60 / 60 + resources.getString(R.string.text_increase_hour_ago);
        } else if (timeDiffer <= 2592000) {//当小于一个月  1个月 按照 30 天
            time = timeDiffer / 24 / 60 / 60 + resources.getString(R.string.text_increase_day_ago);
        } else {//以上都不符合
            // Past 30 days, shows the earlier time as a date, rebuilt from the truncated seconds.
            time = DateUtils.format2SimpleDate(new Date(dateSec2 * 1000));
        }
        return time;
    }
    /**
     * 解析列表中的时间显示, 带追加文本
     *
     * @param context  上下文
     * @param dateSec1 都转化成秒进行对比分析
     * @param dateSec2 都转化成秒进行对比分析
     * @param views    追加在时间后的文本
     * @return
     */
    public static String getDurationTimeStr(Context context, long dateSec1, long dateSec2, String views) {
        // Uses the same thresholds as the three-argument version with different string resources.
        // views is appended in every branch except the date branch.
        dateSec1 = dateSec1 / 1000;
        dateSec2 = dateSec2 / 1000;
        Resources resources = context.getResources();
        String time;
        long timeDiffer = dateSec1 - dateSec2;
        if (timeDiffer <= 60) {
            time = resources.getString(R.string.text_just_now) + views;
        } else if (timeDiffer <= 10 * 60) {
            time = timeDiffer / 60 + resources.getString(R.string.text_x_minute_ago) + views;
        } else if (timeDiffer < 60 * 60) {
            time = timeDiffer / 60 / 10 + "0" + resources.getString(R.string.text_x_minute_ago) + views;
        } else if (timeDiffer <= 86400) {
            time = timeDiffer / 60 / 60 + resources.getString(R.string.text_x_hour_ago) + views;
        } else if (timeDiffer <= 2592000) {
            time = timeDiffer / 24 / 60 / 60 + resources.getString(R.string.text_x_day_ago) + views;
        } else {
            time = DateUtils.format2SimpleDate(new Date(dateSec2 * 1000));
        }
        return time;
    }
    /**
     * 格式化浏览记录次数显示
     * @param context
     * @param count
     * @return
     */
    public static String getCountStr(Context context,int count){
        String text = count + "";
        if (count > 9999) {
            // Counts in thousands, as the suffix "k" says. Example: 12,345 becomes 12.345, which
            // formats as "12.35k".
            text = new DecimalFormat("#.##").format((float) count / 1000) + "k";
        }
        return text;
    }
    /**
     * 格式化浏览记录次数显示
     * @param count
     * @return
     */
    public static String getCountStr(int count){
        String text = count + "";
        if (count > 9999) {
            // Uses the same thousands format as the Context overload. Example: 10,000 becomes
            // 10.0, shown as "10k" because "#.##" drops trailing zeros.
            text = new DecimalFormat("#.##").format((float) count / 1000) + "k";
        }
        return text;
    }

    /**
     * 格式化大数值
     */
    public static String formatBigNumber(int number) {
        // Applies strictly above 1000, so 1000 stays "1000". The double is concatenated as it is,
        // so 1500 gives "1.5k" and 2000 gives "2.0k".
        if (number > 1000) {
            return (number / 1000.00D) + "k";
        } else {
            return String.valueOf(number);
        }
    }

    /**
     * 格式化float数值 保留一位小数
     */
    public static String formatFloatNumber(float number) {
        // Whole values drop the fraction, so 3.0 gives "3". Other values round to one decimal with
        // "#.0", so 2.46 gives "2.5" and 0.5 gives ".5" with no leading zero.
        if (number == 0) {
            return "0";
        } else if (number % 1 == 0) {
            //整数
            return String.valueOf(Float.valueOf(number).intValue());
        } else {
            //小数
            return new DecimalFormat("#.0").format(number);
        }
    }

    /**
     * 格式化double数值 保留一位小数
     */
    public static String formatDoubleNumber(double number) {
        // Follows the same rules as formatFloatNumber, applied to doubles.
        if (number == 0D) {
            return "0";
        } else if (number % 1 == 0) {
            //整数
            return String.valueOf(Double.valueOf(number).intValue());
        } else {
            //小数
            return new DecimalFormat("#.0").format(number);
        }
    }

    /**
     * 是否安装微信
     */
    public static boolean isWechatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * 是否安装QQ
     */
    public static boolean isQQInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * 是否安装高德地图
     */
    public static boolean isAmapInstalled(Context context) {
        return isAppInstalled(context, "com.autonavi.minimap");
    }

    /**
     * 是否安装百度地图
     */
    public static boolean isBdMapInstalled(Context context) {
        return isAppInstalled(context, "com.baidu.BaiduMap");
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        ApplicationInfo applicationInfo = null;
        // getApplicationInfo throws NameNotFoundException for a package that is not installed; the
        // exception is caught and the method returns false.
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void launchWechatApp(Context context) {
        launchApp(context, "com.tencent.mm");
    }

    public static void launchQQApp(Context context) {
        launchApp(context, "com.tencent.mobileqq");
    }

    private static void launchApp(Context context, String packageName) {
        // The intent is null when the package is absent or has no launcher entry, and in that case
        // the call does nothing.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 拷贝信息到剪切板
     */
    public static void copyContent2Clipboard(Context context,String label,String text){
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // label is the user-visible description of the clip. text is stored as plain text and
        // replaces the current primary clip.
        ClipData mClipData = ClipData.newPlainText(label, text);
        cmb.setPrimaryClip(mClipData);
    }
}
