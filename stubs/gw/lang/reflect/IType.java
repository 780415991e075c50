// Stand-in for the language's type.
package gw.lang.reflect;

import gw.fs.IFile;
import java.util.List;

public interface IType {

  /**
   * Nested in IType here; Gosu declares ITypeInfo as its own interface in gw.lang.reflect.
   */
  interface ITypeInfo {
    boolean hasAnnotation(IType annotation);

    List<String> getMembers();
  }

  String getName();

  ITypeInfo getTypeInfo();

  IFile getSourceFile();
}
