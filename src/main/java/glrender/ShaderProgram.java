/*
 * Owns the GLES 2.0 shader program for textured drawing. The constructor configures the surface,
 * initHandles compiles and links the shaders and looks up locations, and prepareFrame resets GL
 * state before each frame. GlImageView reads the public handles when it sets attribute pointers
 * and the MVP uniform.
 */
package glrender;

import static android.opengl.GLES20.*;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import logging.DebugLog;

public class ShaderProgram {

    /**
     * Requests an ES 2 context and an RGBA8888 config with a 16-bit depth buffer and no stencil.
     * GLSurfaceView needs these set before its renderer is set.
     */
    public ShaderProgram(GLSurfaceView surfaceView) {
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
    }

    /**
     * Positions are multiplied by uMVPMatrix, and texture coordinates pass unchanged to the
     * fragment stage.
     */
    private String vertexShaderSource = "" +
            "attribute vec4 a_position;" +
            "uniform mat4 uMVPMatrix;" +
            "attribute vec2 a_texCoord;" +
            "varying highp vec2 v_texCoord;" +
            "void main(void) {" +
            "    v_texCoord = a_texCoord;" +
            "    gl_Position = uMVPMatrix * a_position;" +
            "}";

    /**
     * Each fragment takes the texel sampled at its interpolated coordinate.
     */
    private String fragmentShaderSource = "" +
            "\t\tprecision mediump float;       " +
            "uniform lowp sampler2D u_sampler;       " +
            "varying highp vec2 v_texCoord;       " +
            "void main(void) {            " +
            "gl_FragColor = texture2D(u_sampler, v_texCoord);       " +
            "}";

    public int positionHandle;
    public int texCoordHandle;
    public int samplerHandle;
    public int mvpHandle;
    /**
     * Stays 0 until initHandles runs; prepareFrame binds it.
     */
    public int program = 0;

    private int createProgram() {
        int program = glCreateProgram();
        int vertex = compileShader(GL_VERTEX_SHADER, vertexShaderSource);
        int fragment = compileShader(GL_FRAGMENT_SHADER, fragmentShaderSource);
        glAttachShader(program, vertex);
        glAttachShader(program, fragment);
        glLinkProgram(program);
        glUseProgram(program);
        return program;
    }

    /**
     * If compilation fails, the info log and source are logged, but the shader handle is still
     * returned.
     */
    private int compileShader(int type, String source) {
        int vertex = glCreateShader(type);
        glShaderSource(vertex, source);
        glCompileShader(vertex);
        final int[] compileStatus = new int[1];
        glGetShaderiv(vertex, GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            DebugLog.error("opengl", "Could not compile shader");
            DebugLog.error("opengl", glGetShaderInfoLog(vertex));
            DebugLog.error("opengl", source);
        }
        return vertex;
    }

    public void prepareFrame() {
        // With LEQUAL, later geometry at equal depth draws over earlier geometry, such as
        // indexedDraws over outlineDraws.
        glEnable(GL_DEPTH_TEST);
        glDepthFunc(GL_LEQUAL);
        // Clears to fully transparent black.
        glClearColor(0, 0, 0, 0);
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        glUseProgram(program);
    }

    /**
     * Called from onSurfaceCreated, because a new GL context needs a new program. Back-face
     * culling is also enabled here.
     */
    public void initHandles() {
        program = createProgram();
        positionHandle = GLES20.glGetAttribLocation(program, "a_position");
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
        samplerHandle = GLES20.glGetUniformLocation(program, "u_sampler");
        mvpHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        glEnable(GL_CULL_FACE);
    }

}
