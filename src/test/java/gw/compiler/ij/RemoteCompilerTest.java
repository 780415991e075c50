package gw.compiler.ij;

import static org.junit.Assert.*;

import ide.CompileClient;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;

/** Each job through the IDE stand-in and RemoteCompiler, on a one-module project of its own. */
public class RemoteCompilerTest {

  private final File root = Files.createTempDirectory("project").toFile();

  public RemoteCompilerTest() throws IOException {
    write("project.xml", "<project><module name=\"app\"><src>" + root + "/src</src></module></project>");
  }

  private File write(String path, String text) throws IOException {
    File file = new File(root, path);
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text);
    return file;
  }

  /** What the IDE prints for one request of the files. */
  private String compile(File... files) throws Exception {
    List<String> args = new ArrayList<>(List.of(root + "/project.xml", "app", root + "/out"));
    for (File file : files) {
      args.add(file.getPath());
    }
    PrintStream out = System.out;
    ByteArrayOutputStream answers = new ByteArrayOutputStream();
    System.setOut(new PrintStream(answers));
    CompileClient.main(args.toArray(new String[0]));
    System.setOut(out);
    return answers.toString();
  }

  private String[] compileAll(String member, String key, String body) throws Exception {
    File java = write("src/A.java", "class A {\n  " + member + " {\n    return " + body + ";\n  }\n}\n");
    File gosu = write("src/B.gs", "class B {\n  " + member + " {\n    return " + body + "\n  }\n}\n");
    File properties = write("src/display.properties", key + " = " + body);
    return compile(java, gosu, properties, write("src/notes.txt", "")).split("\n");
  }

  @Test
  public void servesFilesWithFingerprintsOfTheirDeclarations() throws Exception {
    String[] first = compileAll("int f()", "a", "1");
    assertTrue(first[1].matches("compiled .*A.java ok deps=\\[] keys=\\[] fingerprint=-?\\d+"));
    assertTrue(first[6].matches("compiling .*notes.txt") && first[7].equals("done"));
    assertTrue(new File(root, "out/A.java.out").exists());
    assertArrayEquals(first, compileAll("int f()", "a", "2"));
    String[] changed = compileAll("int g()", "b", "2");
    for (int i = 1; i < 6; i += 2) {
      assertNotEquals(first[i], changed[i]);
    }
  }

  @Test
  public void gosuReportsDependenciesAndDisplayKeys() throws Exception {
    File a = write("src/p/A.gs", "uses p.B\nvar x = p.C.X + DisplayKey.get(\"K.A\") + java.util.List + p.A\n");
    File b = write("src/p/B.gs", "uses p.A");
    File c = write("src/p/C.gs", "");
    assertTrue(compile(a).contains(" ok deps=[" + b + ", " + c + "] keys=[K.A] "));
  }

  @Test
  public void gosuReportsWarningsBeforeErrorsAndFailsOnErrorsOnly() throws Exception {
    File a = write("src/A.gs", "uses a.Missing\nuses p.B\n uses p.B\n");
    File b = write("src/p/B.gs", "uses p.B\nuses p.B\n");
    write("src/gw/testharness/DoNotVerifyResource.gs", "");
    File c = write("src/C.gs", "uses a.Missing\n@DoNotVerifyResource\n");
    assertTrue(compile(a, b, c).matches("compiling .*\nWARNING " + a + ":2:6 offset 30: Duplicate uses p.B\n"
        + "ERROR " + a + ":0:5 offset 5: Cannot resolve type a.Missing\ncompiled .* failed deps=\\[] keys=\\[] fingerprint=0\n"
        + "compiling .*\nWARNING .*\ncompiled .* ok .*\ncompiling .*\ncompiled .* ok .*\ndone\n"));
    assertFalse(new File(root, "out/A.gs.out").exists());
  }

  @Test
  public void pcfReportsExpressionDependenciesAndEmptyAttributes() throws Exception {
    File b = write("src/p/B.gs", "");
    File page = write("src/A.pcf", "<PCF>\n <P title='DisplayKey.get(\"K.A\")' value='p.B' label=''/>\n</PCF>");
    String first = compile(page);
    assertTrue(first.matches("compiling .*\nWARNING " + page + ":1:56 offset -1: Empty attribute label\n"
        + "compiled .* ok deps=\\[" + b + "] keys=\\[K.A] .*\ndone\n"));
    write("src/A.pcf", "<PCF/>");
    assertNotEquals(first.replaceAll("(?s).*fingerprint", ""), compile(page).replaceAll("(?s).*fingerprint", ""));
  }

  @Test
  public void pcfReportsModalNamesInclusionsAndTheirLimit() throws Exception {
    File a = write("src/A.pcf", "<PCF mode='e'>\n\n <S def='X(1)'/>\n <S def='B'/>\n <S def='C'/>\n</PCF>");
    File b = write("src/p/B.pcf", "<PCF>\n <S def='Y'/>\n</PCF>");
    write("src/C.pcf", "<PCF/>");
    System.setProperty(PCFCompiler.PC_FSECTION_INCLUSION_LIMIT, "1");
    assertEquals("compiling " + a + "\nERROR " + a + ":0:0 offset -1: Modal PCFs must contain the mode in the file name.\n"
        + "ERROR " + a + ":2:16 offset -1: No PCF named X\nERROR " + b + ":1:13 offset -1: No PCF named Y\n"
        + "ERROR " + a + ":0:0 offset -1: Section inclusion limit of 1 exceeded\n"
        + "compiled " + a + " failed deps=[] keys=[] fingerprint=0\ndone\n", compile(a));
    System.setProperty(PCFCompiler.PC_FSECTION_INCLUSION_LIMIT, "0");
    assertTrue(compile(write("src/D.e.pcf", "<PCF mode='e'>\n <S def='C'/>\n <S def='C'/>\n</PCF>")).contains(" ok "));
    System.clearProperty(PCFCompiler.PC_FSECTION_INCLUSION_LIMIT);
  }

  private void assertChecksXml(String path) throws Exception {
    assertTrue(compile(write(path, "<a/>")).contains(" ok "));
    File broken = write(path, "<a>\n\n\n <b>\n</a>");
    assertTrue(compile(broken).matches("compiling .*\nERROR " + broken + ":4:2 offset -1: .*\ncompiled .* failed .*\ndone\n"));
  }

  @Test
  public void checksEntityFiles() throws Exception {
    assertChecksXml("src/A.eti");
  }

  @Test
  public void checksDisplayNameFiles() throws Exception {
    assertChecksXml("src/A.en");
  }

  @Test
  public void checksWorkflowFilesOnly() throws Exception {
    assertChecksXml("src/workflow/A.xml");
    File other = write("src/A.xml", "<a>");
    assertEquals("compiling " + other + "\ndone\n", compile(other));
  }
}
