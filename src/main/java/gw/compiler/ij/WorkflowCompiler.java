/*
 * Uses the inherited XML check; a workflow file is an .xml file directly inside a directory named
 * workflow.
 */
package gw.compiler.ij;

import java.io.File;

public class WorkflowCompiler extends XMLFileCompiler {

  public static boolean isWorkflowFile(File file) {
    // The absolute form gives a bare name such as A.xml a parent directory; without it
    // getParentFile would be null.
    return file.getName().endsWith(".xml") && file.getAbsoluteFile().getParentFile().getName().equals("workflow");
  }
}
