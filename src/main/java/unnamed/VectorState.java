/*
 * Holds the render state of a vector drawable tree and draws it onto a canvas. draw starts at the
 * root group with an identity matrix, and drawGroup walks the children depth-first, combining each
 * group's local matrix with its parent's. Each path node becomes either a clip or a filled and
 * stroked shape scaled to the requested pixel size. Two work paths, one matrix, a lazily made
 * PathMeasure and two lazily made paints are reused across nodes, so one instance must not draw on
 * two threads at once.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

final class VectorState {
    /**
     * Children of each group are VectorGroup or PathNode objects; drawGroup skips anything else.
     */
    final VectorGroup rootGroup;
    float viewportWidth = 0.0f;
    float viewportHeight = 0.0f;
    /**
     * These divide the target size when scaling, so they must be non-zero before drawing. Width 48
     * over base 24 gives scale 2.
     */
    float baseWidth = 0.0f;
    float baseHeight = 0.0f;
    private int changingConfigurations;
    /**
     * Held as 0 to 255. setAlpha(0.5f) stores (int) 127.5 = 127, and getAlpha then returns about
     * 0.498.
     */
    int rootAlpha = 255;
    String rootName = null;
    Paint strokePaint;
    Paint fillPaint;

    /**
     * renderPath receives each node's geometry and, when trimmed, its trimmed segment; finalPath
     * is that path transformed into pixel space.
     */
    private final Path renderPath;
    private final Path finalPath;
    private final Matrix renderMatrix = new Matrix();

    /**
     * Shared by all instances as the starting matrix; drawGroup copies from it and never changes
     * it.
     */
    private final static Matrix identityMatrix = new Matrix();
    /**
     * Maps names to nodes; the copy constructor adds the root name mapped to the state itself.
     */
    final PendingRequestMap<String, Object> targets = new PendingRequestMap<>();
    private PathMeasure pathMeasure;

    public VectorState() {
        this.rootGroup = new VectorGroup();
        this.renderPath = new Path();
        this.finalPath = new Path();
    }

    public VectorState(VectorState vectorState) {
        // targets is set by its field initializer before this body runs, so the copied group tree
        // receives a ready map.
        this.rootGroup = new VectorGroup(vectorState.rootGroup, this.targets);
        this.renderPath = new Path(vectorState.renderPath);
        this.finalPath = new Path(vectorState.finalPath);
        this.viewportWidth = vectorState.viewportWidth;
        this.viewportHeight = vectorState.viewportHeight;
        this.baseWidth = vectorState.baseWidth;
        this.baseHeight = vectorState.baseHeight;
        this.changingConfigurations = vectorState.changingConfigurations;
        this.rootAlpha = vectorState.rootAlpha;
        this.rootName = vectorState.rootName;
        if (vectorState.rootName != null) {
            // Only a named root is registered; with a null rootName the map stays as the group
            // copy left it.
            this.targets.put(vectorState.rootName, this);
        }
    }

    public final void setRootAlpha(int n) {
        rootAlpha = n;
    }

    public final int getRootAlpha() {
        return this.rootAlpha;
    }

    public final void setAlpha(float f) {
        setRootAlpha((int) (f * 255.0f));
    }

    public final float getAlpha() {
        return ((float) getRootAlpha()) / 255.0f;
    }

    private void drawGroup(VectorGroup vectorGroup, Matrix matrix, Canvas canvas, int width, int height, ColorFilter colorFilter) {
        // combined = parent × local, so a point is mapped by the group's own transform first and
        // by its ancestors' after.
        vectorGroup.combinedMatrix.set(matrix);
        vectorGroup.combinedMatrix.preConcat(vectorGroup.localMatrix);
        // The save and restore pair bounds any clipPath made here. A clip reaches later siblings
        // and nested groups inside this group, but not the parent's other children.
        canvas.save();
        for (int index = 0; index < vectorGroup.children.size(); index++) {
            Object object = vectorGroup.children.get(index);
            if (object instanceof VectorGroup) {
                drawGroup((VectorGroup) object, vectorGroup.combinedMatrix, canvas, width, height, colorFilter);
            } else if (object instanceof PathNode) {
                PathNode pathNode = (PathNode) object;
                // Pixel scale from the intrinsic size; min keeps the stroke width proportional
                // when the x and y scales differ.
                float scaleX = ((float) width) / this.baseWidth;
                float scaleY = ((float) height) / this.baseHeight;
                float min = Math.min(scaleX, scaleY);
                Matrix groupMatrix = vectorGroup.combinedMatrix;
                this.renderMatrix.set(groupMatrix);
                // postScale applies after the group transform, mapping vector units into pixels.
                this.renderMatrix.postScale(scaleX, scaleY);
                // Scale of the group matrix: area spanned by the mapped unit vectors over the longer one
                float[] unitVectors = new float[]{0.0f, 1.0f, 1.0f, 0.0f};
                groupMatrix.mapVectors(unitVectors);
                float firstLength = (float) Math.hypot((double) unitVectors[0], (double) unitVectors[1]);
                float secondLength = (float) Math.hypot((double) unitVectors[2], (double) unitVectors[3]);
                // This cross product is the determinant. For a uniform scale of 2 the vectors
                // become (0,2) and (2,0), the cross is -4, and 4 over the longer length 2 gives 2.
                float cross = (unitVectors[0] * unitVectors[3]) - (unitVectors[1] * unitVectors[2]);
                float maxLength = Math.max(firstLength, secondLength);
                float matrixScale = 0.0f;
                if (maxLength > 0.0f) {
                    matrixScale = Math.abs(cross) / maxLength;
                }
                // A degenerate transform gives 0, and the node is then drawn neither as a clip nor
                // as a shape.
                if (matrixScale != 0.0f) {
                    pathNode.toPath(this.renderPath);
                    Path path = this.renderPath;
                    this.finalPath.reset();
                    // Clip paths only narrow the canvas clip; they are not filled or stroked.
                    if (pathNode.isClipPath()) {
                        this.finalPath.addPath(path, this.renderMatrix);
                        canvas.clipPath(this.finalPath);
                    } else {
                        VectorFullPath fullPath = (VectorFullPath) pathNode;
                        // Trimming runs only when start or end differs from the full 0 to 1 range.
                        if (fullPath.trimPathStart != 0.0f || fullPath.trimPathEnd != 1.0f) {
                            // The offset shifts both ends and % wraps them: start 0.5, end 1.0 and
                            // offset 0.25 give 0.75 and 0.25. Start is then greater than end, so
                            // the segment wraps past the path's end.
                            float start = (fullPath.trimPathStart + fullPath.trimPathOffset) % 1.0f;
                            float end = (fullPath.trimPathEnd + fullPath.trimPathOffset) % 1.0f;
                            if (this.pathMeasure == null) {
                                this.pathMeasure = new PathMeasure();
                            }
                            // The measure is taken from renderPath before that path is reset
                            // below, and getSegment then writes the trimmed pieces back into the
                            // same path.
                            this.pathMeasure.setPath(this.renderPath, false);
                            float length = this.pathMeasure.getLength();
                            start *= length;
                            end *= length;
                            path.reset();
                            if (start > end) {
                                // The wrapped case draws two pieces, from start to the path's end
                                // and then from its beginning to end. Passing true makes each
                                // piece begin with a moveTo.
                                this.pathMeasure.getSegment(start, length, path, true);
                                this.pathMeasure.getSegment(0.0f, end, path, true);
                            } else {
                                this.pathMeasure.getSegment(start, end, path, true);
                            }
                            path.rLineTo(0.0f, 0.0f);
                        }
                        this.finalPath.addPath(path, this.renderMatrix);
                        int fillColor = fullPath.fillColor;
                        // A fill color of 0 skips filling. The paint is made once and reused, so
                        // color and filter are set again for every node.
                        if (fillColor != 0) {
                            if (this.fillPaint == null) {
                                this.fillPaint = new Paint();
                                this.fillPaint.setStyle(Paint.Style.FILL);
                                this.fillPaint.setAntiAlias(true);
                            }
                            Paint paint = this.fillPaint;
                            paint.setColor(ColorUtils.applyAlpha(fillColor, fullPath.fillAlpha));
                            paint.setColorFilter(colorFilter);
                            // fillType 0 selects nonzero winding; any other value selects
                            // even-odd.
                            this.finalPath.setFillType(fullPath.fillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                            canvas.drawPath(this.finalPath, paint);
                        }
                        if (fullPath.strokeColor != 0) {
                            if (this.strokePaint == null) {
                                this.strokePaint = new Paint();
                                this.strokePaint.setStyle(Paint.Style.STROKE);
                                this.strokePaint.setAntiAlias(true);
                            }
                            Paint paint2 = this.strokePaint;
                            // Join and cap are set only when the node has them, so a null leaves
                            // whatever the shared stroke paint held from an earlier node.
                            if (fullPath.strokeLineJoin != null) {
                                paint2.setStrokeJoin(fullPath.strokeLineJoin);
                            }
                            if (fullPath.strokeLineCap != null) {
                                paint2.setStrokeCap(fullPath.strokeLineCap);
                            }
                            paint2.setStrokeMiter(fullPath.strokeMiterLimit);
                            paint2.setColor(ColorUtils.applyAlpha(fullPath.strokeColor, fullPath.strokeAlpha));
                            paint2.setColorFilter(colorFilter);
                            // Example: strokeWidth 2, matrixScale 1.5 and pixel scales 2 and 3
                            // give 2 × 1.5 × 2 = 6 pixels.
                            paint2.setStrokeWidth(fullPath.strokeWidth * (matrixScale * min));
                            canvas.drawPath(this.finalPath, paint2);
                        }
                    }
                }
            }
        }
        // Pairs with the save above and undoes clips made while drawing this group.
        canvas.restore();
    }

    public final void draw(Canvas canvas, int width, int height) {
        // No color filter is passed, so both paints draw with their filter cleared.
        drawGroup(this.rootGroup, identityMatrix, canvas, width, height, null);
    }
}
