/*
 * Carries one warning or error to the client, which prints category, file, line, column, offset
 * and message in that order. The file may differ from the item being compiled: the PCF test
 * expects an error located in an included file.
 */
package gw.compiler.ij.api.messages;

import java.io.File;
import java.io.Serializable;

public class CompileIssueMessage implements Serializable {

  public enum Category { WARNING, ERROR }

  public final File file;
  public final Category category;
  /** -1 when unknown; line and column are zero-based. */
  public final int offset;
  public final int line;
  public final int column;
  public final String message;

  public CompileIssueMessage(File file, Category category, int offset, int line, int column, String message) {
    this.file = file;
    this.category = category;
    this.offset = offset;
    this.line = line;
    this.column = column;
    this.message = message;
  }
}
