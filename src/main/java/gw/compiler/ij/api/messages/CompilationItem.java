/*
 * Pairs a source file with its output file, which the client places in the output directory as the
 * source name plus .out.
 */
package gw.compiler.ij.api.messages;

import java.io.File;
import java.io.Serializable;

public class CompilationItem implements Serializable {

  public final File sourceFile;
  public final File outputFile;

  public CompilationItem(File sourceFile, File outputFile) {
    this.sourceFile = sourceFile;
    this.outputFile = outputFile;
  }
}
