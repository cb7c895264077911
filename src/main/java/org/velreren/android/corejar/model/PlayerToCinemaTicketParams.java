/*
 * Has no fields or methods, so it holds no state.
 */
package org.velreren.android.corejar.model;

public class PlayerToCinemaTicketParams {
}
