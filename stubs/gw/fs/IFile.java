// Stand-in for the language's file.
package gw.fs;

import java.io.File;

public interface IFile {

  File toJavaFile();
}
