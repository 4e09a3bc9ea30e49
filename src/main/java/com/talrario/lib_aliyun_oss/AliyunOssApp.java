/*
 * Empty Application subclass; all behavior comes from Application itself.
 */
package com.talrario.lib_aliyun_oss;

import android.app.Application;

public class AliyunOssApp extends Application {

}
