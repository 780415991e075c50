/*
 * Runs as a separate process that takes compile requests over stdin/stdout through an ObjectClient
 * and CompilerDriver. main passes the project file and an optional log file to go, which diverts
 * System.out and System.err away from the protocol stream, builds and initializes Gosuc, creates
 * one compiler per file kind and registers a callback. For each batch the callback pushes the
 * named module, dispatches every item by extension, creates an empty output file for error-free
 * items, and reports dependencies, display keys and the fingerprint from getFingerprint. Items
 * with errors report empty sets and fingerprint 0; items of unknown kind get no compiled message.
 */
package gw.compiler.ij;

import com.google.common.base.Charsets;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.google.common.io.Closeables;
import com.google.common.io.Files;
import com.google.common.io.NullOutputStream;
import com.guidewire.commons.metadata.internal.validator.IMetadataValidator;
import com.guidewire.pl.gosuc.PlCustomParser;

import gw.compiler.ij.api.CompilerCallback;
import gw.compiler.ij.api.CompilerDriver;
import gw.compiler.ij.api.ObjectClient;
import gw.compiler.ij.api.TypeFingerprint;
import gw.compiler.ij.api.messages.CompilationItem;
import gw.compiler.ij.processors.DependencySink;
import gw.config.CommonServices;
import gw.fs.FileFactory;
import gw.fs.IFile;
import gw.lang.gosuc.Gosuc;
import gw.lang.gosuc.IGosuc;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.java.IJavaClassInfo;
import gw.lang.reflect.module.IModule;
import gw.pl.util.FileUtil;
import gw.util.fingerprint.FP64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class RemoteCompiler {

  private IGosuc gosuc;

  private GosuCompiler gosuCompiler;
  private PCFCompiler pcfCompiler;
  private EntityAndTypeListCompiler entityAndTypelistCompiler;
  private DisplayNamesCompiler displayNamesCompiler;
  private WorkflowCompiler workflowCompiler;

  private boolean logEnabled = true;

  /**
   * Extensions from FileUtil.getExt include the dot, as the comparisons here show. Properties
   * files contribute only their keys in file order and PCF files their full text. Any other file
   * contributes each of its types in sorted name order, so the result does not depend on the order
   * TypeSystem returns them. An unresolved non-Java type mixes in the file text instead, once per
   * such type; an unresolved Java type is only logged.
   */
  private long getFingerprint(File file, IModule module) {
    FP64 fp = new FP64();

    String ext = FileUtil.getExt(file);

    if (PROP_EXT.equals(ext)) {
      handlePropertiesFile(file, fp);
    } else if (PCF_EXT.equals(ext)) {
      handleFileText(file, fp);
    } else {
      List<String> types = Arrays.asList(TypeSystem.getTypesForFile(module, FileFactory.instance().getIFile(file)));
      for (String qualifiedName : Ordering.natural().sortedCopy(types)) {
        if (".java".equals(ext)) {
          IJavaClassInfo type = TypeSystem.getJavaClassInfo(qualifiedName, module);
          if (type != null) {
            TypeFingerprint.extend(fp, type);
          } else {
            log("Could not resolve Java type " + qualifiedName + " during taking fingerprint");
          }
        } else {
          IType type = TypeSystem.getByFullNameIfValid(qualifiedName);
          if (type != null) {
            TypeFingerprint.extend(fp, type);
          } else {
            handleFileText(file, fp);
          }
        }
      }
    }

    return fp.getRawFingerprint();
  }

  /**
   * System.out here is the redirected stream set by go, never the protocol stream.
   */
  private void log(String string) {
    if (logEnabled) {
      System.out.println(string);
    }
  }

  public void go(String projectFile, String stdoutFile) throws Exception {
    // The client takes System.in and System.out before they are redirected below, so later prints
    // cannot corrupt the protocol stream.
    ObjectClient client = new ObjectClient(System.in, System.out);


    // Output is discarded by default; if the stdout file cannot be opened, the exception is
    // ignored, output stays discarded and logging stays enabled.
    PrintStream out = new PrintStream(new NullOutputStream());
    if (stdoutFile != null) {
      try {
        out = new PrintStream(new File(stdoutFile));
      } catch (IOException e) {
        // ignore
      }
    } else {
      logEnabled = false;
    }

    System.setOut(out);
    System.setErr(out);

    IMetadataValidator.Util.setErrorTolerant();

    long start = System.currentTimeMillis();

    log("Project file: " + projectFile);
    log("Stdout file: " + stdoutFile);

    // The project file is read as UTF-8 and handed to Gosuc as text.
    gosuc = new Gosuc(new PlCustomParser(), Files.toString(new File(projectFile), Charsets.UTF_8));

    log("Creating Gosuc -> " + (System.currentTimeMillis() - start) + "ms");

    gosuc.initializeGosu();

    log("Initializing Gosuc -> " + (System.currentTimeMillis() - start) + "ms");

    gosuCompiler = new GosuCompiler();
    pcfCompiler = new PCFCompiler();
    entityAndTypelistCompiler = new EntityAndTypeListCompiler();
    displayNamesCompiler = new DisplayNamesCompiler();
    workflowCompiler = new WorkflowCompiler();

    final CompilerDriver driver = new CompilerDriver(client);
    driver.connect(new CompilerCallback() {
      @Override
      public void compile(String moduleName, List<CompilationItem> items) throws Exception {
        IModule module =  TypeSystem.getExecutionEnvironment().getModule(moduleName);
        // The module stays pushed for the whole batch; the pop in finally runs even if an item
        // throws, in which case sendCompilationDone is skipped.
        TypeSystem.pushModule(module);
        try {
          for (CompilationItem item : items) {
            File sourceFile = item.sourceFile;
            String name = sourceFile.getName();
            String ext = Files.getFileExtension(name);
            boolean compiled = true;
            boolean hasErrors = false;

            // Sent for every item, including those later found to be of an unknown kind.
            driver.sendCompiling(item);

            DependencySink sink = new DependencySink();
            long startTime = System.currentTimeMillis();
            // The first matching branch wins; the workflow test is made on the file itself rather
            // than its extension.
            if (GosuCompiler.EXTENSIONS.contains(ext)) {
              hasErrors = gosuCompiler.compileGosu(gosuc, driver, module, sourceFile, sink);
            } else if (ext.equals("pcf")) {
              hasErrors = pcfCompiler.parse(driver, module, sourceFile, sink);
            } else if (EntityAndTypeListCompiler.EXTENSIONS.contains(ext)) {
              hasErrors = entityAndTypelistCompiler.parse(driver, module, sourceFile, sink);
            } else if (DisplayNamesCompiler.EXTENSIONS.contains(ext)) {
              hasErrors = displayNamesCompiler.parse(driver, module, sourceFile, sink);
            } else if (WorkflowCompiler.isWorkflowFile(sourceFile)) {
              hasErrors = workflowCompiler.parse(driver, module, sourceFile, sink);
            } else if (ext.equals("java") || name.equals("display.properties")) {
              // nothing to do here, but still reported as compiled
            } else {
              compiled = false;
            }

            if (compiled) {
              int compileTime = (int) (System.currentTimeMillis()-startTime);
              if (!hasErrors) {
                try {
                  // The output file is an empty marker; a failure to create it is logged, but the
                  // item is still reported as successful.
                  item.outputFile.getParentFile().mkdirs();
                  item.outputFile.createNewFile();
                } catch (IOException e) {
                  RemoteCompiler.this.log("Can't create file: " + item.outputFile);
                  e.printStackTrace();
                }
                driver.sendCompiled(item, compileTime, true,
                        getDependencies(sourceFile, sink), sink.getDisplayKeys(),
                        getFingerprint(sourceFile, module));
              } else {
                // Failed items report no dependencies, no display keys and fingerprint 0.
                driver.sendCompiled(item, compileTime, false,
                    Collections.<IFile>emptySet(), Collections.<String>emptySet(), 0);
              }
            }
          }
          driver.sendCompilationDone();
        } finally {
          TypeSystem.popModule(module);
        }
      }
    });

    log("Compiling -> " + (System.currentTimeMillis() - start) + "ms");
  }

  /**
   * Returns a view of the sink's files without the source file itself, so a file never lists
   * itself as a dependency.
   */
  public static Sets.SetView<IFile> getDependencies(File file, DependencySink sink) {
    return Sets.difference(sink.getFiles(), ImmutableSet.of(CommonServices.getFileSystem().getIFile(file)));
  }

  /**
   * args[0] is the project file and args[1], if present, the stdout file; any Throwable, including
   * a missing argument, is printed to the possibly redirected stderr.
   */
  public static void main(String[] args) {
    try {
      RemoteCompiler compiler = new RemoteCompiler();
      String projectFile = args[0];
      String stdoutFile = args.length > 1 ? args[1] : null;
      compiler.go(projectFile, stdoutFile);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  private static final String PROP_EXT = ".properties";
  private static final String PCF_EXT = ".pcf";

  /**
   * Only keys feed the fingerprint, in load order, so editing a value leaves it unchanged; if
   * reading fails, nothing is added.
   */
  private static void handlePropertiesFile(File file, FP64 fp) {
    PropertyKeys keys = new PropertyKeys();
    BufferedInputStream inStream = null;
    try {
      inStream = new BufferedInputStream(new FileInputStream(file));
      keys.load(inStream);
      for (String key : keys.getKeys()) {
        fp.extend(key);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      Closeables.closeQuietly(inStream);
    }
  }

  /**
   * A read failure leaves fp unchanged, with no report.
   */
  private static void handleFileText(File file, FP64 fp) {
    String text;
    try {
      text = Files.toString(file, Charsets.UTF_8);
      fp.extend(text);
    } catch (IOException e) {
      // Ignore
    }
  }

  /**
   * Records keys in the order Properties.load calls put, duplicates included; put stores nothing
   * and returns null, so the table itself stays empty.
   */
  private static class PropertyKeys extends Properties {

    private ArrayList<String> orderedKeys = new ArrayList<>(128);

    @Override
    public synchronized Object put(Object key, Object value) {
      orderedKeys.add((String) key);
      return null;
    }

    private ArrayList<String> getKeys() {
      return orderedKeys;
    }
  }
}
