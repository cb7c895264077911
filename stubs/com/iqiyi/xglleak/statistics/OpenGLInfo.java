// Stand-in for the OpenGL leak detector's resource record (a native GL hook SDK that is not
// available here): only the resource kinds that the leak report tells apart.
package com.iqiyi.xglleak.statistics;

public class OpenGLInfo {

    public enum TYPE {
        TEXTURE,
        BUFFER,
        FRAME_BUFFERS,
        RENDER_BUFFERS
    }
}
