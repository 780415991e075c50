// Stand-in for the language's parse issue; zero-based.
package gw.lang.parser;

public interface IParseIssue {

  int getTokenStart();

  int getLine();

  int getColumn();

  String getUIMessage();
}
