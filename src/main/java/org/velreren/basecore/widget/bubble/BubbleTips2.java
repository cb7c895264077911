/*
 * Deprecated alias whose builder returns a plain BubbleTips1 through createTips, so it behaves
 * exactly like BubbleTips1.Builder.
 */
package org.velreren.basecore.widget.bubble;

import android.content.Context;

@Deprecated
public class BubbleTips2 extends BubbleTips1 {

    public BubbleTips2(Context context) {
        super(context);
    }

    public static class Builder extends BubbleTips1.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected BubbleTips1 createTips() {
            return new BubbleTips1(context);
        }
    }
}
