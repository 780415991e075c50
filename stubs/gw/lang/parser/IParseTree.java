// Stand-in for the language's parse tree.
package gw.lang.parser;

import gw.lang.reflect.IType;
import java.util.List;

public interface IParseTree {

  IType getType();

  String getDisplayKey();

  List<IParseTree> getChildren();
}
