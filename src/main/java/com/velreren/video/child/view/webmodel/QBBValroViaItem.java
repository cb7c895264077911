/*
 * Serializable holder for three public string fields, id, name and image, with no behaviour of its
 * own.
 */
package com.velreren.video.child.view.webmodel;

import java.io.Serializable;

public class QBBValroViaItem implements Serializable{

    private static final long serialVersionUID = -4644134508111689641L;
    public String id;
    public String name;
    public String image;
}
