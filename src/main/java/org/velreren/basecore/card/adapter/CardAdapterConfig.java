package org.velreren.basecore.card.adapter;

/**
 * Configuration a card adapter passes to its event listeners.
 */
public class CardAdapterConfig {
}
