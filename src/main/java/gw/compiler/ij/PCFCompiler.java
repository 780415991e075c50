/*
 * Verifies one PCF file and reports its issues. parse looks up the element config for the file's
 * first type name, reports modal base configs as an error, and runs verifyPCF when the config has
 * an XML root node. verifyPCF runs the verification service with the global module pushed, feeds
 * every parse tree it yields into the DependencySink, then reports the warnings and errors the
 * service holds for the file. The result is true when any error was sent, including the modal
 * error. The section inclusion limit is read from a system property at construction.
 */
package gw.compiler.ij;

import com.google.common.collect.Lists;
import com.guidewire.pl.system.dependency.PLDependencies;
import com.guidewire.pl.web.config.PCFElementConfig;
import com.guidewire.pl.web.config.PCFVerificationService;

import gw.compiler.ij.api.CompilerDriver;
import gw.compiler.ij.api.messages.CompileIssueMessage;
import gw.compiler.ij.processors.DependencyCollector;
import gw.compiler.ij.processors.DependencySink;
import gw.fs.FileFactory;
import gw.lang.parser.IParseTree;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.module.IModule;
import gw.xml.FileNameAndLineNumber;
import gw.xml.parser2.IXMLParseIssue;
import gw.xml.parser2.PLXMLNode;

import java.io.File;
import java.util.Collection;
import java.util.List;

public class PCFCompiler {

  /**
   * System property name; its value must parse as an int, or the constructor throws
   * NumberFormatException.
   */
  public static final String PCF_SECTION_INCLUSION_LIMIT = "PCFsectionInclusionLimit";

  /**
   * Always overwritten by the constructor, which falls back to "100" when the property is unset.
   */
  private int sectionInclusionLimit = 100;

  public PCFCompiler() {
    sectionInclusionLimit = Integer.parseInt(System.getProperty(PCF_SECTION_INCLUSION_LIMIT, "100"));
  }

  protected int reportIssues(CompilerDriver driver, Collection<IXMLParseIssue> issues, File file, CompileIssueMessage.Category category) throws Exception {
    for (IXMLParseIssue issue : issues) {
      FileNameAndLineNumber nameAndLineNumber = issue.getFileNameAndLineNumber();
      int line =  nameAndLineNumber == null ? 0 : nameAndLineNumber.getLineNumber() - 1;
      int column =  nameAndLineNumber == null ? 0 : nameAndLineNumber.getColumnNumber() - 1;
      // With a location, the issue is filed against the file named there, which can differ from
      // the file being compiled.
      driver.sendCompileIssue(
          nameAndLineNumber == null ? file : nameAndLineNumber.getFile(),
          category,
          -1,
          line,
          column,
          issue.getUIMessage());
    }
    return issues.size();
  }

  protected boolean verifyPCF(CompilerDriver driver, File file, PLXMLNode rootNode, DependencySink sink) throws Exception {
    // Verification runs in the global module; the matching pop sits in finally so the module stack
    // stays balanced when verify throws.
    TypeSystem.pushGlobalModule();
    try {
      PCFVerificationService service = PCFVerificationService.instance();
      String id = rootNode.getAttributeValue("id");
      List<IParseTree> parseTrees = Lists.newArrayList();
      // The flag passed before the limit is true only for a positive limit, so setting the
      // property to 0 passes false. parseTrees is filled by this call.
      service.verify(file, id, parseTrees, sectionInclusionLimit > 0, sectionInclusionLimit, null);
      for (IParseTree parseTree : parseTrees) {
        DependencyCollector.collect(parseTree, sink);
      }
      reportIssues(driver, service.getWarningsFromFile(file), file, CompileIssueMessage.Category.WARNING);
      int errorCount = reportIssues(driver, service.getErrorsFromFile(file), file, CompileIssueMessage.Category.ERROR);
      return errorCount > 0;
    } finally {
      TypeSystem.popGlobalModule();
    }
  }

  public boolean parse(CompilerDriver driver, IModule module, File sourceFile, DependencySink sink) throws Exception {
    boolean hasErrors = false;
    // Only the first type name resolved for the file is used.
    String pcfTypeName = TypeSystem.getTypesForFile(module, FileFactory.instance().getIFile(sourceFile))[0];

    PCFElementConfig config = PLDependencies.getPCFService().getConfig(pcfTypeName);
    // With no config for the type, nothing is reported and the result is false.
    if (config != null) {
      if (config.isModalBaseClass()) {
        // Verification still runs after this error, so further issues may follow it.
        driver.sendCompileIssue(sourceFile, CompileIssueMessage.Category.ERROR, -1, 0, 0,
            "Modal PCFs must contain the mode in the file name.");
        hasErrors = true;
      }
      PLXMLNode rootNode = config.getXMLNode();
      if (rootNode != null) {
        hasErrors |= verifyPCF(driver, sourceFile, rootNode, sink);
      }
    }

    return hasErrors;
  }

}
