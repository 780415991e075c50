// Stand-in for the language's module.
package gw.lang.reflect.module;

import java.io.File;
import java.util.List;

public interface IModule {

  interface IExecutionEnvironment {
    IModule getModule(String name);
  }

  List<File> getSourceRoots();
}
