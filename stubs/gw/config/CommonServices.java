// Stand-in for the language's service registry: only the file system.
package gw.config;

import gw.fs.FileFactory;

public class CommonServices {

  public static FileFactory getFileSystem() {
    return FileFactory.instance();
  }
}
