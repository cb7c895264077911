/*
 * Empty abstract base type with only a no-argument constructor and no state.
 */
package app.base4;

public abstract class BaseModel {

    public BaseModel() {
    }

}
