// Stand-in for the language's parse results.
package gw.lang.parser.exceptions;

import gw.lang.parser.IParseIssue;
import java.util.List;

public record ParseResultsException(List<IParseIssue> getParseWarnings, List<IParseIssue> getParseExceptions) {
}
