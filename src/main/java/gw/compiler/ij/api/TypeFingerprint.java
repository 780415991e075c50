package gw.compiler.ij.api;

import gw.lang.reflect.IType;
import gw.lang.reflect.java.IJavaClassInfo;
import gw.util.fingerprint.FP64;

import java.util.List;

/** Extends a fingerprint with a type's name, then its members in order. */
public class TypeFingerprint {

  public static void extend(FP64 fp, IType type) {
    extend(fp, type.getName(), type.getTypeInfo().getMembers());
  }

  public static void extend(FP64 fp, IJavaClassInfo type) {
    extend(fp, type.getName(), type.getMembers());
  }

  private static void extend(FP64 fp, String name, List<String> members) {
    fp.extend(name);
    for (String member : members) {
      fp.extend(member);
    }
  }
}
