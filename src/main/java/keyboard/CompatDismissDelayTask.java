/*
 * Delayed task from CompatDismissListener that re-enables its EditText, but only while that
 * listener holds a non-null context.
 */
package keyboard;

class CompatDismissDelayTask implements Runnable {
    final CompatDismissListener outer;

    CompatDismissDelayTask(CompatDismissListener dismissListener) {
        outer = dismissListener;
    }

    @Override
    public void run() {
        if (outer.context != null) {
            outer.editText.setEnabled(true);
        }
    }
}
