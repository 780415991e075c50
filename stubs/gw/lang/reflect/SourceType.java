// Stand-in for the language's types: read from source, or JVM classes.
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

public record SourceType(String getName, IFile getSourceFile) implements IGosuClass, IJavaClassInfo, IType.ITypeInfo {

  private static final Pattern NAME = Pattern.compile("DisplayKey\\.get\\(\"([^\"]*)\"\\)|[A-Za-z_][\\w.]*");

  private record Node(IType getType, String getDisplayKey, List<IParseTree> getChildren) implements IParseTree {
  }

  private record Issue(int getTokenStart, int getLine, int getColumn, String getUIMessage) implements IParseIssue {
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

  private String text() {
    try {
      return getSourceFile == null ? "" : Files.readString(getSourceFile.toJavaFile().toPath());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public ITypeInfo getTypeInfo() {
    return this;
  }

  public IClassStatement getClassStatement() {
    return () -> () -> scan(this, text());
  }

  /**
   * Checks only uses lines, warning on repeats and erroring on unresolved names; the language's
   * parser reports errors from the whole class.
   */
  public ParseResultsException getParseResultsException() {
    String text = text();
    List<IParseIssue> warnings = new ArrayList<>();
    List<IParseIssue> errors = new ArrayList<>();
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
    return warnings.isEmpty() && errors.isEmpty() ? null : new ParseResultsException(warnings, errors);
  }

  /**
   * Any line starting with @ and the simple name counts, member annotations included, unlike the
   * language, which checks the type's own annotations.
   */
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
