package org.velreren.android.video.pay.models;

/**
 * A pay type that the bind-card service puts in the expanded group, with its promotion texts.
 */
public class ProductGroup {
    public String payType = "";
    /** "1": the group is shown expanded. */
    public String enabled = "";
    public String promotion = "";
    public String description = "";
}
