// Stand-in for a type of the language's type system.
package gw.lang.reflect;

import gw.fs.IFile;
import java.util.List;

public interface IType {

  interface ITypeInfo {
    boolean hasAnnotation(IType annotation);

    /** The type's declarations, in order. */
    List<String> getMembers();
  }

  String getName();

  ITypeInfo getTypeInfo();

  /** Null for a JVM class. */
  IFile getSourceFile();
}
