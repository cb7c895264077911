/*
 * Keeps a list of observers and pushes an int state to each in attach order. Duplicates are kept
 * and notified once per attach, detach removes one entry, and clear drops all.
 */
package com.velreren.video.child.ads;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsAdsSubject {

    private List<IAdsObserver> observers = new ArrayList<>();

    public void attach(IAdsObserver observer){
        observers.add(observer);
    }

    public void detach(IAdsObserver observer){
        observers.remove(observer);
    }

    public void notifyObservers(int state){
        for (IAdsObserver observer : observers){
            observer.update(state);
        }
    }

    public void clear(){
        observers.clear();
    }
}
