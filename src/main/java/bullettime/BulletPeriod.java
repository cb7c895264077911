/*
 * Holds one bullet-time period parsed from a player callback: the period id, its tile range and
 * gap, its start time, and the tile seen on entry and now.
 */
package bullettime;

/**
 * 子弹时间时段状态
 */
public class BulletPeriod {

    public String period;

    public int startTile;

    public int endTile;

    public int tileWhenEnter;

    public int currentTile;

    public int gap;

    public int startTime;

    @Override
    public String toString() {
        return "[period]:" + period + "; [startTile]:" + startTile + "; [endTile]:" + endTile +
                "; [tileWhenEnter]:" + tileWhenEnter + "; [currentTile]:" + currentTile + "; [gap]:" + gap + "; [startTime]:" + startTime;
    }
}
