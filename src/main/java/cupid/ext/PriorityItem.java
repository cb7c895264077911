/*
 * Abstract base that joins IdProvider with natural ordering among PriorityItems.
 */
package cupid.ext;

import identity.IdProvider;

public abstract class PriorityItem implements IdProvider, Comparable<PriorityItem> {
}
