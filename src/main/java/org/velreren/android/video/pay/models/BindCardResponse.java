package org.velreren.android.video.pay.models;

import java.util.ArrayList;

/**
 * The bind-card service's answer: the pay types it puts in the expanded group.
 */
public class BindCardResponse {
    public ArrayList<ProductGroup> groups;
}
