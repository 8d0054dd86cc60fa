/*
 * Builds a MediaDescriptor from SDP text. The text is split on CR and LF into non-empty lines,
 * handled in order. Each m= line selects the video, audio or no section for the a= lines after it
 * and records that section's first payload format. rtpmap and fmtp lines apply only when their
 * format equals the recorded one. Parsing state sits in static fields reset by each parse, so
 * calls must not overlap.
 */
package com.elvefen.gmplayer.rtspclient;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.util.MediaDescriptor;

import java.util.ArrayList;

public class SDPParser {

	private static final String LOG_TAG = "SDPParser";

	private static final int DESCRIPTOR_NONE = -1;
	private static final int DESCRIPTOR_VIDEO = 0;
	private static final int DESCRIPTOR_AUDIO = 1;

	/**
	 * Shared parse state, valid only during one parse call.
	 */
	private static MediaDescriptor sMediaDescriptor;
	private static int sCurrentDescriptor;
	private static int sVideoFormat;
	private static int sAudioFormat;

	public static MediaDescriptor parse(String sdp) {
		sMediaDescriptor = new MediaDescriptor();
		sCurrentDescriptor = DESCRIPTOR_NONE;
		sVideoFormat = -1;
		sAudioFormat = -1;
		ArrayList<String> sdpArray = new ArrayList<String>();
		// Splitting on CR and then LF accepts CRLF, CR-only and LF-only endings; the empty pieces
		// this leaves are skipped.
		String[] splitCr = sdp.split("\r");

		for (int i = 0; i < splitCr.length; i++) {

			if (splitCr[i].length() > 0) {
				String[] splitLf = splitCr[i].split("\n");

				for (int j = 0; j < splitLf.length; j++) {
					if (splitLf[j].length() > 0) {
						sdpArray.add(splitLf[j]);
					}
				}
			}
		}

		for (int i = 0; i < sdpArray.size(); i++) {
			parseLine(sdpArray.get(i));
		}

		return sMediaDescriptor;
	}

	private static void parseLine(String line) {
		// m
		if (line.startsWith("m=")) {
			String[] keywords = line.split(" ");
			// Expects "m=<media> <port> <proto> <fmt>…". Only the first format is used: "m=video 0
			// RTP/AVP 96" gives 96.
			if (keywords.length >= 4) {
				// Indicate which m-line is being processed.
				if (keywords[0].equals("m=video")) {
					sCurrentDescriptor = DESCRIPTOR_VIDEO;
				} else if (keywords[0].equals("m=audio")) {
					sCurrentDescriptor = DESCRIPTOR_AUDIO;
				} else {
					// Other media types select no section, so their attribute lines are ignored.
					sCurrentDescriptor = DESCRIPTOR_NONE;
				}

				// a=rtpmap: format
				try {
					int format = Integer.parseInt(keywords[3]);
					if (sCurrentDescriptor == DESCRIPTOR_VIDEO) {
						sVideoFormat = format;
						sMediaDescriptor.getVideo().setEncodingParamsByFormat(format);
					} else if (sCurrentDescriptor == DESCRIPTOR_AUDIO) {
						sAudioFormat = format;
						sMediaDescriptor.getAudio().setEncodingParamsByFormat(format);
					}
				} catch (NumberFormatException e) {
					// The section stays selected but its format keeps its earlier value, so later
					// rtpmap and fmtp lines match only that value.
					Log.e(LOG_TAG, "parse SDP failed : \"m=\"");
				}
			} else {
				Log.e(LOG_TAG, "parse SDP failed : \"m=\"");
			}

		}
		// a=control:
		else if (line.startsWith("a=control:")) {
			if (line.length() > 10) {
				// Everything after the 10-character prefix, such as "trackID=1", becomes the track
				// name.
				String trackName = line.substring(10);
				if (sCurrentDescriptor == DESCRIPTOR_VIDEO) {
					sMediaDescriptor.getVideo().trackName = trackName;
				} else if (sCurrentDescriptor == DESCRIPTOR_AUDIO) {
					sMediaDescriptor.getAudio().trackName = trackName;
				}

			} else {
				Log.e(LOG_TAG, "parse SDP failed : \"a=control:\"");
			}
		}
		// a=rtpmap
		else if (line.startsWith("a=rtpmap:")) {
			try {
				// "a=rtpmap:96 H264/90000" gives format 96 and list ["H264", "90000"]. Without a
				// space the substring throws and the line is only logged.
				int format = Integer.parseInt(line.substring(9, line.indexOf(" ")));
				String[] list = line.substring(line.indexOf(" ") + 1).split("/");
				if (sCurrentDescriptor == DESCRIPTOR_VIDEO && (format == sVideoFormat)) {
					if (list.length >= 2) {
						sMediaDescriptor.getVideo().setEncodingParams(list[0], Integer.parseInt(list[1]));
					}

				} else if (sCurrentDescriptor == DESCRIPTOR_AUDIO && (format == sAudioFormat)) {
					// Audio may add a channel count as a third field, as in
					// "MPEG4-GENERIC/44100/2".
					if (list.length >= 3) {
						sMediaDescriptor.getAudio().setEncodingParams(list[0], Integer.parseInt(list[1]),
								Integer.parseInt(list[2]));
					} else if (list.length == 2) {
						sMediaDescriptor.getAudio().setEncodingParams(list[0], Integer.parseInt(list[1]));
					}
				}

			} catch (IndexOutOfBoundsException e) {
				Log.e(LOG_TAG, "parse SDP failed : \"a=rtpmap:\"");

			} catch (NumberFormatException e) {
				Log.e(LOG_TAG, "parse SDP failed : \"a=rtpmap:\"");
			}
		}
		// a=fmtp
		else if (line.startsWith("a=fmtp:")) {
			try {
				int format = Integer.parseInt(line.substring(7, line.indexOf(" ")));
				// Parameters are split on spaces and semicolons, so "a; b" yields an empty entry
				// that matches no key.
				String[] list = line.substring(line.indexOf(" ") + 1).split("[ ;]");

				if (sCurrentDescriptor == DESCRIPTOR_VIDEO && (format == sVideoFormat)) {
					if (list != null) {
						for (int i = 0; i < list.length; i++) {

							if (list[i].startsWith("sprop-parameter-sets=")) {
								// The text after the 21-character key splits at its first comma
								// into SPS and PPS. A value without a comma throws, and the line
								// is logged.
								String spsinBase64 = list[i].substring(21, list[i].indexOf(","));
								String ppsinBase64 = list[i].substring(list[i].indexOf(",") + 1);

								sMediaDescriptor.getVideo().setH264ParameterSets(spsinBase64, ppsinBase64);
							}
						}
					}

				} else if (sCurrentDescriptor == DESCRIPTOR_AUDIO && (format == sAudioFormat)) {
					if (list != null) {
						for (int i = 0; i < list.length; i++) {

							if (list[i].startsWith("mode=")) {
								sMediaDescriptor.getAudio().mode = list[i].substring(5);
							} else if (list[i].startsWith("config=")) {
								// config is hexadecimal: "1210" gives 0x1210 = 4624.
								int config = Integer.parseInt(list[i].substring(7), 16);
								sMediaDescriptor.getAudio().setMPEGConfig(config);
							} else if (list[i].startsWith("sizelength=")) {
								int sizeLength = Integer.parseInt(list[i].substring(11));
								sMediaDescriptor.getAudio().sizeLength = sizeLength;
							} else if (list[i].startsWith("indexlength=")) {
								int indexLength = Integer.parseInt(list[i].substring(12));
								sMediaDescriptor.getAudio().indexLength = indexLength;
							} else if (list[i].startsWith("indexdeltalength=")) {
								int indexDeltaLength = Integer.parseInt(list[i].substring(17));
								sMediaDescriptor.getAudio().indexDeltaLength = indexDeltaLength;
							}
						}
					}
				}

			} catch (IndexOutOfBoundsException e) {
				Log.e(LOG_TAG, "parse SDP failed : \"a=fmtp:\"");
			} catch (NumberFormatException e) {
				Log.e(LOG_TAG, "parse SDP failed : \"a=fmtp:\"");
			}
		}
		// a=framerate
		else if (line.startsWith("a=framerate:")) {
			// An empty value is skipped without logging.
			if (line.length() > 12) {
				try {
					// Parsed as a float and truncated: "29.97" gives 29.
					int framerate = (int) Float.parseFloat(line.substring(12));
					if (sCurrentDescriptor == DESCRIPTOR_VIDEO) {
						sMediaDescriptor.getVideo().frameRate = framerate;
					}

				} catch (IndexOutOfBoundsException e) {
					Log.e(LOG_TAG, "parse SDP failed : \"a=framerate:\"");
				} catch (NumberFormatException e) {
					Log.e(LOG_TAG, "parse SDP failed : \"a=framerate:\"");
				}
			}
		}
	}
}
