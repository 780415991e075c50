// Stand-in for the platform's services.
package com.guidewire.pl.system.dependency;

import com.guidewire.pl.web.config.PCFVerificationService;

public class PLDependencies {

  public static PCFVerificationService getPCFService() {
    return PCFVerificationService.instance();
  }
}
