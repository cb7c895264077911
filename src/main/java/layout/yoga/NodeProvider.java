/*
 * Lets implementers expose a Yoga layout node through a single getter.
 */
package layout.yoga;

import com.facebook.yoga.YogaNode;

public interface NodeProvider {
    YogaNode getNode();
}
