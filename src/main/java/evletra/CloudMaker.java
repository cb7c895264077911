/*
 * Renders the bitmap as a mesh sized to a GlImageView: either a single-cell quad, or a finer grid
 * lifted by the mask's height map. Both paths build a BlendMesh, upload texture coordinates,
 * cover-fit the mesh to the view, upload vertices and emit strip indices. The finer path splits
 * indices into blocks when one list would exceed the short range.
 */
package evletra;

import glrender.GlImageView;
import logging.Logger2;

import android.graphics.Bitmap;

import java.nio.FloatBuffer;

public class CloudMaker {

    private float marginX = 0.05f, marginY = 0.04f;
    Bitmap bitmap, mask;

    private String tag = "EvleTraMaker";

    int cellSize;

    private boolean ownsBitmaps;

    public CloudMaker(int cellSize) {
        this.cellSize = cellSize;
    }

    int width, height;

    int gridX, gridY, gridZ;
    private int viewW, viewH;

    private boolean hasCache;

    /**
     * size 1 gives a 2x2 vertex quad, whose index count (2+1)*2*1 = 6 matches the strip
     * 0,2,1,3,3,2.
     */
    private void renderBlock(GlImageView glView,int w, int h, float strength) {
        this.viewW = w;
        this.viewH = h;
        int size = 1;
        int texW = this.width;
        int texH = this.height;

        Logger2.debug(tag, "out block " + size + " " + size);

        BlendMesh mesh = new BlendMesh(texW, texH, size, size, gridX, gridY, gridZ);

        FloatBuffer tbuf = mesh.createTextureBuffer();
        glView.setTexCoords(tbuf);

        fitBitmap(mesh, w, h);

        mesh.uploadVertices(glView);

        int gridCols = (short) mesh.getCols();
        int gridRows = (short) mesh.getRows();

        int indicesCount = (gridCols + 1) * 2 * mesh.getCellRows();
        short[][] indicesArray = new short[2][];
        indicesArray[0] = new short[indicesCount];

        mesh.buildIndices(glView, indicesArray, gridRows - 1, 0);
    }

    /**
     * Picks a cell count from the texture-to-view ratio, never dividing by less than 2, then
     * clamps to 1..500; e.g. 2000 over 1000 gives 1000, capped to 500, and 800 over 1080 gives
     * 400.
     */
    private int computeStep(int off, int range) {
        int ct = off / range;
        int n = off / (ct < 2 ? 2 : ct);
        if (n > 500)
            n = 500;
        if (n < 1)
            n = 1;
        return n;
    }

    private void fitBitmap(BlendMesh mesh, int selfX, int selfY) {

        this.viewH = selfY;
        this.viewW = selfX;

        // Crops 5% per side horizontally and 4% vertically before fitting, and takes the larger
        // scale so the view is covered. E.g. 1000x2000 in 1080x1920 trims 100 and 160, giving
        // scales 1.2 and about 1.04. The chosen scale 1.2 yields a 1200x2400 image and offsets -60
        // and -240.
        int adjDistanceX = (int) (width * 2 * marginX);
        int adjDistanceY = (int) (height * 2 * marginY);

        float scaleX = (selfX * 1f/ (width - adjDistanceX));
        float scaleY = (selfY  * 1f /(height - adjDistanceY));

        // 需要填充满, 取较大的缩放
        float scale = scaleX > scaleY ? scaleX : scaleY;
        int scaleXNorm = (int) (scale * width);
        int scaleYNorm = (int) (scale * height);

        int txNorm = (selfX - scaleXNorm) >> 1;
        int tyNorm = (selfY - scaleYNorm) >> 1;

        placeMesh(mesh, selfX, selfY, scale, txNorm, tyNorm);
    }

    private void placeMesh(BlendMesh mesh, int selfX, int selfY, float scale, int tx, int ty) {
        if (mesh != null)
            mesh.layout(selfX, selfY, scale, (int) (tx / scale), (int) (ty / scale), (width) >> 1, (height) >> 1);
    }

    public boolean render(GlImageView glView, int w, int h, float strength, boolean recycle) {

        // Returns true only when a plain quad is drawn because recycle is false and no cache is
        // set.
        if (hasCache) {
            renderBlock(glView, w, h, strength);
            return false;
        }

        if (!recycle) {
            renderBlock(glView, w, h, strength);
            return true;
        }

        Bitmap mask = this.mask;

        this.viewW = w;
        this.viewH = h;

        int texW = this.width;
        int texH = this.height;

        int xSize = computeStep(texW, w);

        // When one axis hits the 500 cap, the other axis follows the view's aspect ratio instead
        // of its own step.
        int ySize = 0;
        if (xSize == 500)
            ySize = ((this.viewH * xSize) / this.viewW);
        else {
            ySize = computeStep(texH, this.viewH);
            if (ySize == 500)
                xSize = ((this.viewW * ySize) / this.viewH);
        }

        Logger2.debug(tag, "out block " + xSize + " " + ySize);

        BlendMesh mesh = new BlendMesh(texW, texH, xSize, ySize, gridX, gridY, gridZ);

        FloatBuffer tbuf = mesh.createTextureBuffer();
        glView.setTexCoords(tbuf);

        // Heights are sampled before fitBitmap, while the mesh still holds texture coordinates.
        mesh.applyHeightMap(mask, (short) strength);
        fitBitmap(mesh, w, h);

        mesh.uploadVertices(glView);

        int gridCols = (short) mesh.getCols();
        int gridRows = (short) mesh.getRows();

        int indicesCount = (gridCols + 1) * 2 * mesh.getCellRows();

        final int maxElementIndice = 32767;

        // 索引数超过 short 范围时分块绘制
        if (indicesCount > maxElementIndice) {
            // size is the number of row strips per block; e.g. 500 cells across need 1004 entries
            // per strip, so 32 strips fit. Each block starts at vertex n*gridCols, the first
            // vertex of strip n, and the last block takes the remaining strips.
            int size = maxElementIndice / ((gridCols + 1) * 2);
            int n = 0;
            gridRows--; // 行数减一, 即条带数
            short[][] indicesArray = new short[2][];
            indicesArray[0] = new short[(gridCols + 1) * gridRows * 2];
            while (n < gridRows) {

                int next = n + size; // next != 0
                mesh.buildIndices(glView, indicesArray, (next < gridRows)  ? size : gridRows - n, n *  gridCols);
                n = next;
            }
        } else {
            short[][] indicesArray = new short[2][];
            indicesArray[0] = new short[indicesCount];
            mesh.buildIndices(glView, indicesArray, gridRows - 1, 0);
        }

        return  false;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycleBitmap() {
        if (ownsBitmaps) {
            if (bitmap != null)
                bitmap.recycle();
        }
        bitmap = null;
    }

    public void recycleAll() {
        if (ownsBitmaps) {
            if (mask != null)
                mask.recycle();
            if (bitmap != null)
                bitmap.recycle();
        }

        mask = null;
        bitmap = null;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
