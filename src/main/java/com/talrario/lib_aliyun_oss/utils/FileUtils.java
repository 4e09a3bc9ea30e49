/*
 * Turns a byte count into short text with two decimals and a B, KB, MB or GB suffix, using steps
 * of 1024.
 */
package com.talrario.lib_aliyun_oss.utils;

import java.text.DecimalFormat;

/**
 * 文件转换大小的工具类
 */
public class FileUtils {

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long fileSize) {
        // The pattern always prints two decimals: 1536 bytes gives 1.5, shown as 1.50KB, and 500
        // gives 500.00B. Zero is handled separately and gives 0B.
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String fileFomSize = "";
        if (fileSize == 0) {
            fileFomSize = "0B";
        } else if (fileSize < 1024) {
            fileFomSize = decimalFormat.format((double) fileSize) + "B";
        } else if (fileSize < 1024 * 1024) {
            final double kiloByte = fileSize / 1024d;
            fileFomSize = decimalFormat.format(kiloByte) + "KB";
        } else if (fileSize < 1024 * 1024 * 1024) {
            final double megaByte = fileSize / (1024d * 1024d);
            fileFomSize = decimalFormat.format(megaByte) + "MB";
        } else {
            final double gigaByte = fileSize / (1024d * 1024d * 1024d);
            fileFomSize = decimalFormat.format(gigaByte) + "GB";
        }
        return fileFomSize;
    }

}
