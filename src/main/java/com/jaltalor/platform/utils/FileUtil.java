package com.jaltalor.platform.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Whole-file text in UTF-8, read back exactly as written. Neither method throws: a failure is
 * logged, and readFile then gives null.
 */
public class FileUtil {

    public static String readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.w("FileUtil", "readFile() " + file, e);
            return null;
        }
    }

    /**
     * Replaces the file's content, creating its folder when needed.
     */
    public static boolean writeFile(File file, String text) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            Logger.w("FileUtil", "writeFile() " + file, e);
            return false;
        }
    }
}
