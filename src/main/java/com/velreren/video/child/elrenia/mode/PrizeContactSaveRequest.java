/*
 * Inherits everything from CartoonRequestImpl except getMethod, which returns 2.
 */
package com.velreren.video.child.elrenia.mode;

import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;

public class PrizeContactSaveRequest extends CartoonRequestImpl {
    @Override
    public int getMethod() {
        return 2;
    }
}
