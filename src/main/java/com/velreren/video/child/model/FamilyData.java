package com.velreren.video.child.model;

import java.io.Serializable;
import java.util.List;

/**
 * The family account's member list as the family service returns it (filled from its JSON);
 * callers may remove members from the list in place.
 */
public class FamilyData implements Serializable {
    private List<FamilyMember> list;

    public List<FamilyMember> getList() {
        return list;
    }
}
