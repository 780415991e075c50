// Stand-in for the language's compiler.
package gw.lang.gosuc;

import gw.lang.reflect.IType;
import gw.lang.reflect.module.IModule;
import java.util.List;

public interface IGosuc {

  void initializeGosu();

  List<IType> compile(IModule module, List<String> typeNames);
}
