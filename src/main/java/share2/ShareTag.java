/*
 * Declares an empty marker interface with no members.
 */
package share2;

public interface ShareTag {
	
}
