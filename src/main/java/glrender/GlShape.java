package glrender;

import static android.opengl.GLES20.*;

import android.opengl.Matrix;

/**
 * A textured shape drawn with one shader program: binds its texture, lets the subclass set the
 * camera and then draw its geometry with the position and texture-coordinate arrays enabled.
 */
public abstract class GlShape {

    protected final ShaderProgram program;
    protected final float[] viewMatrix = new float[16];
    protected final float[] projectionMatrix = new float[16];
    protected final float[] mvpMatrix = new float[16];
    protected int textureId;

    public GlShape(ShaderProgram program) {
        this.program = program;
        resetMatrix(viewMatrix);
        resetMatrix(projectionMatrix);
        resetMatrix(mvpMatrix);
    }

    public void draw() {
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, textureId);
        glUniform1i(program.samplerHandle, 0);
        glEnableVertexAttribArray(program.positionHandle);
        glEnableVertexAttribArray(program.texCoordHandle);
        updateCamera();
        drawGeometry();
        glDisableVertexAttribArray(program.positionHandle);
        glDisableVertexAttribArray(program.texCoordHandle);
    }

    protected void resetMatrix(float[] matrix) {
        Matrix.setIdentityM(matrix, 0);
    }

    protected abstract void updateCamera();

    protected abstract void drawGeometry();
}
