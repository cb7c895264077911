package com.iqiyi.muses.publish.data.entity.debug;

import java.io.Serializable;

/**
 * Debug details of the editing SDK that travel with a publish entity; kept out of its JSON.
 */
public class SdkDebugInfo implements Serializable {
}
