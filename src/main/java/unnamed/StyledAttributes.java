/*
 * A VectorPath that always reports itself as a clip path. applyAttributes reads index 0 of the
 * TypedArray as the path name and index 1 as path data parsed into nodes. Each field stays
 * unchanged when its entry is null.
 */
package unnamed;

import android.content.res.TypedArray;

final class StyledAttributes extends VectorPath
{
    public StyledAttributes() {
    }
    
    public StyledAttributes(final StyledAttributes o) {
        super(o);
    }
    
    final void applyAttributes(final TypedArray typedArray) {
        final String string = typedArray.getString(0);
        if (string != null) {
            this.pathName = string;
        }
        final String string2 = typedArray.getString(1);
        if (string2 != null) {
            this.pathData = PathDataParser.parseNodes(string2);
        }
    }
    
    @Override
    public final boolean isClipPath() {
        return true;
    }
}
