/*
 * Implemented by the compiler side; CompilerDriver.connect calls it once per received request, on
 * the connecting thread.
 */
package gw.compiler.ij.api;

import gw.compiler.ij.api.messages.CompilationItem;

import java.util.List;

public interface CompilerCallback {

  void compile(String moduleName, List<CompilationItem> items) throws Exception;
}
