/*
 * Checks how OssServiceUtils turns local file paths into upload entities: one per file, in order,
 * each keeping its local path and getting a remote key under the user and module.
 */
package com.talrario.lib_aliyun_oss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrario.lib_aliyun_oss.model.BaseUploadFileModel;
import com.talrario.lib_aliyun_oss.utils.OssServiceUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** X4: every publishing screen names its uploads through OssServiceUtils before the OSS PUTs. */
@RunWith(RobolectricTestRunner.class)
public class OssUploadKeyTest {

    @Test
    public void uploadEntitiesKeepOrderAndNameKeysUnderTheUser() {
        List<BaseUploadFileModel> list = OssServiceUtils.generateUploadFileEntities(
                "u-7", "mood", Arrays.asList("/sdcard/a.jpg", "/sdcard/b.png"));

        assertEquals(2, list.size());
        assertEquals("/sdcard/a.jpg", list.get(0).getFileLocalPath());
        // Key pattern: allatro/user/<user id>/<module>_<digits>_<one to three digits>, then the
        // local file's extension, as the .png check below confirms.
        assertTrue(list.get(0).getFileUploadPath().matches("allatro/user/u-7/mood_\\d+_\\d{1,3}\\.jpg"));
        assertTrue(list.get(1).getFileUploadPath().endsWith(".png"));
    }

    @Test
    public void missingUserModuleOrFilesGiveNoUpload() {
        List<String> one = Collections.singletonList("/sdcard/a.jpg");
        // An empty user id, a null module or an empty file list each give null rather than an
        // empty list.
        assertNull(OssServiceUtils.generateUploadFileEntities("", "mood", one));
        assertNull(OssServiceUtils.generateUploadFileEntities("u-7", null, one));
        assertNull(OssServiceUtils.generateUploadFileEntities("u-7", "mood", Collections.emptyList()));
    }
}
