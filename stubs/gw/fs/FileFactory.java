// Stand-in for the language's file system.
package gw.fs;

import java.io.File;

public class FileFactory {

  private record LocalFile(File toJavaFile) implements IFile {
  }

  public static FileFactory instance() {
    return new FileFactory();
  }

  public IFile getIFile(File file) {
    return new LocalFile(file.toPath().toAbsolutePath().normalize().toFile());
  }
}
