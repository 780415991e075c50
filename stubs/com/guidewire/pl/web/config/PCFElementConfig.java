// Stand-in for the platform's PCF config: a .pcf file.
package com.guidewire.pl.web.config;

import gw.fs.FileFactory;
import gw.lang.reflect.TypeSystem;
import gw.xml.parser2.PLXMLNode;
import java.io.*;
import java.nio.file.*;
import java.util.function.Predicate;

public class PCFElementConfig {

  private final File file;
  private final PLXMLNode root;

  private PCFElementConfig(File file) {
    this.file = file;
    root = PLXMLNode.parse(file).stream().findFirst().orElse(null);
  }

  public static PCFElementConfig forTypeName(String typeName) {
    File file = find(f -> typeName.equals(TypeSystem.getTypesForFile(TypeSystem.getCurrentModule(), FileFactory.instance().getIFile(f))[0]));
    return file == null ? null : new PCFElementConfig(file);
  }

  /** The first .pcf file under the current module's roots that passes the test, or null. */
  static File find(Predicate<File> test) {
    return TypeSystem.getCurrentModule().getSourceRoots().stream().filter(File::isDirectory).flatMap(root -> {
      try {
        return Files.walk(root.toPath()).map(Path::toFile);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }).filter(f -> f.getName().endsWith(".pcf") && test.test(f)).findFirst().orElse(null);
  }

  /** The root has a mode that the file name, Name.mode.pcf, does not carry. */
  public boolean isModalBaseClass() {
    String mode = root == null ? null : root.getAttributeValue("mode");
    return mode != null && !file.getName().endsWith("." + mode + ".pcf");
  }

  /** Null when the file is not well-formed. */
  public PLXMLNode getXMLNode() {
    return root;
  }
}
