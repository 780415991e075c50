package gw.compiler.ij;

import gw.compiler.ij.api.CompilerDriver;
import gw.compiler.ij.api.messages.CompileIssueMessage;
import gw.compiler.ij.processors.DependencySink;
import gw.lang.reflect.module.IModule;

import java.io.File;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/** Checks that a metadata file is well-formed XML; a parser error goes out zero-based. */
public class XMLFileCompiler {

  public boolean parse(CompilerDriver driver, IModule module, File sourceFile, DependencySink sink) throws Exception {
    try {
      SAXParserFactory.newInstance().newSAXParser().parse(sourceFile, new DefaultHandler());
      return false;
    } catch (SAXParseException e) {
      driver.sendCompileIssue(sourceFile, CompileIssueMessage.Category.ERROR, -1, e.getLineNumber() - 1, e.getColumnNumber() - 1, e.getMessage());
      return true;
    }
  }
}
