// Stand-in for the language's type system.
package gw.lang.reflect;

import gw.fs.*;
import gw.lang.reflect.java.IJavaClassInfo;
import gw.lang.reflect.module.IModule;
import java.io.File;
import java.nio.file.Path;
import java.util.*;

public class TypeSystem {

  private static final Map<String, IModule> modules = new HashMap<>();
  private static final Deque<IModule> moduleStack = new ArrayDeque<>();
  private static IModule globalModule;

  public static void setModules(Map<String, List<File>> roots) {
    List<File> allRoots = new ArrayList<>();
    modules.clear();
    roots.forEach((name, dirs) -> {
      modules.put(name, () -> dirs);
      allRoots.addAll(dirs);
    });
    globalModule = () -> allRoots;
  }

  public static IModule.IExecutionEnvironment getExecutionEnvironment() {
    return modules::get;
  }

  public static IModule getGlobalModule() {
    return globalModule;
  }

  public static IModule getCurrentModule() {
    return moduleStack.isEmpty() ? globalModule : moduleStack.peek();
  }

  public static void pushModule(IModule module) {
    moduleStack.push(module);
  }

  public static void popModule(IModule module) {
    moduleStack.pop();
  }

  public static void pushGlobalModule() {
    pushModule(globalModule);
  }

  public static void popGlobalModule() {
    popModule(globalModule);
  }

  /** The file's path under one of the module's roots, without its last extension, dotted. */
  public static String[] getTypesForFile(IModule module, IFile file) {
    Path path = file.toJavaFile().toPath();
    return module.getSourceRoots().stream().map(File::toPath).filter(path::startsWith)
        .map(root -> root.relativize(path).toString().replaceFirst("\\.[^./]*$", "").replace('/', '.')).limit(1).toArray(String[]::new);
  }

  public static IType getByFullNameIfValid(String name) {
    return getByFullNameIfValid(name, getCurrentModule());
  }

  /** A source type under the module's roots, else a JVM class, else null. */
  public static IType getByFullNameIfValid(String name, IModule module) {
    IFile file = find(module, name, ".gs", ".gsx", ".gsp", ".gr", ".grs", ".gst");
    try {
      if (file == null) {
        Class.forName(name, false, TypeSystem.class.getClassLoader());
      }
      // This line is also reached for a JVM class, with file null, so in this stub such a type has
      // no source file and, since text() is then empty, no members; Gosu returns the class's Java
      // type instead.
      return new SourceType(name, file);
    } catch (ClassNotFoundException | LinkageError e) {
      return null;
    }
  }

  public static IJavaClassInfo getJavaClassInfo(String name, IModule module) {
    IFile file = find(module, name, ".java");
    return file == null ? null : new SourceType(name, file);
  }

  private static IFile find(IModule module, String name, String... extensions) {
    return module.getSourceRoots().stream().flatMap(root -> Arrays.stream(extensions).map(extension -> new File(root, name.replace('.', '/') + extension)))
        .filter(File::isFile).findFirst().map(FileFactory.instance()::getIFile).orElse(null);
  }
}
