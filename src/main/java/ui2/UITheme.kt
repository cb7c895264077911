package ui2

/**
 * The standard theme: the one the font helpers and token lookups read when no other theme is
 * given.
 */
object UITheme : Theme()
