/*
 * Builds a regular grid of vertices over a texture and can lift each vertex by a height sampled
 * from a bitmap. It hands positions, texture coordinates and strip indices to a GlImageView. xs
 * and ys start as texture pixel coordinates and layout rewrites them into view-centred ones, so
 * createTextureBuffer and applyHeightMap must run before layout. uploadVertices must run after it,
 * since it reads the offset layout computes.
 */
package evletra;

import glrender.GlImageView;
import logging.Logger2;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BlendMesh {

    /**
     * rows and cols count vertices (cells plus one); cellRows and cellCols count cells.
     */
    int rows, cols, cellRows, cellCols;
    float scaleX, tx, ty;
    short[] xs;
    short[] ys;

    /**
     * Holds one height per vertex and stays null until applyHeightMap runs with a bitmap;
     * uploadVertices then uses a flat depth.
     */
    short[] heights;

    int  meshWidth, meshHeight;

    float maxHeight = 0;

    private int viewWidth, viewHeight;

    int texWidth, texHeight;

    short baseHeight = 25;

    int anchorX = -1;
    int anchorY = -1;

    float strength;

    private final String tag = "ZBlendMesh";

    public BlendMesh(int w, int h, int cols, int rows, int anchorX, int anchorY, float strength) {

        buildGrid( w, h,cols, rows);
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.strength = strength;
    }

    private void buildGrid(int texWidth, int texHeight, int cols, int rows) {

        this.texHeight = texHeight;
        this.texWidth = texWidth;

        this.rows = rows + 1;
        this.cols = cols + 1;
        int count = this.cols * this.rows;

        xs = new short[count];
        ys = new short[count];

        Logger2.verbose("LTTLST", "mesh item count " + count);

        // Grid positions are truncated to whole pixels; e.g. width 1000 over 3 cells gives columns
        // 0, 333, 666, 1000.
        float gridW = texWidth * 1.0f / cols;
        float gridH = texHeight * 1.0f / rows;
        this.cellCols = cols;
        this.cellRows = rows;

        short xgridCache[] = new short[this.cols];
        for (int i = 0; i < this.cols; i++) {
            xgridCache[i] = (short) (gridW * i);
        }

        short ygridCache[] = new short[this.rows];
        for (int i = 0; i < this.rows; i++) {
            ygridCache[i] = (short) (gridH * i);
        }

        int i = 0;
        for (int y = 0; y < this.rows; y++) {
            for (int x = 0; x < this.cols; x++) {
                xs[i] = xgridCache[x];
                ys[i] = ygridCache[y];
                i++;
            }
        }
    }

    public int getRows() {
        return this.rows;
    }

    public int getCols() {
        return this.cols;
    }

    public int getCellRows() {
        return this.cellRows;
    }

    // 增加索引buffer数据, 填充mesh

    public void buildIndices(GlImageView glView, short[][] indices, int rowCount, int offset) {

        // Emits one triangle strip per row, pairing each vertex n with n+cols below it. At each
        // row end, the repeated next and n+1 form degenerate triangles joining to the next row.
        // For cols 3 and rowCount 2 this gives 0,3,1,4,2,5,5,3,3,6,4,7,5,8,8,6, i.e. (cols+1)*2
        // entries per row. Indices always start at vertex 0, and offset only goes to IndexBuffer.
        int indexCount = 0;
        int separationPos = this.cols - 1; //分隔点
        short[] indicesArray = indices[0];

        int indexBlockCount = this.cols * rowCount;

        for (short n = 0; n < indexBlockCount; n++) {

            short current = n;
            short next = (short) (n + this.cols);

            indicesArray[indexCount++] = current;
            indicesArray[indexCount++] = next;

            if (n == separationPos) {
                indicesArray[indexCount++] = next;
                indicesArray[indexCount++] = (short) (n + 1);
                separationPos += this.cols; //下一个分隔点
            }
        }

        glView.addDrawCalls(new IndexBuffer(indicesArray, offset, indexCount), null);
    }

    private float[] offset;

    public void uploadVertices(GlImageView glView) {
        int count = xs.length;
        FloatBuffer vfab = BufferPool.allocateFloatBuffer(count * 3);

        float hw = viewWidth >> 1;
        float hh = viewHeight >> 1;

        final float dx = offset[0] / hw;
        final float dy = 0;

        // ht equals baseHeight, so scale is 1 for any nonzero baseHeight. A vertex at height h
        // then gets depth 1 - h/baseHeight; e.g. 50 over 25 gives -1.
        float ht = baseHeight;
        float scale = baseHeight / ht;
        float normalZ = -3f;

        if (heights != null) {
            for (int i = 0, n = 0; i < count; i++) {
                vfab.put(xs[n] / hw);
                vfab.put(ys[n] / hh);
                vfab.put(-( heights[i] / ht - scale));

                n++;
            }

        } else {
            for (int i = 0, n = 0; i < count; i++) {
                vfab.put(xs[n] / hw);
                vfab.put(ys[n] / hh);
                vfab.put(normalZ);

                n++;
            }
        }

        glView.setVertices(vfab, dx, dy,scale, strength / ht);
    }

    public FloatBuffer createTextureBuffer() {

        int count = xs.length;
        FloatBuffer tbuf = ByteBuffer.allocateDirect(count * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        float texWd = this.texWidth;
        float texHt = this.texHeight;

        for(int i = 0, n = 0 ; i < count; i ++) {
            tbuf.put(xs[n] / texWd);
            tbuf.put(ys[n] / texHt);

            n++;
        }

        return tbuf;
    }

    public void layout(int selfX, int selfY, float scale, int txNorm, int tyNorm, int meshWidth, int meshHeight) {

        this.scaleX = scale;
        viewWidth = selfX;
        viewHeight = selfY;
        this.tx = txNorm;
        this.ty = tyNorm;

        this.meshWidth = meshWidth;
        this.meshHeight = meshHeight;
        if (anchorX < 0)
            anchorX = meshWidth;
        if (anchorY < 0)
            anchorY = meshHeight;

        // offset is the anchor's distance from the view centre, shifted by the translation and
        // scaled; uploadVertices turns offset[0] into dx.
        float transX = anchorX - (selfX >> 1);
        float transY = anchorY - (selfY >> 1);
        offset = new float[]{transX, transY};

        offset[0] = (offset[0] + tx) * scale;
        offset[1] = (offset[1] + ty) * scale;

        short powY =(short) (selfX >> 1);
        int powX = selfY >> 1;

        // 索引使用int
        for (int i = 0, n = 0, count = xs.length; i < count; i++) {

            // Scales each vertex, centres it on the view and flips y upward; e.g. x 100, txNorm
            // -20, scale 2 in a 1080-wide view gives 80*2-540 = -380. Results are cast to short,
            // and a second call would transform already transformed values.
            xs[n] = (short) ((xs[n] + txNorm) * scale - powY);
            ys[n] = (short) (powX - (ys[n] + tyNorm) * scale);

            n++;
        }
    }

    public void applyHeightMap(Bitmap heightMap, short baseHeight) {

        if (heightMap == null)
            return ;

        int count = xs.length;

        heights = new short[count];
        float hval = 0;
        this.baseHeight = baseHeight;
        int sx = 0;
        int sy = 0;
        int nw = 0;
        // Sampling clamps only to the last column and row, and xs and ys are still texture pixels
        // here.
        int w = heightMap.getWidth() - 1;
        int h = heightMap.getHeight() - 1;

        for (int n = 0, i = 0; i < count; i++) {
            sx = xs[i];
            sy = ys[i];

            if (sx > w)
                sx = w;
            if (sy > h)
                sy = h;

            try {
                nw = Color.green(heightMap.getPixel(sx,sy)) ;
                hval = heights[n] = (short) (baseHeight + nw);

                if (hval > maxHeight)
                    maxHeight = hval;

                n++;
            }catch (Exception ex) {
                Logger2.debug(tag, "on exception ");
            }
        }

        // scale and add map maxHeight to itself and pull lower heights toward it, since add works
        // out to 0.8*baseHeight; e.g. base 25 and max 125 give scale 0.84 and add 20.
        float scale = (maxHeight - baseHeight * 0.8f) / maxHeight;
        float add =  maxHeight * (1 - scale);

        final float max = 20000f;
        // The strength field grows by baseHeight on every call, then becomes the remapped value
        // capped at 20000.
        float strength = this.strength += baseHeight;

        float hval2 = strength * scale + add;
        hval2  = (int) hval2;

        if (hval2 > max)
            this.strength = max;
        else
            this.strength = hval2;

        strength = this.strength; //调整后, 这个值不再变化

        for (int i = 0, count2 = heights.length; i < count2; i++) {
             hval = heights[i];

            hval2 = (int) (hval * scale + add);

            try {
                // Adds an exponential bump that is 1 at strength and fades below it; e.g. with
                // strength 125, a height near 125 gains about 1 while one near 41 gains under 0.1.
                hval = (float) (hval2 + Math.pow(1.0322, hval2 - strength));

                if (hval > maxHeight) {
                    if (hval > max)
                        hval = max;
                    maxHeight = hval;
                }

                heights[i] = (short) hval;
            }catch (Exception ex) {
                Logger2.debug(tag, "on exception ");
            }
        }
    }
}
