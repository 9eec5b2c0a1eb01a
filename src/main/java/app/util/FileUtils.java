package app.util;

import java.io.File;
import java.util.ArrayList;

/**
 * File helpers for the customer folders.
 */
public class FileUtils {

    // Names of the files in a folder that end with the extension; empty when the folder is missing
    public static ArrayList<String> listFiles(String folder, String extension) {
        ArrayList<String> names = new ArrayList<String>();
        String[] all = new File(folder).list();
        if (all != null) {
            for (String name : all) {
                if (name.endsWith(extension)) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    // Deletes a file, or a folder with everything in it
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
