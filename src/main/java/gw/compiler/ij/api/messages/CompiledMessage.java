/*
 * Final report for one item: success, time, dependency files, display keys and fingerprint; the
 * client prints every field except compileTime. The tests expect fingerprint 0 on failure and
 * unchanged fingerprints when only member bodies change.
 */
package gw.compiler.ij.api.messages;

import java.io.File;
import java.io.Serializable;
import java.util.Set;

public class CompiledMessage implements Serializable {

  public final CompilationItem item;
  public final int compileTime;
  public final boolean success;
  public final Set<File> dependencies;
  public final Set<String> displayKeys;
  public final long fingerprint;

  public CompiledMessage(CompilationItem item, int compileTime, boolean success, Set<File> dependencies, Set<String> displayKeys, long fingerprint) {
    this.item = item;
    this.compileTime = compileTime;
    this.success = success;
    this.dependencies = dependencies;
    this.displayKeys = displayKeys;
    this.fingerprint = fingerprint;
  }
}
