package gw.compiler.ij.api;

import gw.lang.reflect.IType;
import gw.lang.reflect.java.IJavaClassInfo;
import gw.util.fingerprint.FP64;

/** Extends a fingerprint with a type's name, then its members in order. */
public class TypeFingerprint {

  public static void extend(FP64 fp, IType type) {
    fp.extend(type.getName());
    type.getTypeInfo().getMembers().forEach(fp::extend);
  }

  public static void extend(FP64 fp, IJavaClassInfo type) {
    fp.extend(type.getName());
    type.getMembers().forEach(fp::extend);
  }
}
