/*
 * Adds extra dex files to a class loader's lookup path by reflection. It reads the loader's
 * pathList object and calls that object's own makeDexElements for the given files. It then hands
 * the resulting elements to eg.expandFieldArray along with the dexElements field name. Any
 * IOExceptions gathered while the elements are built are merged into pathList's
 * dexElementsSuppressedExceptions array.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class MultiDexInstaller {

    static void installExtraDex(
            ClassLoader loader,
            List<? extends File> files,
            File optimizedDirectory)
            throws IllegalAccessException,
            NoSuchFieldException,
            NoSuchMethodException,
            InvocationTargetException {
        // Reflection failures are not caught in this method; they reach the caller as the declared
        // exceptions.
        Object dexPathList = eg.findField(loader, "pathList").get(loader);
        ArrayList<IOException> suppressedExceptions = new ArrayList<>();
        eg.expandFieldArray(
                dexPathList,
                "dexElements",
                makeDexElements(
                        dexPathList,
                        new ArrayList<>(files),
                        optimizedDirectory,
                        suppressedExceptions)
        );

        // With no collected exceptions, the suppressed-exceptions field is left untouched.
        if (suppressedExceptions.size() > 0) {
            Iterator i = suppressedExceptions.iterator();

            while (i.hasNext()) {
                IOException e = (IOException) i.next();
            }

            Field suppressedExceptionsField = eg.findField(dexPathList, "dexElementsSuppressedExceptions");
            IOException dexElementsSuppressedExceptions[] = (IOException[]) suppressedExceptionsField.get(dexPathList);
            IOException combined[];

            // With no earlier array, the new exceptions become the whole array. Otherwise the new
            // ones come first and the old ones follow: 2 new and 3 old give 5 entries, with the
            // old ones at indices 2 to 4.
            if (dexElementsSuppressedExceptions == null)
                combined = suppressedExceptions.toArray(
                        new IOException[suppressedExceptions
                                .size()]
                );
            else {
                combined = new IOException[suppressedExceptions.size() + dexElementsSuppressedExceptions.length];
                suppressedExceptions.toArray(combined);
                System.arraycopy(
                        dexElementsSuppressedExceptions,
                        0,
                        combined,
                        suppressedExceptions.size(),
                        dexElementsSuppressedExceptions.length
                );
            }
            suppressedExceptionsField.set(dexPathList, combined);
        }
    }

    /**
     * Calls pathList's makeDexElements(ArrayList, File, ArrayList) reflectively; the third list is
     * filled with IOExceptions, which installExtraDex merges afterward.
     */
    private static Object[] makeDexElements(
            Object instance,
            ArrayList<? extends File> files,
            File optimizedDirectory,
            ArrayList<IOException> suppressedExceptions)
            throws NoSuchMethodException,
            IllegalAccessException,
            InvocationTargetException {
        Method makeDexElements =
                eg.findMethod(instance,
                        "makeDexElements",
                        new Class[]{ArrayList.class, File.class, ArrayList.class}
                );

        return (Object[]) makeDexElements.invoke(instance, files, optimizedDirectory, suppressedExceptions);
    }
}
