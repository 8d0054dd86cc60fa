/*
 * Holds a named path as an array of PathSegment and can redraw it into an android.graphics.Path;
 * segments are copied through PathDataUtils in the copy constructor and whenever a differently
 * shaped array replaces them.
 */
package unnamed;

import android.graphics.Path;

class PathNode {

    public PathNode() {
        pathData = null;
    }

    /**
     * Copy constructor: name and type are taken over as they are, while the segment data is passed
     * through copyPathData.
     */
    public PathNode(PathNode node) {
        pathData = null;
        pathName = node.pathName;
        pathType = node.pathType;
        pathData = PathDataUtils.copyPathData(node.pathData);
    }

    /**
     * The target Path is reset first, so a null pathData gives an empty Path and not leftover
     * contours.
     */
    public final void toPath(Path path) {
        path.reset();
        if (pathData != null)
            PathSegment.drawSegments(pathData, path);
    }

    public String getPathName() {
        return pathName;
    }

    public PathSegment[] getPathData() {
        return pathData;
    }

    /**
     * A plain node is never a clip path; subclasses may override this.
     */
    public boolean isClipPath() {
        return false;
    }


    public void setPathData(PathSegment[] nodes) {
        // When isSamePathData reports a match, the existing segments are reused and their type and
        // params overwritten, so no new array is created; otherwise a fresh copy replaces them.
        if (!PathDataUtils.isSamePathData(pathData, nodes)) {
            pathData = PathDataUtils.copyPathData(nodes);
            return;
        }
        // Same shape: copy the values in place
        PathSegment current[] = pathData;
        for (int i1 = 0; i1 < nodes.length; i1++) {
            current[i1].type = nodes[i1].type;
            for (int j1 = 0; j1 < (nodes[i1]).params.length; j1++)
                current[i1].params[j1] = nodes[i1].params[j1];

        }

    }


    String pathName;
    protected PathSegment[] pathData;
    int pathType;
}
