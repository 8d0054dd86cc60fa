/*
 * Finds the picture size of an H.264 sequence parameter set by walking its fields in order. The
 * bytes are first expanded into one int per bit, most significant bit first. A cursor in a
 * one-element array, a[0], is shared by every reader, and each reader moves it past what it
 * consumed. Fields before the size fields are parsed only to move the cursor. The size is then
 * built from macroblock counts minus the cropping offsets.
 */
package com.elvefen.gmplayer.rtspclient;

public class SPSParser {

	public static final String LOG_TAG = "SPSParser";

	public static int[] getWidthAndHeight(byte[] sps) {
		// Each int is 0 or 1, so bit n of the stream is spsArr[n]; bit 7 of sps[i] lands at index
		// i*8.
		int[] spsArr = new int[sps.length * 8];
		for (int i = 0; i < sps.length; i++) {
			spsArr[i * 8 + 7] = (int) (sps[i] & 0x01);
			spsArr[i * 8 + 6] = (int) ((sps[i] & (0x01 << 1)) >> 1);
			spsArr[i * 8 + 5] = (int) ((sps[i] & (0x01 << 2)) >> 2);
			spsArr[i * 8 + 4] = (int) ((sps[i] & (0x01 << 3)) >> 3);
			spsArr[i * 8 + 3] = (int) ((sps[i] & (0x01 << 4)) >> 4);
			spsArr[i * 8 + 2] = (int) ((sps[i] & (0x01 << 5)) >> 5);
			spsArr[i * 8 + 1] = (int) ((sps[i] & (0x01 << 6)) >> 6);
			spsArr[i * 8 + 0] = (int) ((sps[i] & (0x01 << 7)) >> 7);
		}

		// The one-element array lets the private readers move the shared cursor, since Java passes
		// int by value.
		int[] a = new int[1];
		a[0] = 0;

		// skip nalu id
		skip_u(a, 8);
		int profile_idc = get_u(spsArr, a, 8);
		// skip constraint flags and level_idc
		skip_u(a, 16);
		int seq_parameter_set_id = get_ue(spsArr, a);

		int chroma_format_idc = 0;
		int separate_colour_plane_flag = 0;
		// Only these profile_idc values carry the chroma, bit-depth and scaling-matrix fields, so
		// reading them for other profiles would shift every later field.
		if (profile_idc == 100 || profile_idc == 110 || profile_idc == 122
				|| profile_idc == 244 || profile_idc == 44 || profile_idc == 83
				|| profile_idc == 86 || profile_idc == 118) {
			chroma_format_idc = get_ue(spsArr, a);
			if (chroma_format_idc == 3) {
				separate_colour_plane_flag = get_u(spsArr, a, 1);
			}
			int bit_depth_luma_minus8 = get_ue(spsArr, a);
			int bit_depth_chroma_minus8 = get_ue(spsArr, a);
			int qpprime_y_zero_transform_bypass_flag = get_u(spsArr, a, 1);

			int seq_scaling_matrix_present_flag = get_u(spsArr, a, 1);
			if (seq_scaling_matrix_present_flag == 1) {
				int seq_scaling_list_present_flags[] = null;
				if (chroma_format_idc != 3) {
					seq_scaling_list_present_flags = new int[8];
				} else {
					seq_scaling_list_present_flags = new int[12];
				}
				// There are 8 scaling lists, or 12 when chroma_format_idc is 3; the first 6 have
				// 16 entries and the rest 64.
				for (int i = 0; i < (chroma_format_idc != 3 ? 8 : 12); i++) {
					seq_scaling_list_present_flags[i] = get_u(spsArr, a, 1);
					if (seq_scaling_list_present_flags[i] == 1) {
						skip_scaling_list(spsArr, a, i < 6 ? 16 : 64);
					}
				}
			}
		}
		int log2_max_frame_num_minus4 = get_ue(spsArr, a);
		int pic_order_cnt_type = get_ue(spsArr, a);
		if (pic_order_cnt_type == 0) {
			int log2_max_pic_order_cnt_lsb_minus4 = get_ue(spsArr, a);
		} else if (pic_order_cnt_type == 1) {
			int delta_pic_order_always_zero_flag = get_u(spsArr, a, 1);
			int offset_for_non_ref_pic = get_se(spsArr, a);
			int offset_for_top_to_bottom_field = get_se(spsArr, a);
			int num_ref_frames_in_pic_order_cnt_cycle = get_ue(spsArr, a);

			// A num_ref_frames_in_pic_order_cnt_cycle of zero gives an empty array and reads
			// nothing.
			int offset_for_ref_frame[] = new int[num_ref_frames_in_pic_order_cnt_cycle];
			for (int i = 0; i < num_ref_frames_in_pic_order_cnt_cycle; i++) {
				offset_for_ref_frame[i] = get_ue(spsArr, a);
			}
		}
		int max_num_ref_frames = get_ue(spsArr, a);
		int gaps_in_frame_num_value_allowed_flag = get_u(spsArr, a, 1);
		int pic_width_in_mbs_minus1 = get_ue(spsArr, a);
		int pic_height_in_map_units_minus1 = get_ue(spsArr, a);
		int frame_mbs_only_flag = get_u(spsArr, a, 1);
		if (frame_mbs_only_flag == 0) {
			int mb_adaptive_frame_field_flag = get_u(spsArr, a, 1);
		}
		int direct_8x8_inference_flag = get_u(spsArr, a, 1);
		int frame_cropping_flag = get_u(spsArr, a, 1);
		int frame_crop_left_offset = 0;
		int frame_crop_right_offset = 0;
		int frame_crop_top_offset = 0;
		int frame_crop_bottom_offset = 0;
		if (frame_cropping_flag == 1) {
			frame_crop_left_offset = get_ue(spsArr, a);
			frame_crop_right_offset = get_ue(spsArr, a);
			frame_crop_top_offset = get_ue(spsArr, a);
			frame_crop_bottom_offset = get_ue(spsArr, a);
		}

		// Width is macroblocks times 16 minus twice the left and right crop offsets;
		// pic_width_in_mbs_minus1 119 with no crop gives 120*16 = 1920.
		int width = (pic_width_in_mbs_minus1 + 1) * 16 - frame_crop_left_offset
				* 2 - frame_crop_right_offset * 2;
		// When frame_mbs_only_flag is 0, map units are field pairs, so the height doubles; map
		// units minus1 of 67 with bottom crop 4 gives 68*16 - 8 = 1080.
		int height = (2 - frame_mbs_only_flag)
				* (pic_height_in_map_units_minus1 + 1) * 16
				- frame_crop_top_offset * 2 - frame_crop_bottom_offset * 2;

		return new int[] { width, height };
	}

	/**
	 * Reads b bits as an unsigned big-endian number, most significant bit first, and then advances
	 * the cursor by b.
	 */
	private static int get_u(int[] s, int a[], int b) {
		int ret = 0;
		for (int i = 0; i < b; i++) {
			if (s[a[0] + i] == 1) {
				ret += (int) Math.pow(2, b - i - 1);
			}
		}
		a[0] += b;
		return ret;
	}

	/**
	 * Decodes an unsigned Exp-Golomb code. It counts the n zeros before the first 1, reads the
	 * next n bits as info, and returns info + 2^n - 1. For bits 00111, n is 2 and info is 3,
	 * giving 6, and the cursor moves 2n+1 = 5. A run with no 1 bit runs past the array and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int get_ue(int[] s, int a[]) {
		int leadingZero = 0;
		int i = 0;
		while (s[a[0] + i] != 1) {
			i++;
			leadingZero++;
		}

		int infor = 0;
		for (int j = 0; j < leadingZero; j++) {
			if (s[a[0] + leadingZero + 1 + j] == 1)
				infor += (int) Math.pow(2, leadingZero - j - 1);
		}
		int code_num = infor + (int) Math.pow(2, leadingZero) - 1;

		a[0] = a[0] + leadingZero * 2 + 1;
		return code_num;
	}

	private static int get_se(int[] s, int a[]) {
		int code_num = get_ue(s, a);
		return (int) Math.pow(-1, code_num + 1) * (code_num / 2);
	}

	/**
	 * Consumes a scaling list without keeping it. Each delta comes from an Exp-Golomb code: odd k
	 * gives (k+1)/2 and even k gives -(k/2). Once nextScale reaches 0, no more bits are read for
	 * the rest of the list.
	 */
	private static void skip_scaling_list(int[] s, int a[], int size) {
		int lastScale = 8;
		int nextScale = 8;
		for (int j = 0; j < size; j++) {
			if (nextScale != 0) {
				int k = get_ue(s, a);
				int delta_scale = (k % 2 == 1) ? (k + 1) / 2 : -(k / 2);
				nextScale = (lastScale + delta_scale + 256) % 256;
			}
			lastScale = (nextScale == 0) ? lastScale : nextScale;
		}
	}

	private static void skip_u(int a[], int b) {
		a[0] += b;
	}
}
