// Stand-in for a node of the language's parse tree.
package gw.lang.parser;

import gw.lang.reflect.IType;
import java.util.List;

public interface IParseTree {

  /** The type the node refers to, or null. */
  IType getType();

  /** The node's display key, or null. */
  String getDisplayKey();

  List<IParseTree> getChildren();
}
