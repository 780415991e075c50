// Stand-in for a module of the language's type system.
package gw.lang.reflect.module;

import java.io.File;
import java.util.List;

public interface IModule {

  interface IExecutionEnvironment {
    IModule getModule(String name);
  }

  List<File> getSourceRoots();
}
