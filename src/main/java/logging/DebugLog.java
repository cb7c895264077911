package logging;

import java.text.SimpleDateFormat;

/**
 * The debug log under the name DebugLog: the same static calls and the same debug flag as
 * {@link logging.Logger2}.
 */
public class DebugLog extends logging.Logger2 {

    /** The time stamp format of the record tables' create_time columns (the operators extend this class for it). */
    protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
