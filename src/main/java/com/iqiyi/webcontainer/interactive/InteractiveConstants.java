package com.iqiyi.webcontainer.interactive;

/**
 * Final class with no members, so it holds no constants.
 */
public final class InteractiveConstants {
}
