/*
 * Global static slots for the database operators that handle viewing records, collections, audio
 * records and their sync queues. Static fields start as null, so each must be assigned before use.
 * Every caller shares the same instances.
 */
package app.operators;

import org.velreren.android.video.controllerlayer.database.AddCollectionToSyncOperator;
import org.velreren.android.video.controllerlayer.database.AddedAudioRCToSyncOperator;
import org.velreren.android.video.controllerlayer.database.AddedRCToSyncOperator;
import org.velreren.android.video.controllerlayer.database.AudioRCRecordOperator;
import org.velreren.android.video.controllerlayer.database.CollectionOperator;
import org.velreren.android.video.controllerlayer.database.DeleteCollectionToSyncOperator;
import org.velreren.android.video.controllerlayer.database.InventionRCRecordOperator;
import org.velreren.android.video.controllerlayer.database.RCRecordOperator;

public class OperatorHolder {
    public static RCRecordOperator rcRecordOperator;
    public static CollectionOperator collectionOperator;
    public static AddedRCToSyncOperator addedRCToSyncOperator;
    public static AddCollectionToSyncOperator addCollectionToSyncOperator;
    public static DeleteCollectionToSyncOperator deleteCollectionToSyncOperator;

    public static AudioRCRecordOperator audioRCRecordOperator;
    public static AddedAudioRCToSyncOperator addedAudioRCToSyncOperator;
    public static InventionRCRecordOperator inventionRCRecordOperator;
}
