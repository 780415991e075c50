// Stand-in for the IDE: starts the compiler, sends one request, prints the answers.
package ide;

import gw.compiler.ij.PCFCompiler;
import gw.compiler.ij.RemoteCompiler;
import gw.compiler.ij.api.ObjectClient;
import gw.compiler.ij.api.messages.*;
import java.io.File;
import java.util.*;

public class CompileClient {

  public static void main(String[] args) throws Exception {
    File outDir = new File(args[2]);
    outDir.mkdirs();
    List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
    String limit = System.getProperty(PCFCompiler.PC_FSECTION_INCLUSION_LIMIT);
    if (limit != null) {
      command.add("-D" + PCFCompiler.PC_FSECTION_INCLUSION_LIMIT + "=" + limit);
    }
    command.addAll(List.of(RemoteCompiler.class.getName(), args[0], outDir + "/compiler.log"));
    Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    ObjectClient client = new ObjectClient(process.getInputStream(), process.getOutputStream());
    List<CompilationItem> items = new ArrayList<>();
    for (int i = 3; i < args.length; i++) {
      items.add(new CompilationItem(new File(args[i]), new File(outDir, new File(args[i]).getName() + ".out")));
    }
    client.send(new CompileRequest(args[1], items));
    for (Object message = null; !(message instanceof CompilationDoneMessage); ) {
      message = client.receive();
      if (message == null) {
        System.out.println("compiler ended");
        System.exit(1);
      }
      System.out.println(describe(message));
    }
    process.getOutputStream().close();
    process.waitFor();
  }

  public static String describe(Object message) {
    if (message instanceof CompilingMessage m) {
      return "compiling " + m.item.sourceFile;
    }
    if (message instanceof CompileIssueMessage m) {
      return m.category + " " + m.file + ":" + m.line + ":" + m.column + " offset " + m.offset + ": " + m.message;
    }
    if (message instanceof CompiledMessage m) {
      return "compiled " + m.item.sourceFile + (m.success ? " ok" : " failed") + " deps=" + m.dependencies + " keys=" + m.displayKeys + " fingerprint=" + m.fingerprint;
    }
    return "done";
  }
}
