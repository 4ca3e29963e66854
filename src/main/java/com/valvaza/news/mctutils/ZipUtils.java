/*
 * Writes a file, or a whole directory tree, into one zip archive. It returns false instead of
 * throwing when the source is missing or a read or write fails. zip opens the archive stream, and
 * add recurses through directories, building entry names from the source's own name downward.
 */
package com.valvaza.news.mctutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a file or a directory (with its sub-directories) into one zip file.
 */
public class ZipUtils {

    public static boolean zip(String srcPath, String zipPath) {
        File src = new File(srcPath);
        if (!src.exists()) {
            return false;
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            add(out, src, src.getName());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Entry names keep the source name as their root: zipping directory a that holds b/c.txt gives
     * a/b/c.txt. Directories add no entry of their own, so empty ones are not stored.
     */
    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null when the directory cannot be read; it is skipped and the
            // archive still counts as a success.
            if (children == null) {
                return;
            }
            for (File child : children) {
                add(out, child, name + "/" + child.getName());
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}
