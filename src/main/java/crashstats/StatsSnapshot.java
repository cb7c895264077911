package crashstats;

/**
 * Today's counters read from the crash statistics file, one per counter slot (4, 5, 9, 10, 13
 * and 14); each is 0 when its slot was last written on another day, or when the file could not
 * be read.
 */
public class StatsSnapshot {
    public int slotFourCount;
    public int slotFiveCount;
    public int slotNineCount;
    public int slotTenCount;
    public int slotThirteenCount;
    public int slotFourteenCount;
}
