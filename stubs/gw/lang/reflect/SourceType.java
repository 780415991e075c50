// Stand-in for the language's types: one read from its source file, or a JVM class.
package gw.lang.reflect;

import gw.fs.IFile;
import gw.lang.parser.*;
import gw.lang.parser.exceptions.ParseResultsException;
import gw.lang.reflect.gs.IGosuClass;
import gw.lang.reflect.java.IJavaClassInfo;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.*;

public class SourceType implements IGosuClass, IJavaClassInfo, IType.ITypeInfo {

  private static final Pattern NAME = Pattern.compile("DisplayKey\\.get\\(\"([^\"]*)\"\\)|[A-Za-z_]\\w*(\\.[A-Za-z_]\\w*)*");

  private record Node(IType getType, String getDisplayKey, List<IParseTree> getChildren) implements IParseTree {
  }

  private record Issue(int getTokenStart, int getLine, int getColumn, String getUIMessage) implements IParseIssue {
  }

  private final String name;
  private final IFile file;
  private String text;
  private final List<IParseIssue> warnings = new ArrayList<>();
  private final List<IParseIssue> errors = new ArrayList<>();

  SourceType(String name, IFile file) {
    this.name = name;
    this.file = file;
  }

  /** A node holding the display keys, and the type of each dotted name's longest resolving prefix. */
  public static IParseTree scan(IType type, String text) {
    List<IParseTree> children = new ArrayList<>();
    Matcher matcher = NAME.matcher(text);
    while (matcher.find()) {
      String name = matcher.group();
      IType found = null;
      while (matcher.group(1) == null && (found = TypeSystem.getByFullNameIfValid(name)) == null && name.contains(".")) {
        name = name.substring(0, name.lastIndexOf('.'));
      }
      if (found != null || matcher.group(1) != null) {
        children.add(new Node(found, matcher.group(1), List.of()));
      }
    }
    return new Node(type, null, children);
  }

  /** Reads the file at first use and checks its uses statements. */
  private String text() {
    if (text == null) {
      try {
        text = file == null ? "" : Files.readString(file.toJavaFile().toPath());
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      Set<String> used = new HashSet<>();
      Matcher uses = Pattern.compile("(?m)^\\s*uses\\s+([\\w.]+)").matcher(text);
      while (uses.find()) {
        String type = uses.group(1);
        int offset = uses.start(1);
        int line = text.substring(0, offset).split("\n", -1).length - 1;
        int column = offset - text.lastIndexOf('\n', offset) - 1;
        if (!used.add(type)) {
          warnings.add(new Issue(offset, line, column, "Duplicate uses " + type));
        } else if (TypeSystem.getByFullNameIfValid(type) == null) {
          errors.add(new Issue(offset, line, column, "Cannot resolve type " + type));
        }
      }
    }
    return text;
  }

  public String getName() {
    return name;
  }

  public ITypeInfo getTypeInfo() {
    return this;
  }

  public IFile getSourceFile() {
    return file;
  }

  public IClassStatement getClassStatement() {
    return () -> () -> scan(this, text());
  }

  public ParseResultsException getParseResultsException() {
    text();
    return warnings.isEmpty() && errors.isEmpty() ? null : new ParseResultsException(warnings, errors);
  }

  /** A line begins with an at sign and the annotation's simple name. */
  public boolean hasAnnotation(IType annotation) {
    return annotation != null && Pattern.compile("(?m)^\\s*@" + annotation.getName().replaceFirst(".*\\.", "") + "\\b").matcher(text()).find();
  }

  /** The trimmed non-empty lines that start at brace depth below 2, outside member bodies. */
  public List<String> getMembers() {
    List<String> members = new ArrayList<>();
    int depth = 0;
    for (String line : text().split("\n")) {
      if (depth < 2 && !line.isBlank()) {
        members.add(line.trim());
      }
      depth += line.replaceAll("[^{]", "").length() - line.replaceAll("[^}]", "").length();
    }
    return members;
  }
}
