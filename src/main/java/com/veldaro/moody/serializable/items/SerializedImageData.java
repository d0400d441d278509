/*
 * Copies a picture row's map into a Serializable holder that can pass between screens, and reads
 * single fields by PictureLister's keys.
 */
package com.veldaro.moody.serializable.items;

import com.veldaro.moody.calls.PictureLister;

import java.io.Serializable;
import java.util.HashMap;

// A picture row of the wall, to hand to another screen.
public class SerializedImageData implements Serializable {
	
	private HashMap<String,String> data;
	
	public static SerializedImageData getImageData(HashMap<String,String> map) {
		// The map is copied, so later edits to the caller's map don't reach it. Getters give null
		// for absent keys.
		SerializedImageData image_data = new SerializedImageData(); image_data.data = new HashMap<String,String>(map); return image_data;
	}
	
	public String get_picture() { return data.get(PictureLister.PICTURE); }
	public String get_uid() { return data.get(PictureLister.UID); }
	public String get_title() { return data.get(PictureLister.TITLE); }
	public String get_num_of_pics() { return data.get(PictureLister.NUM_OF_PICS); }
	public String get_link_full() { return data.get(PictureLister.DIRECT_LINK_FULL); }
}
