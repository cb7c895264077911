// Stand-in for the AR detection SDK's result parser (the native detection engine is not available
// here): the local detector only creates one.
package parser;

public class ResultParser {
}
