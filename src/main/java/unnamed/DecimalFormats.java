package unnamed;

import java.text.DecimalFormat;

/**
 * This interface provides references to some
 * static shared constants used for decimal formatting.
 */
public interface DecimalFormats {

    /**
     * Three digit decimal formatter.
     */
    DecimalFormat threeDigitFormat = new DecimalFormat("#.###");

    /**
     * Same pattern as threeDigitFormat: at most three decimals and no trailing zeros, so 2.50
     * prints 2.5.
     */
    DecimalFormat threeDigitFormatAlt = new DecimalFormat("#.###");
}
