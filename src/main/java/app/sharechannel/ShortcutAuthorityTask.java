/*
 * Runs on the UI thread and hands a not-pinned result to checkDesktopPermission with the task's
 * activity.
 */
package app.sharechannel;

class ShortcutAuthorityTask implements Runnable {
    final ShortcutCreateTask task;

    ShortcutAuthorityTask(ShortcutCreateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.channel.checkDesktopPermission(this.task.activity);
    }
}
