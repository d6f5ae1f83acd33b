/*
 * Creates a picture folder under java.io.tmpdir when the class loads and exposes its path ending
 * in a slash.
 */
package com.solbevio.code.util;

import java.io.File;

public class FileUtil {
    // 头像图片目录（应用缓存目录下，java.io.tmpdir 即应用的 cache 目录）
    public static final String PATH_PICTURE = makeDir(new File(System.getProperty("java.io.tmpdir"), "picture"));

    private static String makeDir(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
