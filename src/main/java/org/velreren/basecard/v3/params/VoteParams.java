package org.velreren.basecard.v3.params;

/**
 * What a vote card hands back with each of its calls to the vote handler, so the handler knows
 * which card asked.
 */
public class VoteParams {
}
