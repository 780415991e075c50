/*
 * Compiles the types declared in one Gosu-family source file through an IGosuc, feeds each
 * compiled class's dependencies into a DependencySink, and forwards its parse warnings and errors
 * to a CompilerDriver. compileGosu turns the file into its type names, compiles them, then for
 * each resulting IGosuClass collects dependencies and reports issues unless the class carries the
 * DoNotVerifyResource annotation type. Its boolean result is true only when some error was
 * reported; warnings alone never make it true.
 */
package gw.compiler.ij;

import com.google.common.collect.Lists;

import gw.compiler.ij.api.CompilerDriver;
import gw.compiler.ij.api.messages.CompileIssueMessage;
import gw.compiler.ij.processors.DependencyCollector;
import gw.compiler.ij.processors.DependencySink;
import gw.fs.FileFactory;
import gw.fs.IFile;
import gw.lang.gosuc.IGosuc;
import gw.lang.parser.IParseIssue;
import gw.lang.parser.exceptions.ParseResultsException;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClass;
import gw.lang.reflect.module.IModule;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class GosuCompiler {

  /**
   * Extensions without a leading dot; RemoteCompiler's dispatcher sends files with these
   * extensions to compileGosu.
   */
  public static final List<String> EXTENSIONS = Lists.newArrayList("gs", "gsx", "gsp", "gr", "grs", "gst");

  /**
   * Resolved once per compiler instance against the global module; shouldReportIssues suppresses
   * issues for classes annotated with this type.
   */
  private final IType doNotVerifyResourceType = TypeSystem.getByFullNameIfValid("gw.testharness.DoNotVerifyResource", TypeSystem.getGlobalModule());

  protected boolean shouldReportIssues(IGosuClass klass) {
    return !klass.getTypeInfo().hasAnnotation(doNotVerifyResourceType);
  }

  /**
   * Sends every issue with its token start offset, line and column under the given category, and
   * returns the count so callers can test for errors; an empty list sends nothing and returns 0.
   */
  private static int reportIssuesImpl(CompilerDriver driver, File file, List<IParseIssue> issues, CompileIssueMessage.Category kind) throws Exception {
    for (IParseIssue issue : issues) {
      driver.sendCompileIssue(
          file,
          kind,
          issue.getTokenStart(),
          issue.getLine(),
          issue.getColumn(),
          issue.getUIMessage());
    }
    return issues.size();
  }

  /**
   * Warnings are sent first, then errors, but only the error count decides the result.
   */
  public static boolean reportIssues(CompilerDriver driver, File file, ParseResultsException e) throws Exception {
    reportIssuesImpl(driver, file, e.getParseWarnings(), CompileIssueMessage.Category.WARNING);
    int errorCount = reportIssuesImpl(driver, file, e.getParseExceptions(), CompileIssueMessage.Category.ERROR);
    return errorCount > 0;
  }

  protected boolean compileGosu(IGosuc gosuc, CompilerDriver driver, IModule module, File sourceFile, DependencySink sink) throws Exception {
    IFile file = FileFactory.instance().getIFile(sourceFile);
    List typeNames = Arrays.asList(TypeSystem.getTypesForFile(module, file));

    List<IType> types = gosuc.compile(module, typeNames);

    boolean hasErrors = false;

    for (IType type : types) {
      if (type instanceof IGosuClass) {
        IGosuClass klass = (IGosuClass) type;

        // Dependencies are collected for every compiled class, even when it has errors or its
        // issues are suppressed.
        DependencyCollector.collect(klass.getClassStatement().getClassFileStatement().getLocation(), sink);
        ParseResultsException e = klass.getParseResultsException();
        if (e != null) {
          if (shouldReportIssues(klass)) {
            // The OR-assignment keeps the result true once any class in the file has reported an
            // error.
            hasErrors |= reportIssues(driver, sourceFile, e);
          }
        }
      }
    }

    return hasErrors;
  }

}
