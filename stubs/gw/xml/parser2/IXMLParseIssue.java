// Stand-in for the platform's XML issue.
package gw.xml.parser2;

import gw.xml.FileNameAndLineNumber;

public interface IXMLParseIssue {

  FileNameAndLineNumber getFileNameAndLineNumber();

  String getUIMessage();
}
