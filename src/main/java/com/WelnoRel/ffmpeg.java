/*
 * Loads the native libraries "ffmpeg" and then "myffmpeg" when constructed, and declares native
 * decoding entry points. Load failures are only printed, so later native calls fail with
 * UnsatisfiedLinkError.
 */
package com.WelnoRel;

public class ffmpeg {

	public static final int CODEC_ID_AAC = 86018;

	public ffmpeg() {
		load();
	}

	public void load() {
		try {
			System.loadLibrary("ffmpeg");
			System.loadLibrary("myffmpeg");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public native int DecoderNal(byte[] in, int insize, byte[] out);
	public native int AudioDecode(byte[] Spsin, int insize, byte[] out);
	public native int AudioInit(int Codecid);
	public native int AudioDestroy();
	public native int Init(int width, int height);
	public native int Destroy();
}
