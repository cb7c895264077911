/*
 * Draws one textured mesh with OpenGL ES 2.0 and turns touch input into camera angles. resize
 * passes this object to CloudMaker.render, and setVertices, setTexCoords and addDrawCalls supply
 * the vertices, texture coordinates and index lists that drawList reads. setBitmap uploads the
 * texture, onTouch updates angleX and angleY, and updateCamera turns those angles into the MVP
 * matrix. The GL calls need the thread that holds the current context.
 */
package glrender;

import static android.opengl.GLES20.*;

import android.graphics.Bitmap;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.LinkedList;

import logging.DebugLog;

import evletra.BufferPool;
import evletra.CloudMaker;
import evletra.IndexBuffer;
import evletra.MotionLimiter;

public class GlImageView extends GlShape {

    /**
     * Vertex positions at three floats per vertex, created by setVertices.
     */
    BufferPool vertexData;
    /**
     * Texture coordinates at two floats per vertex, addressed by the same vertex number as
     * vertexData.
     */
    FloatBuffer texCoordBuffer;

    double lastX;
    double lastY;
    /**
     * The drag result after clamping; case 3 of onTouch also writes these.
     */
    double clampedX;
    double clampedY;

    /**
     * Camera angles. updateCamera converts angleX to degrees, so it is treated as radians. The
     * matrix code reads the float copies.
     */
    double angleX;
    double angleY;
    float angleXf;
    float angleYf;

    /**
     * Filled by addDrawCalls and cleared by resize; outlineDraws is drawn first.
     */
    LinkedList<IndexBuffer> indexedDraws = new LinkedList();
    LinkedList<IndexBuffer> outlineDraws = new LinkedList();

    /**
     * Bounds for the drag case of onTouch; the same values are also passed to rotationController.
     */
    private double minX = -4.2d;
    private double maxX = 4.2d;
    private double minY = -10d;
    private double maxY = 10d;
    private int viewWidth;
    private int viewHeight;

    /**
     * Passed to builder.render on each rebuild.
     */
    private float cameraDistance = 112.5f;
    private float top, bottom, left, right;

    private MotionLimiter rotationController = new MotionLimiter(25, 75, minX, maxX, 35, 65, minY, maxY);

    public GlImageView(ShaderProgram program) {
        super(program);
    }

    /** The view that shows this image (GLImageView), set once the image is made for it. */
    GlDrawable callback;

    public void setCallback(GlDrawable callback) {
        this.callback = callback;
    }

    /**
     * For each entry, the count field gives the first vertex and the offset field gives the number
     * of indices. Vertex data starts at first*3 floats and tex coords at first*2, so first vertex
     * 10 starts at float 30 and float 20. The strides are 12 and 8 bytes.
     */
    private void drawList(LinkedList<IndexBuffer> buffers) {
        Iterator it = buffers.iterator();

        while (it.hasNext()) {
            IndexBuffer indexBuf = (IndexBuffer) it.next();
            final int index = indexBuf.count;
            final int count = indexBuf.offset;
            int offset = index * 3;
            FloatBuffer vbuf = this.vertexData.getBuffer();
            vbuf.position(offset);
            glVertexAttribPointer(this.program.positionHandle, 3, GL_FLOAT, false/* normalized */, 3 * 4, vbuf);
            offset = index * 2;
            texCoordBuffer.position(offset);
            glVertexAttribPointer(this.program.texCoordHandle, 2, GL_FLOAT, false, 2 * 4, (Buffer) texCoordBuffer);
            // Triangle strips with 16-bit indices, so one entry can address at most 65536 vertices
            // past its start.
            glDrawElements(GL_TRIANGLE_STRIP, count, GL_UNSIGNED_SHORT, indexBuf.buffer);
        }
    }

    @Override
    protected void drawGeometry() {
        drawList(outlineDraws);
        drawList(indexedDraws);
    }

    @Override
    protected void updateCamera() {
        // Eye at (0, -angleY, 1), looking toward (0, -0.66*angleY, 0) with Y up, so angleY both
        // moves and tilts the camera.
        Matrix.setLookAtM(this.viewMatrix, 0, 0.0F, -this.angleYf, 1.0F, 0.0F, -this.angleYf * 0.66F, 0.0F, 0.0F, 1.0F, 0.0F);
        // Translate, rotate about Y by angleX, then translate back. This makes the rotation pivot
        // around x = left, z = -1 instead of the origin.
        Matrix.translateM(this.viewMatrix, 0, left, 0F, -1F);
        Matrix.rotateM(this.viewMatrix, 0, (float)Math.toDegrees(angleX), 0.0F, 1.0F, 0.0F);
        Matrix.translateM(this.viewMatrix, 0, -left, 0F, 1F);
        // MVP = projection × view; no separate model matrix is used.
        Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0);
        glUniformMatrix4fv(this.program.mvpHandle, 1, false, this.mvpMatrix, 0);
    }

    /**
     * Each call creates a new texture object and points textureId at it. A null bitmap does
     * nothing.
     */
    public void setBitmap(Bitmap bitmap, boolean recycle) {
        if (bitmap != null) {
            int[] texRef = new int[1];
            glGenTextures( 1, texRef, 0);
            int texture = texRef[0];
            glBindTexture(GL_TEXTURE_2D, texture);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, (float) GL_LINEAR);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, (float) GL_LINEAR);
            // REPEAT wrapping makes texture coordinates outside 0..1 tile.
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, (float) GL_REPEAT);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, (float) GL_REPEAT);
            GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
            this.textureId = texture;
            DebugLog.debug("GLImageView", "Set Bitmap: texture genearated " + texture);
            // texImage2D has already copied the pixels into GL memory, so the bitmap can be
            // recycled when the caller asks.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }

    public void resize(CloudMaker builder, int width, int height, boolean force) {
        // The rebuild is skipped when the size is unchanged, unless force is set.
        if (force || (width != this.viewWidth || height != this.viewHeight)) {
            viewHeight = height;
            viewWidth = width;
            // Draw lists and matrices are cleared before render receives this object, so the lists
            // hold only entries added during this build.
            indexedDraws.clear();
            outlineDraws.clear();
            resetMatrix(viewMatrix);
            resetMatrix(projectionMatrix);
            resetMatrix(mvpMatrix);
            builder.render(this, width, height, cameraDistance, true);
            builder.recycleAll();
            // A rebuild also resets the camera angles and the rotation limiter to neutral.
            lastX = 0.0;
            lastY = 0.0;
            angleX = 0.0;
            angleXf = 0.0F;
            angleYf = 0.0F;
            angleY = 0.0;
            rotationController.reset();
        }
    }

    public void onFrameDrawn() {
    }

    /**
     * Either argument may be null; only the non-null ones are queued.
     */
    public void addDrawCalls(IndexBuffer outIndex, IndexBuffer index) {
        if (outIndex != null) {
            outlineDraws.add(outIndex);
        }

        if (index != null) {
            indexedDraws.add(index);
        }

    }

    public void setTexCoords(FloatBuffer texCoordBuffer) {
        this.texCoordBuffer = texCoordBuffer;
        DebugLog.debug("GLImageView", "build vertices: onTextureVerticesMade" + texCoordBuffer.capacity());
    }

    /**
     * left keeps the angle argument and becomes the pivot x in updateCamera; right keeps distance.
     */
    public void setVertices(FloatBuffer buffer, float angle, float distance, float top, float bottom) {
        vertexData = new BufferPool(buffer, angle, distance, top);
        left = angle;
        right = distance;
        this.top = top;
        this.bottom = bottom;
        DebugLog.debug("GLImageView", "build vertices: onVerticesMade" + buffer.capacity());
    }

    double[] tempAngles = new double[2];

    /**
     * Type 2 and unknown types record the current angles as the drag baseline. Type 1 adds the
     * offsets to that baseline and clamps, so a baseline of 4.0 plus 0.5 gives 4.2 on X. Type 3
     * gets its angles from rotationController. The method returns true only when an angle changes
     * by more than 0.001, or by more than 0.0015 for type 3.
     */
    public boolean onTouch(double x, double y, int type) {
        switch (type) {
            case 2 :
                lastX = this.angleX;
                lastY = this.angleY;
                return false;
            case 1 :

                clampedX = lastX + x;
                clampedY = lastY + y;

                if (clampedX < this.minX) {
                    clampedX = minX;
                } else if (clampedX > maxX) {
                    clampedX = maxX;
                }

                if (clampedY < minY) {
                    clampedY = minY;
                } else if (clampedY > maxY) {
                    clampedY = maxY;
                }

                if (Math.abs(angleX - clampedX) > 0.001 || Math.abs(angleY - clampedY) > 0.001) {
                    angleY = clampedY;
                    angleX = clampedX;
                    angleXf = (float) angleX;
                    angleYf = (float) angleY;
                    return true;
                }
                return false;
            case 3 :
                if (rotationController.limit(x, y, tempAngles)) {
                    if(Math.abs(angleX - tempAngles[0]) > 0.0015 || Math.abs(angleY - tempAngles[1]) > 0.0015) {
                        angleX = clampedX = tempAngles[0];
                        angleY = clampedY = tempAngles[1];
                        angleXf = (float) angleX;
                        angleYf = (float) angleY;
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            default :
                lastX = this.angleX;
                lastY = this.angleY;
                return false;
        }
    }

}
