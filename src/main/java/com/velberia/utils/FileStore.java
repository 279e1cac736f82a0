/*
 * Stores string key/value pairs either in a file on external storage or in shared preferences,
 * choosing the file whenever storage permission is granted. Reads look in the file first and fall
 * back to preferences when the file is missing, unreadable or lacks the key. Writes read the whole
 * file, put one key and rewrite the whole map, falling back to preferences only if the file cannot
 * be written. The file holds entries separated by '|', each as key;value, parsed into a HashMap.
 */
package com.velberia.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class FileStore {

    private static final String tag = "EGFileUtils";

    private static void log(String inLog) {
        GeneralUtil.logDebug(tag, inLog);
    }

    private static boolean isExternalEnabled() {
        return PermissionUtils.hasStoragePermission();
    }

    public static String readString(Context inContext,
                                    String inKey,
                                    String inDirPath,
                                    String inFileName,
                                    String inPrefsFileName) {
        // Without storage permission the file is never consulted and the value comes straight from
        // preferences.
        if (isExternalEnabled()) {
            Map<String, String> map = readMapFromFile(inDirPath, inFileName);
            if (map != null && map.containsKey(inKey)) {
                log("readString from sdcard:" + inKey + "=" + map.get(inKey));
                return map.get(inKey);
            }
        }
        // The default passed here is the empty string, used when the key is in neither place.
        return SharedPrefs.getPref(inContext, inKey, "", inPrefsFileName);
    }

    public static void writeString(Context inContext,
                                   String inKey,
                                   String inValue,
                                   String inDirPath,
                                   String inFileName,
                                   String inPrefsFileName) {
        if (isExternalEnabled()) {
            // Read-modify-write of the whole map keeps the other keys in the file intact when one
            // key changes.
            Map<String, String> map = readMapFromFile(inDirPath, inFileName);
            if (map == null) {
                // A missing, empty or unreadable file yields null, so writing starts from an empty
                // map.
                map = new HashMap<String, String>();
            }
            map.put(inKey, inValue);
            if (writeMapToFile(map, inDirPath, inFileName)) {
                log("saveString to sdcard:" + inKey + "=" + inValue);
                return;
            }
        }
        // Reached without permission or when the file write failed. Reads check the file first, so
        // a key still present in the file shadows the value saved here.
        log("saveString to data:" + inKey + "=" + inValue);
        SharedPrefs.savePref(inContext, inKey, inValue, inPrefsFileName);
    }


    private static Map<String, String> readMapFromFile(String inDirPath, String inFileName) {
        Map<String, String> map = null;
        // No separator is inserted, so inDirPath and inFileName must carry their own slashes, e.g.
        // root "/storage/emulated/0" + "/eg/" + "data.txt".
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + inDirPath + inFileName;
        File file = new File(path);
        if (file.exists()) {
            FileInputStream instream = null;
            try {
                instream = new FileInputStream(file);
                // available() is taken as the file size and the content is read in a single call;
                // only readCount bytes are decoded as UTF-8.
                int count = instream.available();
                if (count > 0) {
                    byte[] buffer = new byte[count + 1];
                    int readCount = instream.read(buffer);  // 读取文件内容
                    if (readCount > 0) {
                        map = parseMap(new String(buffer, 0, readCount, "UTF-8"));
                    }
                }
            } catch (Exception e) {
                // Any failure leaves map null, which callers treat as "no file" and fall back to
                // preferences.
                e.printStackTrace();
            } finally {
                IoUtil.closeQuietly(instream);
            }
        }
        return map;
    }

    private static Map<String, String> parseMap(String buffer) {
        Map<String, String> map = new HashMap<String, String>();
        // The pipe is escaped because split takes a regex, where a bare | means alternation.
        String[] pairs = buffer.split("\\|");
        for (String kv : pairs) {
            // indexOf > 0 skips entries with no ';' or with ';' first, i.e. an empty key.
            if (kv.indexOf(";") > 0) {
                String[] kvs = kv.split(";");
                // split drops trailing empty strings, so "a;" gives one part and is skipped;
                // "a;b;c" keeps only "b". Example: "k1;v1|k2;v2|bad" yields {k1=v1, k2=v2}.
                if (kvs.length >= 2) {
                    map.put(kvs[0], kvs[1]);
                }
            }
        }
        return map;
    }

    private static boolean writeMapToFile(Map<String, String> inMap, String inDirPath, String inFileName) {
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + inDirPath;
        File dir = new File(dirPath);

        // mkdir creates only the last directory, not missing parents.
        if (!dir.exists()) {
            // 创建folder
            dir.mkdir();
        }

        // A second check catches a failed mkdir, and false makes the caller fall back to
        // preferences.
        if (!dir.exists()) {
            return false;
        }
        // File returns the directory path without a trailing separator, so inFileName needs its
        // own leading one here.
        File file = new File(dir.getAbsolutePath() + inFileName);
        return IoUtil.writeMapToFile(inMap, file);
    }

    public static void clearString(Context inContext,
                                   String inDirPath,
                                   String inFileName,
                                   String inPrefsFileName) {
        // Short-circuit order matters: without permission the preferences are cleared; with
        // permission they are cleared only if writing the empty file fails, so a successful file
        // clear leaves old preference values in place.
        if (!isExternalEnabled() || !writeEmptyMap(inDirPath, inFileName)) {
            SharedPrefs.clearPrefs(inContext, inPrefsFileName);
        }
    }

    private static boolean writeEmptyMap(String inDirPath, String inFileName) {
        return writeMapToFile(new HashMap<String, String>(), inDirPath, inFileName);
    }

    private static boolean fileExists(Context inContext, String inDirPath, String inFileName) {
        if (isExternalEnabled()) {
            // With permission this checks the path built from inDirPath alone; otherwise it checks
            // inFileName under the app's internal files directory.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + inDirPath;
            File file = new File(path);
            if (file.exists()) {
                return file.exists();
            }
        }
        String path = inContext.getFilesDir().getAbsolutePath() + inFileName;
        File file = new File(path);
        return file.exists();
    }
}
