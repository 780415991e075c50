// Stand-in for an issue of the platform's XML parser.
package gw.xml.parser2;

import gw.xml.FileNameAndLineNumber;

public interface IXMLParseIssue {

  /** Where the issue is, or null when it has no position. */
  FileNameAndLineNumber getFileNameAndLineNumber();

  String getUIMessage();
}
