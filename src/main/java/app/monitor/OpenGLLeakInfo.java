package app.monitor;

import com.iqiyi.xglleak.statistics.OpenGLInfo;

/**
 * One OpenGL resource left alive: its name, its kind and a description of where it was made.
 */
public class OpenGLLeakInfo {
    private final String name;
    private final OpenGLInfo.TYPE type;
    private final String description;

    public OpenGLLeakInfo(String name, OpenGLInfo.TYPE type, String description) {
        this.name = name;
        this.type = type;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public OpenGLInfo.TYPE getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
