/*
 * Animator evaluator that morphs between two path node arrays of matching shape, writing each
 * frame into one cached array and returning it. The cache is rebuilt from the start data only when
 * it can't morph with it, so the returned array is overwritten on the next call.
 */
package unnamed;

import android.animation.TypeEvaluator;

final class PathDataEvaluator implements TypeEvaluator<PathNode[]> {

    PathDataEvaluator(byte ignored) {
        this();
    }

    private PathDataEvaluator() {

    }

    private PathNode[] cachedPaths;

    @Override
    public final PathNode[] evaluate(float fraction, PathNode[] startPathData, PathNode[] endPathData) {
        PathNode[] paths = startPathData;
        PathNode[] paths2 = endPathData;
        if (!PathNodes.canMorph(paths, paths2)) {
            // Incompatible start and end data throw instead of being interpolated.
            throw new IllegalArgumentException("Can't interpolate between" + 
                " two incompatible pathData");
        }

        if (cachedPaths == null || !PathNodes.canMorph(cachedPaths, paths)) {
            cachedPaths = PathNodes.copyOf(paths);
        }

        for (int i = 0; i < paths.length; i++) {
            // Each node is interpolated in place at fraction between its start and end.
            cachedPaths[i].interpolate(paths[i], paths2[i], fraction);
        }

        return cachedPaths;
    }

}
