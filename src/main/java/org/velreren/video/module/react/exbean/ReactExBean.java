/*
 * Builds a module message whose action gets 0x5000000 ORed in, unless the action already has a bit
 * set above its low 22 bits.
 */
package org.velreren.video.module.react.exbean;

import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

public class ReactExBean extends ModuleBean implements Parcelable {

    public ReactExBean(int action){
        if(checkHasModule(action)){
            mAction = action;
        }else{
            // 高位未带模块标识时，补上本模块的标识
            mAction = action | 0x5000000;
        }

    }

    private static boolean checkHasModule(int value){
        // Example: 5 & ~0x3fffff is 0, so this returns false and the action becomes 5 | 0x5000000.
        // A negative result also returns false.
        return (value & ~0x3fffff) > 0;
    }

}
