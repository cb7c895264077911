package datasource;

import java.util.List;

import org.velreren.android.pingback.Pingback;

/**
 * The store of pingbacks waiting to be sent (PingbackSQLiteDataSource): save, read back what is
 * due, count, and delete once sent or stale.
 */
public interface PingbackDataSource {

    /**
     * Pingbacks not yet sent, of every type.
     */
    int countUnsent();

    /**
     * Pingbacks not yet sent of one sending type.
     */
    int countByType(int type);

    /**
     * Every stored pingback, sent or not.
     */
    int countAll();

    /**
     * Up to limit pingbacks to send when the SDK starts, those scheduled before timeForScheduled.
     */
    List<Pingback> getAllForStart(long timeForScheduled, int limit);

    /**
     * Deletes the pingbacks stored before staleTime.
     */
    void cleanStaled(long staleTime);

    /**
     * Deletes the given pingbacks; the number deleted.
     */
    int deleteAll(List<Pingback> pingbacks);

    void deleteOne(Pingback pingback);

    /**
     * Pingbacks due by time.
     */
    List<Pingback> getPendingUntil(long time);

    /**
     * Up to count pingbacks of one sending type.
     */
    List<Pingback> getPendingByType(int type, int count);

    /**
     * Up to count pingbacks of one sending type that are due by time.
     */
    List<Pingback> getPendingByTypeUntil(int type, int count, long time);

    /**
     * Saves the pingbacks; the number saved.
     */
    int saveAll(List<Pingback> pingbacks);

    /**
     * Saves one pingback; its row id, or -1.
     */
    long saveOne(Pingback pingback);
}
