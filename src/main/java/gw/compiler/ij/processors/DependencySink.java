/*
 * Two hash sets that callers fill through the returned live references, so duplicates collapse and
 * iteration order is unspecified.
 */
package gw.compiler.ij.processors;

import gw.fs.IFile;

import java.util.HashSet;
import java.util.Set;

public class DependencySink {

  private final Set<IFile> files = new HashSet<>();
  private final Set<String> displayKeys = new HashSet<>();

  public Set<IFile> getFiles() {
    return files;
  }

  public Set<String> getDisplayKeys() {
    return displayKeys;
  }
}
