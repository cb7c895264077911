package kotlin.text;

/**
 * Element type of the AnimRes collection; callers read no members of it.
 */
interface Brush {
}
