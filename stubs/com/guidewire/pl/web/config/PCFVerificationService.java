// Stand-in for the platform's PCF verifier.
package com.guidewire.pl.web.config;

import gw.lang.parser.IParseTree;
import gw.lang.reflect.SourceType;
import gw.xml.FileNameAndLineNumber;
import gw.xml.parser2.*;
import java.io.File;
import java.util.*;

public class PCFVerificationService {

  private static final PCFVerificationService INSTANCE = new PCFVerificationService();

  private record Issue(FileNameAndLineNumber getFileNameAndLineNumber, String getUIMessage) implements IXMLParseIssue {
  }

  private final Map<File, List<IXMLParseIssue>> warnings = new HashMap<>();
  private final Map<File, List<IXMLParseIssue>> errors = new HashMap<>();
  private int inclusions;
  private int limit;

  public static PCFVerificationService instance() {
    return INSTANCE;
  }

  /**
   * Verifies the file and in turn each PCF it includes that is not on the inclusion path, adding a
   * parse tree per expression. With the limit on, the inclusion past it is an error and the last.
   */
  public void verify(File file, String id, List<IParseTree> parseTrees, boolean limitOn, int limit, Object context) {
    warnings.put(file, new ArrayList<>());
    errors.put(file, new ArrayList<>());
    inclusions = 0;
    this.limit = limitOn ? limit : Integer.MAX_VALUE;
    verify(file, file, new ArrayList<>(), parseTrees);
  }

  private void verify(File compiled, File file, List<File> path, List<IParseTree> parseTrees) {
    path.add(file.getAbsoluteFile());
    for (PLXMLNode node : PLXMLNode.parse(file)) {
      FileNameAndLineNumber position = new FileNameAndLineNumber(file, node.line(), node.column());
      for (int i = 0; i < node.attributes().getLength(); i++) {
        String name = node.attributes().getQName(i);
        String value = node.attributes().getValue(i);
        if (name.equals("def")) {
          String other = value.replaceFirst("\\(.*", "");
          File included = PCFElementConfig.find(f -> f.getName().equals(other + ".pcf"));
          if (included == null) {
            errors.get(compiled).add(new Issue(position, "No PCF named " + other));
          } else if (!path.contains(included.getAbsoluteFile()) && inclusions++ <= limit) {
            if (inclusions > limit) {
              errors.get(compiled).add(new Issue(null, "Section inclusion limit of " + limit + " exceeded"));
            } else {
              verify(compiled, included, path, parseTrees);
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

  public List<IXMLParseIssue> getWarningsFromFile(File file) {
    return warnings.get(file);
  }

  public List<IXMLParseIssue> getErrorsFromFile(File file) {
    return errors.get(file);
  }
}
