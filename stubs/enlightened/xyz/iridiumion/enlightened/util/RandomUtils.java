// Stands in for the Enlightened code editor's RandomUtils (file-name helper).
package xyz.iridiumion.enlightened.util;

public class RandomUtils {

    /** The extension of the path's file name without the dot ("src/a.c" gives "c"), or "" if it has none. */
    public static String getFileExtension(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
