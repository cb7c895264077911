/*
 * Base class for the storage singletons. It holds the MMKV store each one opens and wraps the
 * shared key operations. Each operation skips a null store and catches UnsatisfiedLinkError, in
 * which case count returns 0 and getKeys returns null.
 */
package apm.storage;

import com.tencent.mmkv.MMKV;

public abstract class MmkvStorage {
	public MMKV store;

	public void clear(){
		if (this.store != null) {
			try {
				store.clearAll();
			}catch (UnsatisfiedLinkError e){
				e.printStackTrace();
			}
		}
	}
	public long count() {
		if (this.store != null) {
			try {
				return store.count();
			}catch (UnsatisfiedLinkError e){
				e.printStackTrace();
			}

		}
		return 0;
	}

	public String[] getKeys() {
		if (this.store != null) {
			try {
				return store.allKeys();
			}catch (UnsatisfiedLinkError e){
				e.printStackTrace();
			}

		}
		return null;
	}
	public void remove(String key) {
		if (this.store != null) {
			try{
				store.removeValueForKey(key);

			}catch (UnsatisfiedLinkError e){
				e.printStackTrace();
			}

		}
	}
}
