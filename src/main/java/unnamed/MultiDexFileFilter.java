/*
 * File filter that accepts a file only when its name neither starts with the given prefix nor
 * equals "MultiDex.lock".
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class MultiDexFileFilter implements FileFilter {

    final String prefix;

    MultiDexFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File file) {
        String name = file.getName();
        // With prefix "app", "app.zip" is rejected and "other.zip" is accepted.
        return !name.startsWith(prefix) && !name.equals("MultiDex.lock");
    }
}
