// Stand-in for the language's compiler.
package gw.lang.gosuc;

import com.guidewire.pl.gosuc.PlCustomParser;
import gw.fs.FileFactory;
import gw.lang.reflect.*;
import gw.lang.reflect.module.IModule;
import java.io.File;
import java.util.*;
import java.util.regex.*;

public record Gosuc(PlCustomParser parser, String project) implements IGosuc {

  public void initializeGosu() {
    Map<String, List<File>> roots = new HashMap<>();
    List<File> dirs = null;
    Matcher matcher = Pattern.compile("<module name=\"([^\"]*)\"|<src>\\s*([^<]*?)\\s*</src>").matcher(project);
    while (matcher.find()) {
      if (matcher.group(1) != null) {
        roots.put(matcher.group(1), dirs = new ArrayList<>());
      } else {
        dirs.add(FileFactory.instance().getIFile(new File(matcher.group(2))).toJavaFile());
      }
    }
    TypeSystem.setModules(roots);
  }

  /**
   * Only looks up each name and drops unresolved ones; the language's compiler compiles the
   * sources.
   */
  public List<IType> compile(IModule module, List<String> typeNames) {
    return typeNames.stream().map(name -> TypeSystem.getByFullNameIfValid(name, module)).filter(Objects::nonNull).toList();
  }
}
