package unnamed;

import com.google.gson.Gson;

/**
 * Deep copy of a plain data object, made by writing it to JSON and reading it back. The profile
 * screens keep such a copy of the profile to roll back to when a save fails.
 */
public final class DeepCloner {

    @SuppressWarnings("unchecked")
    public final <T> T deepCopy(T object) {
        if (object == null) {
            return null;
        }
        Gson gson = new Gson();
        return (T) gson.fromJson(gson.toJson(object), object.getClass());
    }
}
