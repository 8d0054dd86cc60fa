package unnamed;

public interface QuoteChars {

    /**
     * Interface fields are implicitly static final, but any caller can still change the array's
     * entries.
     */
    char[] quoteChars = {

            // Ascii value 96.
            (char) 96,

            // Left single quotation mark.
            '\u2018',

            // Right single quotation mark.
            '\u2019',

            // Left single quotation mark.
            '\u2018'

    };

}
