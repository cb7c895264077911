/*
 * Empty final class that declares no fields, constructors or methods.
 */
package app.view.style;

public final class BankCardListPresenter {
}
