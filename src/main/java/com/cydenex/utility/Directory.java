package com.cydenex.utility;

import java.io.File;

/**
 * File-system helpers.
 */
public class Directory {
    /** Deletes a file, or a folder with everything in it. */
    public static void remove(File f) {
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children)
                remove(c);
        f.delete();
    }
}
