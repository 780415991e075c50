/*
 * Writes sources into a temporary project whose one module, app, has the temp src directory as its
 * source root. It runs CompileClient.main on them and matches the captured printout against the
 * expected sequence: compiling, any issues, compiled with deps, keys and fingerprint, then done.
 * Each compile starts its own compiler process.
 */
package gw.compiler.ij;

import static org.junit.Assert.*;

import ide.CompileClient;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.junit.Test;

/** Each kind of file, compiled through the IDE stand-in. */
public class RemoteCompilerTest {

  /**
   * JUnit 4 makes one instance per test method, so each test gets a fresh directory; target must
   * already exist.
   */
  private final File root = Files.createTempDirectory(Path.of("target").toAbsolutePath(), "project").toFile();

  public RemoteCompilerTest() throws IOException {
    write("project.xml", "<project><module name=\"app\"><src>" + root + "/src</src></module></project>");
  }

  private File write(String path, String text) throws IOException {
    File file = new File(root, "src/" + path);
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text);
    return file;
  }

  private String compile(File... files) throws Exception {
    // CompileClient reads these by position: project file, module, output directory, then the
    // files.
    List<String> args = new ArrayList<>(List.of(root + "/src/project.xml", "app", root + "/out"));
    Arrays.stream(files).forEach(file -> args.add(file.getPath()));
    PrintStream out = System.out;
    ByteArrayOutputStream answers = new ByteArrayOutputStream();
    System.setOut(new PrintStream(answers));
    CompileClient.main(args.toArray(new String[0]));
    System.setOut(out);
    return answers.toString();
  }

  private String[] compileAll(String member, String body) throws Exception {
    // Puts the body at brace depth 2, which getMembers skips: for f() and 1 the members are {, f()
    // { and }.
    String text = "{\n  " + member + " {\n    " + body + "\n  }\n}\n";
    return compile(write("A.java", text), write("B.gs", text), write("display.properties", member + "=" + body), write("notes.txt", "")).split("\n");
  }

  @Test
  public void servesFilesWithFingerprintsOfTheirDeclarations() throws Exception {
    String[] first = compileAll("f()", "1");
    assertTrue(first[1].matches("compiled .*A.java ok deps=\\[] keys=\\[] fingerprint=-?\\d+"));
    assertTrue(first[6].matches("compiling .*notes.txt") && first[7].equals("done"));
    assertTrue(new File(root, "out/A.java.out").exists());
    // Changing only the body must leave every line, fingerprints included, unchanged.
    assertArrayEquals(first, compileAll("f()", "2"));
    String[] changed = compileAll("g()", "2");
    // Indices 1, 3 and 5 are the compiled lines, and renaming the member must change each of them.
    for (int i = 1; i < 6; i += 2) {
      assertNotEquals(first[i], changed[i]);
    }
  }

  @Test
  public void gosuReportsDependenciesAndDisplayKeys() throws Exception {
    // The expected deps are only B and C, sorted: neither java.util.List nor A itself appears.
    File a = write("p/A.gs", "uses p.B\nvar x = p.C.X + DisplayKey.get(\"K.A\") + java.util.List + p.A\n");
    File b = write("p/B.gs", "uses p.A");
    File c = write("p/C.gs", "");
    assertTrue(compile(a).contains(" ok deps=[" + b + ", " + c + "] keys=[K.A] "));
  }

  @Test
  public void gosuReportsWarningsBeforeErrorsAndFailsOnErrorsOnly() throws Exception {
    File a = write("A.gs", "uses a.Missing\nuses p.B\n uses p.B\n");
    File b = write("p/B.gs", "uses p.B\nuses p.B\n");
    // Makes the annotation resolvable from source; C is then expected with no issue and an ok
    // result despite its unresolved uses.
    write("gw/testharness/DoNotVerifyResource.gs", "");
    File c = write("C.gs", "uses a.Missing\n@DoNotVerifyResource\n");
    // A's warning must print before its error, which comes first in the file, and the failure
    // carries fingerprint 0.
    assertTrue(compile(a, b, c).matches("compiling .*\nWARNING " + a + ":2:6 offset 30: Duplicate uses p.B\nERROR " + a
        + ":0:5 offset 5: Cannot resolve type a.Missing\ncompiled .* failed deps=\\[] keys=\\[] fingerprint=0\n.*\nWARNING (.*\n.* ok .*\n){2}done\n"));
    assertFalse(new File(root, "out/A.gs.out").exists());
  }

  @Test
  public void pcfReportsExpressionDependenciesAndEmptyAttributes() throws Exception {
    File b = write("p/B.gs", "");
    String text = "<PCF>\n <P title='DisplayKey.get(\"K.A\")' value='p.B' label=''/>\n</PCF>";
    File page = write("A.pcf", text);
    String first = compile(page);
    assertTrue(first.matches("compiling .*\nWARNING " + page + ":1:56 offset -1: Empty attribute label\n"
        + "compiled .* ok deps=\\[" + b + "] keys=\\[K.A] .*\ndone\n"));
    // A trailing space alone must change the printed output.
    write("A.pcf", text + " ");
    assertNotEquals(first, compile(page));
  }

  @Test
  public void pcfReportsModalNamesInclusionsAndTheirLimit() throws Exception {
    // The expected issues are the modal error, unknown X, unknown Y reported in B's file, and,
    // with a limit of 1, the limit exceeded at C, the second inclusion.
    File a = write("A.pcf", "<PCF mode='e'>\n\n <S def='X(1)'/>\n <S def='B'/>\n <S def='C'/>\n</PCF>");
    File b = write("p/B.pcf", "<PCF>\n <S def='Y'/>\n</PCF>");
    write("C.pcf", "<PCF/>");
    String limit = PCFCompiler.PCF_SECTION_INCLUSION_LIMIT;
    // CompileClient forwards this property to the compiler process as a -D option.
    System.setProperty(limit, "1");
    assertTrue(compile(a).matches("compiling .*\nERROR " + a + ":0:0 offset -1: Modal PCFs .*\nERROR " + a + ":2:16 offset -1: No PCF named X\n"
        + "ERROR " + b + ":1:13 .*: No PCF named Y\nERROR " + a + ":0:0 .*: Section inclusion limit of 1 exceeded\ncompiled .* failed .*\ndone\n"));
    System.setProperty(limit, "0");
    // Only one issue line is expected, although C is included twice under a limit of 0.
    assertTrue(compile(write("D.pcf", "<PCF mode='e'>\n <S def='C'/>\n <S def='C'/>\n</PCF>")).matches("(.*\n){2}.* failed .*\ndone\n"));
    System.clearProperty(limit);
  }

  private void assertChecksXml(String path) throws Exception {
    assertTrue(compile(write(path, "<a/>")).contains(" ok "));
    File broken = write(path, "<a>\n\n\n <b>\n</a>");
    assertTrue(compile(broken).matches("compiling .*\nERROR " + broken + ":4:2 offset -1: .*\ncompiled .* failed .*\ndone\n"));
  }

  @Test
  public void checksEntityFiles() throws Exception {
    assertChecksXml("A.eti");
  }

  @Test
  public void checksDisplayNameFiles() throws Exception {
    assertChecksXml("A.en");
  }

  @Test
  public void checksWorkflowFilesOnly() throws Exception {
    assertChecksXml("workflow/A.xml");
    File other = write("A.xml", "<a>");
    // An .xml file outside a workflow directory gets neither an issue nor a compiled line.
    assertEquals("compiling " + other + "\ndone\n", compile(other));
  }
}
