// Stand-in for the IDE: starts the compiler, sends a request, prints the answers.
package ide;

import gw.compiler.ij.PCFCompiler;
import gw.compiler.ij.RemoteCompiler;
import gw.compiler.ij.api.ObjectClient;
import gw.compiler.ij.api.messages.*;
import java.io.File;
import java.util.*;

public class CompileClient {

  public static void main(String[] args) throws Exception {
    List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
    String limit = System.getProperty(PCFCompiler.PCF_SECTION_INCLUSION_LIMIT);
    if (limit != null) {
      command.add("-D" + PCFCompiler.PCF_SECTION_INCLUSION_LIMIT + "=" + limit);
    }
    new File(args[2]).mkdirs();
    command.addAll(List.of(RemoteCompiler.class.getName(), args[0], args[2] + "/compiler.log"));
    Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    ObjectClient client = new ObjectClient(process.getInputStream(), process.getOutputStream());
    List<CompilationItem> items = new ArrayList<>();
    for (String file : Arrays.copyOfRange(args, 3, args.length)) {
      items.add(new CompilationItem(new File(file), new File(args[2], new File(file).getName() + ".out")));
    }
    client.send(new CompileRequest(args[1], items));
    for (Object message; !((message = client.receive()) instanceof CompilationDoneMessage); ) {
      if (message instanceof CompilingMessage m) {
        System.out.println("compiling " + m.item.sourceFile);
      } else if (message instanceof CompileIssueMessage m) {
        System.out.println(m.category + " " + m.file + ":" + m.line + ":" + m.column + " offset " + m.offset + ": " + m.message);
      } else if (message instanceof CompiledMessage m) {
        System.out.println("compiled " + m.item.sourceFile + (m.success ? " ok" : " failed") + " deps=" + m.dependencies + " keys=" + m.displayKeys + " fingerprint=" + m.fingerprint);
      } else {
        System.out.println("compiler ended");
        System.exit(1);
      }
    }
    System.out.println("done");
    process.getOutputStream().close();
    process.waitFor();
  }
}
