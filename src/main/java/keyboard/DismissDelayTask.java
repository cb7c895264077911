/*
 * Delayed task from DismissListener that re-enables its EditText only while that listener's
 * context is non-null.
 */
package keyboard;

class DismissDelayTask implements Runnable {
    final DismissListener outer;

    DismissDelayTask(DismissListener dismissListener) {
        outer = dismissListener;
    }

    @Override
    public void run() {
        if (outer.context != null) {
            outer.editText.setEnabled(true);
        }
    }
}
