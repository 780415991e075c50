// Stand-in for the platform's metadata validator.
package com.guidewire.commons.metadata.internal.validator;

public interface IMetadataValidator {

  class Util {
    public static boolean errorTolerant;

    public static void setErrorTolerant() {
      errorTolerant = true;
    }
  }
}
