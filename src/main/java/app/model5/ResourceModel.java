/*
 * Final subclass of ResourceItem that adds no members.
 */
package app.model5;

import app.resource.ResourceItem;

public final class ResourceModel extends ResourceItem {
}
