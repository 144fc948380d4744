/*
 * Holds one list row as public mutable fields. The three constructors chain, so the 10- and
 * 13-value forms end in the 15-value form, which alone assigns the fields. Values a shorter form
 * lacks are filled with defaults rather than left unset.
 */
package com.movie.tube.youtubeonsale;

/**
 * One row of a list. The loaders of AmazonDB fill it with 10, 13 or 15 values; the field names
 * are those the screens read.
 */
public class DataCell {

	public int num1;
	public int num2;
	public String imginfo;
	public long video1;
	public long video2;
	public String videotype;
	public String videoinfo1;
	public String videoinfo2;
	public String likednum;
	public String commentnum;
	public int VideoID;
	public String genre;
	public int resolution;
	public String related;
	public String more;

	public DataCell(int num1, int num2, String imginfo, long video1, long video2,
			String videotype, String videoinfo1, String videoinfo2, String likednum,
			String commentnum) {
		// The 10-value form sets VideoID and resolution to 0 and genre to "", then lets the next
		// constructor supply related and more.
		this(num1, num2, imginfo, video1, video2, videotype, videoinfo1, videoinfo2, likednum,
				commentnum, 0, "", 0);
	}

	public DataCell(int num1, int num2, String imginfo, long video1, long video2,
			String videotype, String videoinfo1, String videoinfo2, String likednum,
			String commentnum, int VideoID, String genre, int resolution) {
		// related and more default to empty strings, not null, so code reading them from 10- or
		// 13-value rows gets "" and can call string methods without a null check.
		this(num1, num2, imginfo, video1, video2, videotype, videoinfo1, videoinfo2, likednum,
				commentnum, VideoID, genre, resolution, "", "");
	}

	public DataCell(int num1, int num2, String imginfo, long video1, long video2,
			String videotype, String videoinfo1, String videoinfo2, String likednum,
			String commentnum, int VideoID, String genre, int resolution, String related,
			String more) {
		this.num1 = num1;
		this.num2 = num2;
		this.imginfo = imginfo;
		this.video1 = video1;
		this.video2 = video2;
		this.videotype = videotype;
		this.videoinfo1 = videoinfo1;
		this.videoinfo2 = videoinfo2;
		this.likednum = likednum;
		this.commentnum = commentnum;
		this.VideoID = VideoID;
		this.genre = genre;
		this.resolution = resolution;
		this.related = related;
		this.more = more;
	}
}
