/*
 * Uses the inherited XML well-formedness check; its extension list holds just en.
 */
package gw.compiler.ij;

import java.util.List;

public class DisplayNamesCompiler extends XMLFileCompiler {

  public static final List<String> EXTENSIONS = List.of("en");
}
