/*
 * Empty marker whose arrival ends the client's read loop.
 */
package gw.compiler.ij.api.messages;

import java.io.Serializable;

public class CompilationDoneMessage implements Serializable {
}
