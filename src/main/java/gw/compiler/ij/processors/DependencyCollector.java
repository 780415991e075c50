package gw.compiler.ij.processors;

import gw.lang.parser.IParseTree;
import gw.lang.reflect.IType;

public class DependencyCollector {

  /** Adds the source file of each type the tree refers to, and each display key. */
  public static void collect(IParseTree tree, DependencySink sink) {
    IType type = tree.getType();
    if (type != null && type.getSourceFile() != null) {
      sink.getFiles().add(type.getSourceFile());
    }
    if (tree.getDisplayKey() != null) {
      sink.getDisplayKeys().add(tree.getDisplayKey());
    }
    for (IParseTree child : tree.getChildren()) {
      collect(child, sink);
    }
  }
}
