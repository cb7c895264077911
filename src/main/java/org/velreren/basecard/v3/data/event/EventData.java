package org.velreren.basecard.v3.data.event;

/**
 * A card event with its data: a calendar entry to add or delete, or a video click.
 * The page module's API (IQYPageApi) only passes it along; nothing calls a member of it yet.
 */
public interface EventData {
}
