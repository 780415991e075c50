// Stand-in for the language's Java class.
package gw.lang.reflect.java;

import java.util.List;

public interface IJavaClassInfo {

  String getName();

  List<String> getMembers();
}
