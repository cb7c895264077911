/*
 * Enumerates external storage and USB attach states, each with an integer code that toString
 * returns as decimal text, so MOUNT prints "1".
 */
package com.iqiyi.NetDoctor;

public enum InfoCollector$ExStorageState {
		
		UNMOUT(0),
		MOUNT(1),
		READONLY(2),
		
		USB_ATTACHED(8),
		USB_DETACHED(9);
		
		private int code;
        private InfoCollector$ExStorageState( int nCode ) {
            this.code = nCode;
        }
        @Override
        public String toString() {
            return Integer.toString(code);
        }
    }
