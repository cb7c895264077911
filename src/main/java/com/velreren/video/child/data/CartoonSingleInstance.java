/*
 * Holds launch flags in one lazily created shared object that callers reach through getInstance.
 */
package com.velreren.video.child.data;

public class CartoonSingleInstance {
    public boolean launchByIqiyi = false;
    public int launchWhich = 0;
    /**
     * Volatile lets threads that skip the lock see a fully built object.
     */
    private static volatile  CartoonSingleInstance instance = null;

    private CartoonSingleInstance(){

    }

    public static CartoonSingleInstance getInstance(){
        if(instance == null){
            synchronized(CartoonSingleInstance.class){
                // Checked again under the lock, so two threads that both saw null create only one
                // instance.
                if(instance == null){
                    instance = new CartoonSingleInstance();
                }
            }
        }
        return instance;
    }
}
