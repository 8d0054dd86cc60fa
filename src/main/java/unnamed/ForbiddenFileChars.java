package unnamed;

public interface ForbiddenFileChars {

    /**
     * Interface fields are implicitly static final, yet any caller can still overwrite entries of
     * this shared array.
     */
    char[] forbiddenChars = {

            // Ascii value 42.
            (char) 42,

            // Ascii value 60.
            (char) 60,

            // Ascii value 62.
            (char) 62,

            // Ascii value 91.
            (char) 91,

            // Ascii value 93.
            (char) 93,

            // Ascii value 92.
            (char) 92,

            // Ascii value 34.
            (char) 34,

            // Left double quotation mark.
            '\u201c'

    };

}
