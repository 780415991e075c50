// Stand-in for the language's compiler: reads the project file, finds types.
package gw.lang.gosuc;

import com.guidewire.pl.gosuc.PlCustomParser;
import gw.lang.reflect.*;
import gw.lang.reflect.module.IModule;
import java.io.File;
import java.util.*;
import java.util.regex.*;

public class Gosuc implements IGosuc {

  private final String project;

  public Gosuc(PlCustomParser parser, String project) {
    this.project = project;
  }

  /** Reads each {@code <module name="m">} with its {@code <src>dir</src>} roots. */
  public void initializeGosu() {
    Map<String, List<File>> roots = new HashMap<>();
    Matcher module = Pattern.compile("<module name=\"(.*?)\">(.*?)</module>", Pattern.DOTALL).matcher(project);
    while (module.find()) {
      List<File> dirs = new ArrayList<>();
      Matcher src = Pattern.compile("<src>\\s*(.*?)\\s*</src>").matcher(module.group(2));
      while (src.find()) {
        dirs.add(new File(src.group(1)).toPath().toAbsolutePath().normalize().toFile());
      }
      roots.put(module.group(1), dirs);
    }
    TypeSystem.setModules(roots);
  }

  public List<IType> compile(IModule module, List<String> typeNames) {
    return typeNames.stream().map(name -> TypeSystem.getByFullNameIfValid(name, module)).filter(Objects::nonNull).toList();
  }
}
