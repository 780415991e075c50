// Stand-in for the platform's XML position; one-based.
package gw.xml;

import java.io.File;

public record FileNameAndLineNumber(File getFile, int getLineNumber, int getColumnNumber) {
}
