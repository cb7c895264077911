/*
 * Calling execute simply runs the subclass's single performStep hook.
 */
package passport2;

public abstract class BaseTask {

    void execute() {
        performStep();
    }

    public abstract void performStep() ;

}
