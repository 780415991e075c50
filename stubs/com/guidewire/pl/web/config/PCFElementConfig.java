// Stand-in for the platform's PCF config.
package com.guidewire.pl.web.config;

import gw.xml.parser2.PLXMLNode;
import java.io.File;

public record PCFElementConfig(File file, PLXMLNode getXMLNode) {

  public boolean isModalBaseClass() {
    String mode = getXMLNode == null ? null : getXMLNode.getAttributeValue("mode");
    return mode != null && !file.getName().endsWith("." + mode + ".pcf");
  }
}
