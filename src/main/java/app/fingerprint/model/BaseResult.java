package app.fingerprint.model;

/**
 * Common type of the results the fingerprint client hands to its callers (a cloud configuration,
 * a fingerprint).
 */
public class BaseResult {
}
