/*
 * Error constants that pair a display message with a numeric code; toString returns the message,
 * and code is read directly.
 */
package unnamed;

public enum FreePpErrorCode
{
	DEFAULT("default", 0),
	MISSING_FREEPP_ID("Missing FreePP ID", 16),
	MISSING_FREEPP_ACCOUNT("Missing FreePP Account", 17);

	private final String message;
	public final int code;

	FreePpErrorCode(String messageCode, int code)
	{
		this.message = messageCode;
		this.code = code;
	}

	@Override
	public final String toString()
	{
		return message;
	}
}
