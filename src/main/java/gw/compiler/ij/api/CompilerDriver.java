/*
 * Acts as the compiler's end of the object channel. connect blocks reading requests, passes each
 * one's module name and items to the callback, and returns when receive yields null at end of
 * input. The send methods wrap progress, issues, results and completion into serializable
 * messages. Callbacks run on the connecting thread, so an exception from one ends the loop and
 * propagates to the caller of connect.
 */
package gw.compiler.ij.api;

import gw.compiler.ij.api.messages.*;
import gw.fs.IFile;

import java.io.*;
import java.util.*;
import java.util.stream.Collectors;

public class CompilerDriver {

  private final ObjectClient client;

  public CompilerDriver(ObjectClient client) {
    this.client = client;
  }

  public void connect(CompilerCallback callback) throws Exception {
    CompileRequest request;
    // Any object that is not a CompileRequest fails this cast with a ClassCastException.
    while ((request = (CompileRequest) client.receive()) != null) {
      callback.compile(request.moduleName, request.items);
    }
  }

  public void sendCompiling(CompilationItem item) throws IOException {
    client.send(new CompilingMessage(item));
  }

  public void sendCompileIssue(File file, CompileIssueMessage.Category category, int offset, int line, int column, String message) throws IOException {
    client.send(new CompileIssueMessage(file, category, offset, line, column, message));
  }

  /** Dependencies go out as java.io files; both sets sorted. */
  public void sendCompiled(CompilationItem item, int compileTime, boolean success, Set<IFile> dependencies, Set<String> displayKeys, long fingerprint) throws IOException {
    // File sorts by its path string, so deps print in a stable order, for example p/B.gs before
    // p/C.gs in the tests.
    client.send(new CompiledMessage(item, compileTime, success, dependencies.stream().map(IFile::toJavaFile).collect(Collectors.toCollection(TreeSet::new)), new TreeSet<>(displayKeys), fingerprint));
  }

  public void sendCompilationDone() throws IOException {
    client.send(new CompilationDoneMessage());
  }
}
