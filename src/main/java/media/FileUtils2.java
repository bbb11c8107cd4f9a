/*
 * Wraps creating a java.io.File and querying its existence and length in overridable instance
 * methods.
 */
package media;

import java.io.File;

public class FileUtils2 {

  public File createFile(String path) {
    return new File(path);
  }

  public boolean fileExists(File file) {
    return file.exists();
  }

  public long getFileLength(File file) {
    return file.length();
  }
}
