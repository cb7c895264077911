/*
 * Serializable holder pairing an activity string and an intent string with a string-to-string
 * HashMap, with no behaviour of its own.
 */
package com.velreren.video.child.view.webmodel;

import java.io.Serializable;
import java.util.HashMap;

public class QBBValroViaSkill implements Serializable{
    private static final long serialVersionUID = -1662812423346873727L;
    public String activity;
    public HashMap<String,String> hashMap;
    public String intent;

}
