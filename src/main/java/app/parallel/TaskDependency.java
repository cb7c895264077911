/*
 * Tracks one dependency group: ids that must all be reported finished before markMatched returns
 * true.
 */
package app.parallel;

class TaskDependency {

    private int size;
    private int[] matchedFlags;
    int[] ids;

    /**
     * Synchronized so concurrent reports count correctly. For ids [3,5], markMatched(3) gives
     * false, then markMatched(5) gives true; repeated ids count once.
     */
    boolean markMatched(int id) {
        synchronized (this) {
            if (matchedFlags == null && ids != null) {
                size = ids.length;
                matchedFlags = new int[size];
            }
            boolean result = false;
            int matchedCount = 0;
            for (int i = 0; i < size; i++) {
                if (matchedFlags[i] == 1) {
                    matchedCount++;
                } else if (id == ids[i]) {
                    matchedFlags[i] = 1;
                    matchedCount++;
                }
            }
            if (matchedCount == size) {
                result = true;
            }
            return result;
        }
    }
}
