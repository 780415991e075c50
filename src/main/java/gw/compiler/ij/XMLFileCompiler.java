/*
 * Builds a default JDK DOM parser on each call and parses the file only to test well-formedness. A
 * SAXParseException becomes one ERROR issue sent through the driver and a true return, a clean
 * parse returns false, and any other exception propagates to the caller.
 */
package gw.compiler.ij;

import gw.compiler.ij.api.CompilerDriver;
import gw.compiler.ij.api.messages.CompileIssueMessage;
import gw.compiler.ij.processors.DependencySink;
import gw.lang.reflect.module.IModule;

import java.io.File;
import javax.xml.parsers.DocumentBuilderFactory;
import org.xml.sax.SAXParseException;

/** Checks that a metadata file is well-formed XML; a parser error goes out zero-based. */
public class XMLFileCompiler {

  public boolean parse(CompilerDriver driver, IModule module, File sourceFile, DependencySink sink) throws Exception {
    try {
      DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(sourceFile);
      return false;
    } catch (SAXParseException e) {
      driver.sendCompileIssue(sourceFile, CompileIssueMessage.Category.ERROR, -1, e.getLineNumber() - 1, e.getColumnNumber() - 1, e.getMessage());
      return true;
    }
  }
}
