package com.baidu.duersdk.location;

/**
 * Stand-in for the DuerOS SDK (not in this build): a position as the location module reports it: the coordinate system
 * name and the longitude/latitude in it.
 */
public class LocationInfo {

    public String coorType;
    public double longitude;
    public double latitude;
}
