package com.belvodex.fengdream_parents.common.utils;

import java.io.File;

/**
 * The cache folder: its size as text, and emptying it.
 */
public class ClearUtils {

    /**
     * Deletes the files and folders inside dir and below; dir itself stays. True when all went.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    ok = deleteDir(child) && ok;
                }
                ok = child.delete() && ok;
            }
        }
        return ok;
    }

    /**
     * Total size of the files below dir: "0.0Byte" when empty, else Byte/KB/MB/GB with one decimal.
     */
    public static String getCacheSize(File dir) {
        double size = getFolderSize(dir);
        if (size < 1024) {
            return size + "Byte";
        }
        double kb = size / 1024;
        if (kb < 1024) {
            return String.format("%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format("%.1fMB", mb);
        }
        return String.format("%.1fGB", mb / 1024);
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
