/*
 * Writes a heap dump to the given file name and reports success.
 */
package heap;

public interface HprofDumper {
    boolean dump(String fileName);
}
