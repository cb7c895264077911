/*
 * Declares an empty final class with no fields or methods.
 */
package com.velreren.video.child.cocos_puzzle.data;

public final class PuzzleDataConstants {
}
