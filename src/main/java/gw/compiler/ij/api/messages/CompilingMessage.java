/*
 * Announces that one item is being compiled; the client prints compiling and its source path.
 */
package gw.compiler.ij.api.messages;

import java.io.Serializable;

public class CompilingMessage implements Serializable {

  public final CompilationItem item;

  public CompilingMessage(CompilationItem item) {
    this.item = item;
  }
}
