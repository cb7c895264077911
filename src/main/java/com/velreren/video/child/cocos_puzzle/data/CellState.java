/*
 * Holds one cell's flags, slot, count and grid position; isEmpty treats the default slot of -1 as
 * empty, and clone is a shallow copy that shares the cells array with the original.
 */
package com.velreren.video.child.cocos_puzzle.data;

public class CellState implements Cloneable {
    public boolean visited;
    public int slot = -1;
    public int count = 0;
    public short[] cells;
    public int row;
    public int column;

    public CellState() {
    }

    @Override
    public CellState clone() {
        try {
            return (CellState) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new CellState();
    }
    public boolean isEmpty() {
        return slot == -1;
    }
}
