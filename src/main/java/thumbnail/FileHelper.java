/*
 * Wraps basic File calls so ThumbStreamResolver checks and opens files through an object it is
 * given.
 */
package thumbnail;

import java.io.File;

class FileHelper {
    public long getFileLength(File file) {
        return file.length();
    }


    public boolean fileExists(File file) {
        return file.exists();
    }


    public File toFile(String uri) {
        return new File(uri);
    }
}
