package app.parallel;

/**
 * A task bounded by a limit (how many items it may handle in one run). The task manager sets the
 * limit from its settings just before the task runs.
 */
public abstract class BizWhitelist extends BaseTask {

    protected int limit;

    public BizWhitelist() {
        super();
    }

    public BizWhitelist(String name) {
        super(name);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
