/*
 * Holds log output options with chainable setters that each return this, so calls such as
 * hideThreadInfo().setMethodCount(3) can be strung together on the object Logger.init returns.
 */
package org.velreren.android.corejar.debug;

public class DebugSettings {
    private int methodCount = 2;

    /**
     * 是否显示线程信息
     */
    private boolean showThreadInfo = true;

    /**
     * 方法栈的偏移量
     */
    private int methodOffset = 0;

    public DebugSettings hideThreadInfo() {
        this.showThreadInfo = false;
        return this;
    }

    /**
     * A negative count is clamped to 0, so getMethodCount never returns a negative value, while
     * setMethodOffset stores any offset unchanged.
     */
    public DebugSettings setMethodCount(int methodCount) {
        if (methodCount < 0) {
            methodCount = 0;
        }
        this.methodCount = methodCount;
        return this;
    }

    public DebugSettings setMethodOffset(int offset) {
        this.methodOffset = offset;
        return this;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }

    public int getMethodOffset() {
        return methodOffset;
    }
}
