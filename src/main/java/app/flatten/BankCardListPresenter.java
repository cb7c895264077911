package app.flatten;

/**
 * Base of SequenceSupport in the sequence helpers' class chain; holds no members of its own.
 */
class BankCardListPresenter {
}
