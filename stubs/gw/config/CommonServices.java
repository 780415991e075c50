// Stand-in for the language's services.
package gw.config;

import gw.fs.FileFactory;

public class CommonServices {

  public static FileFactory getFileSystem() {
    return FileFactory.instance();
  }
}
