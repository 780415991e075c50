// Stand-in for a parse issue of the language; zero-based.
package gw.lang.parser;

public interface IParseIssue {

  int getTokenStart();

  int getLine();

  int getColumn();

  String getUIMessage();
}
