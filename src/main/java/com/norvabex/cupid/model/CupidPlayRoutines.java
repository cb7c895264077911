package com.norvabex.cupid.model;

/**
 * The play routines the host hands to the ad engine (Cupid.setPlayRoutines); the engine reads
 * them natively.
 */
public class CupidPlayRoutines {
}
