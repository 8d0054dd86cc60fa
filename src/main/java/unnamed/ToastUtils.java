/*
 * Static helpers for short toasts: a plain one, a centered one, or an error message picked from
 * string resources by a status code. showErrorToast maps statusCode through a switch, and status
 * 999 defers to a second switch on the detail code parsed from messageCode. Codes that have no
 * case fall back to err_unknown.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;
import com.gardatix.dho.doc.R;

public final class ToastUtils
{
	private static final String TAG = "emx";

	public static void showToast(Context context, String toastText)
	{
		Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
	}

	public static void showToastCentered(Context context, String toastText)
	{
		Toast toast = Toast.makeText(context, toastText, Toast.LENGTH_SHORT);
		// Gravity.CENTER with zero x and y offsets places the toast in the middle of the screen.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Logs both inputs and then shows at most one toast; messageCode is read only when statusCode
	 * is 999. For example, statusCode 902 shows err_status_902, and statusCode 5 shows
	 * err_unknown.
	 */
	public static void showErrorToast(Context context, int statusCode, String messageCode)
	{
		DebugLog.logDebug(TAG, "ERROR: " + statusCode + ", messageCode: " + messageCode);
		String errorMsg = "";
		switch (statusCode)
		{
			case 1:
			{
				errorMsg = context.getString(R.string.err_status_1);
				break;
			}
			case 2:
			{
				errorMsg = context.getString(R.string.err_status_2);
				break;
			}
			case 4:
			{
				errorMsg = context.getString(R.string.err_status_4);
				break;
			}
			// Status 8 and status 964 share the same message.
			case 8:
			case 964:
			{
				errorMsg = context.getString(R.string.err_status_8);
				break;
			}
			case 101:
			{
				errorMsg = context.getString(R.string.err_status_101);
				break;
			}
			case 102:
			{
				errorMsg = context.getString(R.string.err_status_102);
				break;
			}
			case 901:
			{
				errorMsg = context.getString(R.string.err_status_901);
				break;
			}
			case 902:
			{
				errorMsg = context.getString(R.string.err_status_902);
				break;
			}
			case 903:
			{
				errorMsg = context.getString(R.string.err_status_903);
				break;
			}
			// Status 904 has no own resource here and reuses the password-too-short text.
			case 904:
			{
				errorMsg = context.getString(R.string.err_password_too_short);
				break;
			}
			case 905:
			{
				errorMsg = context.getString(R.string.err_status_905);
				break;
			}
			case 906:
			{
				errorMsg = context.getString(R.string.err_status_906);
				break;
			}
			case 907:
			{
				errorMsg = context.getString(R.string.err_status_907);
				break;
			}
			case 908:
			{
				errorMsg = context.getString(R.string.err_status_908);
				break;
			}
			case 909:
			{
				errorMsg = context.getString(R.string.err_status_909);
				break;
			}
			case 912:
			{
				errorMsg = context.getString(R.string.err_status_912);
				break;
			}
			case 913:
			{
				errorMsg = context.getString(R.string.err_status_913);
				break;
			}
			case 914:
			{
				errorMsg = context.getString(R.string.err_status_914);
				break;
			}
			case 915:
			{
				errorMsg = context.getString(R.string.err_status_915);
				break;
			}
			case 916:
			{
				errorMsg = context.getString(R.string.err_status_916);
				break;
			}
			case 917:
			{
				errorMsg = context.getString(R.string.err_status_917);
				break;
			}
			case 918:
			{
				errorMsg = context.getString(R.string.err_status_918);
				break;
			}
			case 923:
			{
				errorMsg = context.getString(R.string.err_status_923);
				break;
			}
			case 924:
			{
				errorMsg = context.getString(R.string.err_status_924);
				break;
			}
			case 941:
			{
				errorMsg = context.getString(R.string.err_status_941);
				break;
			}
			case 942:
			{
				errorMsg = context.getString(R.string.err_status_942);
				break;
			}
			case 943:
			{
				errorMsg = context.getString(R.string.err_status_943);
				break;
			}
			case 971:
			{
				errorMsg = context.getString(R.string.err_status_971);
				break;
			}
			case 999:
			{
				// the detailed error code is carried in messageCode
				long errCode = -999;
				// A null or empty messageCode shows err_unknown and returns at once. Otherwise,
				// "1107" gives err_password_too_short, while "12a" or a number beyond int range
				// throws NumberFormatException, which is logged; errCode then stays -999 and ends
				// at err_unknown.
				if (!TextUtils.isEmpty(messageCode))
				{
					try
					{
						errCode = Integer.parseInt(messageCode);
					}
					catch (Exception e)
					{
						DebugLog.logDebug(TAG, "error msg_code: " + e.getMessage());
					}
				}
				else
				{
					Toast.makeText(context, context.getResources().getString(R.string.err_unknown), Toast.LENGTH_SHORT)
							.show();
					return;
				}

				// The cast loses nothing, because errCode holds either -999 or an int from
				// parseInt.
				switch ((int) errCode)
				{
					case 1100:
					{
						errorMsg = context.getString(R.string.err_code_1100);
						break;
					}
					case 1101:
					{
						errorMsg = context.getString(R.string.err_code_1101);
						break;
					}
					case 1102:
					{
						errorMsg = context.getString(R.string.err_code_1102);
						break;
					}
					case 1103:
					{
						errorMsg = context.getString(R.string.err_code_1103);
						break;
					}
					// 1104 and 1107 share the password-too-short text, just as 1105 and 1108 share
					// err_code_1105 below.
					case 1104:
					case 1107:
					{
						errorMsg = context.getString(R.string.err_password_too_short);
						break;
					}
					case 1105:
					case 1108:
					{
						errorMsg = context.getString(R.string.err_code_1105);
						break;
					}
					case 1106:
					{
						errorMsg = context.getString(R.string.err_code_1106);
						break;
					}
					case 1109:
					{
						errorMsg = context.getString(R.string.err_code_1109);
						break;
					}
					case 1110:
					{
						errorMsg = context.getString(R.string.err_code_1110);
						break;
					}
					case 1111:
					{
						errorMsg = context.getString(R.string.err_code_1111);
						break;
					}
					case 1112:
					{
						errorMsg = context.getString(R.string.err_code_1112);
						break;
					}
					case 1113:
					{
						errorMsg = context.getString(R.string.err_code_1113);
						break;
					}
					case 1114:
					{
						errorMsg = context.getString(R.string.err_code_1114);
						break;
					}
					case 1115:
					{
						errorMsg = context.getString(R.string.err_code_1115);
						break;
					}
					case 1116:
					{
						errorMsg = context.getString(R.string.err_code_1116);
						break;
					}
					case 1117:
					{
						errorMsg = context.getString(R.string.err_code_1117);
						break;
					}
					case 1118:
					{
						errorMsg = context.getString(R.string.err_code_1118);
						break;
					}
					case 1119:
					{
						errorMsg = context.getString(R.string.err_code_1119);
						break;
					}
					case 1120:
					{
						errorMsg = context.getString(R.string.err_code_1120);
						break;
					}
					case 1121:
					{
						errorMsg = context.getString(R.string.err_code_1121);
						break;
					}
					default:
					{
						errorMsg = context.getString(R.string.err_unknown);
					}
				}
				// Without this break, the outer switch would fall into its default and overwrite
				// the chosen message with err_unknown.
				break;
			}
			default:
			{
				// Any status without a case, such as 0 or 910, shows err_unknown.
				errorMsg = context.getString(R.string.err_unknown);
			}

		}

		// Every branch that reaches here has assigned a resource string, so this check skips the
		// toast only when that resource text is empty.
		if (!TextUtils.isEmpty(errorMsg))
		{
			Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
		}

	}

}
