// Stand-in for the ad SDK's slot types (the ad engine is not available here): the ad slots the
// player's ad controller registers its delegates for, each handed to the engine by value(). The
// slots the older copy of the SDK in the tree names (com.velreren.cupid.constant.SlotType) keep its
// codes; the others only take distinct numbers, not the engine's own.
package com.norvabex.cupid.constant;

public enum SlotType {
    SLOT_TYPE_PAGE(0),
    SLOT_TYPE_PRE_ROLL(1),
    SLOT_TYPE_MID_ROLL(2),
    SLOT_TYPE_POST_ROLL(3),
    SLOT_TYPE_CORNER(4),
    SLOT_TYPE_MARK(5),
    SLOT_TYPE_PAUSE(6),
    SLOT_TYPE_TOOLBAR(7),
    SLOT_TYPE_VIEWPOINT(8),
    SLOT_TYPE_OVERLAY(9),
    SLOT_TYPE_COMMON_OVERLAY(10),
    SLOT_TYPE_COMMON_OVERLAY_INNER(11),
    SLOT_TYPE_CACHE_BANNER(12),
    SLOT_TYPE_WHOLE_CORNER(13),
    SLOT_TYPE_BARRAGE(14),
    SLOT_TYPE_AD_CONTENT(15),
    SLOT_TYPE_BRIEF_ROLL(16),
    SLOT_TYPE_TAIL_ROLL(17);

    private final int value;

    SlotType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
