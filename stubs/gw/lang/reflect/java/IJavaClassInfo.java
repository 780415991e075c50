// Stand-in for a Java class of the language's type system.
package gw.lang.reflect.java;

import java.util.List;

public interface IJavaClassInfo {

  String getName();

  /** The class's declarations, in order. */
  List<String> getMembers();
}
