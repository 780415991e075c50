// Stand-in for the platform's PCF service: configs and their verification.
package com.guidewire.pl.web.config;

import gw.fs.FileFactory;
import gw.lang.parser.IParseTree;
import gw.lang.reflect.*;
import gw.xml.FileNameAndLineNumber;
import gw.xml.parser2.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;

public class PCFVerificationService {

  private record Issue(FileNameAndLineNumber getFileNameAndLineNumber, String getUIMessage) implements IXMLParseIssue {
  }

  private final Map<File, List<IXMLParseIssue>> warnings = new HashMap<>();
  private final Map<File, List<IXMLParseIssue>> errors = new HashMap<>();
  private int inclusions;

  public static PCFVerificationService instance() {
    return new PCFVerificationService();
  }

  public PCFElementConfig getConfig(String typeName) {
    File file = find(f -> typeName.equals(TypeSystem.getTypesForFile(TypeSystem.getCurrentModule(), FileFactory.instance().getIFile(f))[0]));
    return file == null ? null : new PCFElementConfig(file, PLXMLNode.parse(file).stream().findFirst().orElse(null));
  }

  /** Verifies the file and, in turn, each PCF it includes that is not on the inclusion path. */
  public void verify(File file, String id, List<IParseTree> parseTrees, boolean limitOn, int limit, Object context) {
    warnings.put(file, new ArrayList<>());
    errors.put(file, new ArrayList<>());
    inclusions = 0;
    verify(file, file, new ArrayList<>(), parseTrees, limitOn ? limit : Integer.MAX_VALUE);
  }

  private void verify(File compiled, File file, List<File> path, List<IParseTree> parseTrees, int limit) {
    path.add(file.getAbsoluteFile());
    for (PLXMLNode node : PLXMLNode.parse(file)) {
      FileNameAndLineNumber position = new FileNameAndLineNumber(file, node.line(), node.column());
      for (int i = 0; i < node.attributes().getLength(); i++) {
        String name = node.attributes().getQName(i);
        String value = node.attributes().getValue(i);
        if (name.equals("def")) {
          String other = value.replaceFirst("\\(.*", "");
          File included = find(f -> f.getName().equals(other + ".pcf"));
          if (included == null) {
            errors.get(compiled).add(new Issue(position, "No PCF named " + other));
          } else if (!path.contains(included.getAbsoluteFile()) && inclusions++ <= limit) {
            if (inclusions > limit) {
              errors.get(compiled).add(new Issue(null, "Section inclusion limit of " + limit + " exceeded"));
            } else {
              verify(compiled, included, path, parseTrees, limit);
            }
          }
        } else if (!name.matches("id|mode")) {
          if (value.isEmpty()) {
            warnings.get(compiled).add(new Issue(position, "Empty attribute " + name));
          } else {
            parseTrees.add(SourceType.scan(null, value));
          }
        }
      }
    }
    path.remove(path.size() - 1);
  }

  private static File find(Predicate<File> test) {
    return TypeSystem.getCurrentModule().getSourceRoots().stream().filter(File::isDirectory).flatMap(root -> {
      try {
        return Files.walk(root.toPath()).map(Path::toFile);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }).filter(f -> f.getName().endsWith(".pcf") && test.test(f)).findFirst().orElse(null);
  }

  public List<IXMLParseIssue> getWarningsFromFile(File file) {
    return warnings.get(file);
  }

  public List<IXMLParseIssue> getErrorsFromFile(File file) {
    return errors.get(file);
  }
}
