// Stand-in for the platform's file helpers.
package gw.pl.util;

import java.io.File;

public class FileUtil {

  public static String getExt(File file) {
    int dot = file.getName().lastIndexOf('.');
    return dot < 0 ? "" : file.getName().substring(dot);
  }
}
