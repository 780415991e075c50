// Stand-in for the platform's service registry: only the PCF configs.
package com.guidewire.pl.system.dependency;

import com.guidewire.pl.web.config.PCFElementConfig;

public class PLDependencies {

  public interface PCFService {

    PCFElementConfig getConfig(String typeName);
  }

  public static PCFService getPCFService() {
    return PCFElementConfig::forTypeName;
  }
}
