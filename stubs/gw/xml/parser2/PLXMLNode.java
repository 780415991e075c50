// Stand-in for the platform's XML element; one-based.
package gw.xml.parser2;

import java.io.File;
import java.util.*;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.*;
import org.xml.sax.helpers.*;

public record PLXMLNode(Attributes attributes, int line, int column) {

  public String getAttributeValue(String name) {
    return attributes.getValue(name);
  }

  /** The file's elements in document order; none when it is not well-formed. */
  public static List<PLXMLNode> parse(File file) {
    List<PLXMLNode> nodes = new ArrayList<>();
    try {
      SAXParserFactory.newInstance().newSAXParser().parse(file, new DefaultHandler() {
        private Locator locator;

        public void setDocumentLocator(Locator locator) {
          this.locator = locator;
        }

        public void startElement(String uri, String localName, String qName, Attributes attributes) {
          nodes.add(new PLXMLNode(new AttributesImpl(attributes), locator.getLineNumber(), locator.getColumnNumber()));
        }
      });
      return nodes;
    } catch (Exception e) {
      return List.of();
    }
  }
}
