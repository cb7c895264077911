/*
 * Final subclass of RendererBase that declares no members of its own.
 */
package kotlin.text;

public final class IpGridRenderer extends RendererBase {
}
