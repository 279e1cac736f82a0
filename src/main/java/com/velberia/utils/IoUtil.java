/*
 * Small I/O helpers. closeQuietly closes any Closeable, skips null and swallows a failing close,
 * so it can sit in a finally block. writeMapToFile builds the whole text in memory first, writes
 * it in one call and closes the stream through closeQuietly.
 */
package com.velberia.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class IoUtil {

    public static void closeQuietly(Closeable closeable) {
        // A stream that never opened is still null when writeMapToFile's finally runs.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes the map in FileStore's format, "key;value" entries joined by "|" (UTF-8), replacing
     * the file. False when the write fails.
     */
    public static boolean writeMapToFile(Map<String, String> map, File file) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // The separator goes before every entry but the first, so an empty map writes an empty
            // file.
            if (sb.length() > 0) {
                sb.append("|");
            }
            sb.append(entry.getKey()).append(";").append(entry.getValue());
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, which is how the old content is
            // replaced.
            out = new FileOutputStream(file);
            out.write(sb.toString().getBytes("UTF-8"));
            // The finally block still closes the stream after this return.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }
}
