package com.movie.tube.youtubeonsale;

import java.util.ArrayList;
import java.util.Locale;

/**
 * State shared by the screens and AmazonDB: the loaded rows, the episode being played and the
 * user's settings.
 */
public class Config {

	public static ArrayList<DataCell> datamodel = new ArrayList<DataCell>();
	public static ArrayList<String> urls = new ArrayList<String>();
	public static ArrayList<String> subtitles = new ArrayList<String>();

	public static String curLanguage = "English";
	public static String curTitleprefix = "";
	// The country rules of AmazonDB look this code up in the rows' permission lists.
	public static String CountryCode = Locale.getDefault().getCountry();

	public static int curProductID = 0;
	public static int yearNum = 0;
	public static int genreNum = 0;
	public static int sortNum = 0;
	public static int singerNum = 0;
	public static int colorNum = 0;
	public static int musicsortNum = 0;
	public static int EpisodeNum = 0;

	public static boolean MatureSafe = false;
	public static boolean HorrorSafe = false;
}
