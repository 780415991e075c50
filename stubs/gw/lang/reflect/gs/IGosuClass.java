// Stand-in for a class of the language.
package gw.lang.reflect.gs;

import gw.lang.parser.IParseTree;
import gw.lang.parser.exceptions.ParseResultsException;
import gw.lang.reflect.IType;

public interface IGosuClass extends IType {

  /**
   * Nested in IGosuClass here; Gosu declares these statement interfaces in
   * gw.lang.parser.statements.
   */
  interface IClassStatement {
    IClassFileStatement getClassFileStatement();
  }

  interface IClassFileStatement {
    IParseTree getLocation();
  }

  IClassStatement getClassStatement();

  ParseResultsException getParseResultsException();
}
