package kotlin.text;

/**
 * Base of IpGridRenderer; holds no members of its own.
 */
class RendererBase {
}
