/*
 * Empty interface; implementing it requires no methods or constants.
 */
package graphics.shape;

public interface ShapeOption
{
}
