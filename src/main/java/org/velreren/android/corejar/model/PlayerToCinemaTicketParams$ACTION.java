/*
 * Two jump targets: a cinema list by movie id, and movie details.
 */
package org.velreren.android.corejar.model;

public enum PlayerToCinemaTicketParams$ACTION {
	jump2CinemaListByMovieIdTKUri,	///影院列表
	jump2MovieDetailTKUri
}
