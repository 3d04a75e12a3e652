package org.evdevel.hdlm.assets;

/** The music files, under music/ in the assets. */
public class LoadPubAssets {
	public static final String denglu_bm = "denglu.wav";
	public static final String home_bm = "home.wav";
	public static final String zhandou1 = "zhandou1.wav";
	public static final String zhandou2 = "zhandou2.wav";
	public static final String zhandou3 = "zhandou3.wav";
	public static final String zhandou4 = "zhandou4.wav";
}
