/*
 * Uses the inherited XML well-formedness check; its extension list holds eti, etx, tti and ttx.
 */
package gw.compiler.ij;

import java.util.List;

public class EntityAndTypeListCompiler extends XMLFileCompiler {

  public static final List<String> EXTENSIONS = List.of("eti", "etx", "tti", "ttx");
}
