/*
 * Contract for handing a message plus extra detail to an outside reporter.
 */
package com.velreren.qyhotfix.reporter;

public interface IExternalReporter {
    void report(String message, String extraMessage);
}
