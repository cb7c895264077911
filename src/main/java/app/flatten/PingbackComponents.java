package app.flatten;

/**
 * Base of IteratorSequence in the sequence helpers' class chain; holds no members of its own.
 */
class PingbackComponents {
}
