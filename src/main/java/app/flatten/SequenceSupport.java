/*
 * Final class with no members; everything comes from BankCardListPresenter.
 */
package app.flatten;

public final class SequenceSupport extends BankCardListPresenter {

}
