/*
 * Holds a resource name, an OpenGLInfo.TYPE and a resource id, all given at construction,
 * alongside the AppDetails fields. These three values have getters only.
 */
package app.stats2;

import com.iqiyi.xglleak.statistics.OpenGLInfo;

public class GlResourceRecord extends AppDetails {
    private String resourceName;
    private OpenGLInfo.TYPE type;
    private String resourceId;

    public GlResourceRecord(String resourceName, OpenGLInfo.TYPE type, String resourceId) {
        this.resourceName = resourceName;
        this.type = type;
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceId() {
        return resourceId;
    }

    public OpenGLInfo.TYPE getType() {
        return type;
    }
}
