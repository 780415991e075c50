/*
 * One request: the module to compile in and its items, handed to the callback by
 * CompilerDriver.connect.
 */
package gw.compiler.ij.api.messages;

import java.io.Serializable;
import java.util.List;

public class CompileRequest implements Serializable {

  public final String moduleName;
  public final List<CompilationItem> items;

  public CompileRequest(String moduleName, List<CompilationItem> items) {
    this.moduleName = moduleName;
    this.items = items;
  }
}
