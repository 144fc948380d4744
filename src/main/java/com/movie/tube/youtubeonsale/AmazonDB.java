/*
 * Reads catalog, episode, ad and user records from Amazon SimpleDB and turns them into DataCell
 * rows or URL lists for the caller. A single static SimpleDB client, built once by init, is shared
 * by every query, so init must run before any other call. Callers put a select expression into one
 * of the public static query fields, and a matching method runs it and appends one DataCell, or a
 * set of strings, per returned item into a list the caller owns. Paged readers keep their
 * continuation token in a static field, so each repeated call fetches the next page of the same
 * query. Each attribute is read through three lookup helpers that turn a missing or unparseable
 * attribute into an empty string or zero, so a sparse item still yields a row.
 */
package com.movie.tube.youtubeonsale;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.simpledb.AmazonSimpleDBClient;
import com.amazonaws.services.simpledb.model.Attribute;
import com.amazonaws.services.simpledb.model.CreateDomainRequest;
import com.amazonaws.services.simpledb.model.DeleteDomainRequest;
import com.amazonaws.services.simpledb.model.Item;
import com.amazonaws.services.simpledb.model.PutAttributesRequest;
import com.amazonaws.services.simpledb.model.ReplaceableAttribute;
import com.amazonaws.services.simpledb.model.SelectRequest;
import com.amazonaws.services.simpledb.model.SelectResult;
import com.amazonaws.services.simpledb.util.SimpleDBUtils;

import java.util.ArrayList;
import java.util.List;

public class AmazonDB {

	 /**
	  * Shared by every method and created only inside init. Until init runs it is null, and each
	  * query then fails inside its own try block, leaving the caller's list unchanged.
	  */
	 static AmazonSimpleDBClient sdbClient;
	    private static int count;

	    public static String 	querytoken = null;
	    public static String 	querytoken2 = null;

	    public static String 	likedtoken = null;
	    public static String 	sharedtoken = null;
	    public static String 	usertoken = null;
	    
	    /**
	     * Continuation token shared by getMovieItemsV2, getMovieItems, getKnowledgeItems and
	     * getMusicItems, which all run moviequery. Set it to null when moviequery changes, or the
	     * next call resumes a different query's paging.
	     */
	    public static String 	movietoken = null;
	    public static String 	musictoken = null;
	    public static String 	knowledgetoken = null;
	    public static String 	entertainment = null;
	    
	    /**
	     * Select expression read by the four movietoken-paged methods. Each call runs it, resuming
	     * at movietoken.
	     */
	    public static String 	moviequery = "";
	    public static String 	musicquery = "";
	    public static String 	knowledgequery = "";
	    public static String 	entertainquery = "";
	   
	    
		/**
		 * Select expression read by getEpisodeItems, getRelatedItems and getRelatedKnowledgeItems.
		 * They pass no token, so each call returns only the first page of results.
		 */
		public static String    relatedquery = "";    
		/**
		 * Select expression shared by searchMovieItems, searchPlaylist, searchGeneralVideo and
		 * searchMusicItems, all paged through searchtoken.
		 */
		public static String 	searchquery = "";
		/**
		 * Continuation token for searchquery. The search methods replace it with the response's
		 * token, which is null after the last page, so the call after that starts over from the
		 * first page.
		 */
		public static String 	searchtoken = null;
		/**
		 * Select expression read by the four Download methods, which all return the first page
		 * only and take no token.
		 */
		public static String 	segmentquery = "";
		public static String[]  watchedquery = {"","","",""};
		public static String[]  watchedtoken = new String[4];
	    
	    /**
	     * Builds the client only when none exists, so repeated calls keep the first client and its
	     * endpoint. The count reset still runs on every call.
	     */
	    public static void init(){
	    	
	    	  AWSCredentials credentials = new BasicAWSCredentials("YOUR_AWS_ACCESS_KEY", "YOUR_AWS_SECRET_KEY");
			    
			    	// This null check is the only guard against building a second client. Because
			    	// the check and the assignment are not synchronized, two threads calling init
			    	// at once could each build a client.
			    	if(sdbClient==null){
				 	    sdbClient = new AmazonSimpleDBClient(credentials);
				 	    // The simpledb.endpoint setting points the client at another host.
				 	    if(System.getProperty("simpledb.endpoint")!=null){
				 	    	sdbClient.setEndpoint(System.getProperty("simpledb.endpoint"));
				 	    }
			    	}
			    	
			        count = -1;  
	    }
	    
	  /**
	   * Reports whether init has built the client. The query methods do not call this themselves,
	   * so a caller who wants to skip queries before init must check it first.
	   */
	  public static boolean checkInit(){
		  if(AmazonDB.sdbClient == null){
			  return false;
		  }else{
			  return true;
		  }
		  
	  }

	    // Doubles single quotes so a value can be embedded in a quoted select expression
	    static String escapeQuote(String value){
	    	if(value == null) return null;
	    	return value.replace("'", "''");
	    }

	    /**
	     * Counts the items whose VideoYoutubeType equals the given id. Returns 0 when nothing
	     * matches, when the client is missing or when the select throws.
	     */
	    public static int CountEpisodeNum(String PlaylistID){
	    	
	    	int CountNum = 0 ;	    
	    	

	    	try{
	            // The comparison Eposide > '' matches only items that carry a non-empty Eposide
	            // value, so items without an episode number are left out of the count.
	            String selectVideo = " select count(*) from VideoItems where VideoYoutubeType='"+escapeQuote(PlaylistID)+"' and Eposide > '' ";
	                         
			      SelectRequest selectRequest = new SelectRequest(selectVideo);

			      SelectResult response = sdbClient.select(selectRequest);

			      // get list of items
			      List<Item> items = response.getItems();
			      
			      // A count(*) select returns a single item whose Count attribute holds the number
			      // as text. If several items came back, the last one's value would win.
			      for (Item item : items) {
			    	  CountNum = getIntValueForAttributeFromList("Count",item.getAttributes());

			    	  System.out.println("......TV Result: " + CountNum);
			      }
			      
			      return CountNum;
			}catch(Exception e){
				
			}
			
			return CountNum;
	    }
	    
	    /**
	     * Appends the non-empty Part0..Part11 values of every item returned by segmentquery, in
	     * part order and item by item. On any failure the list keeps whatever was already added.
	     */
	    public static void DownloadEpisodeSegments(ArrayList<String> urls){
	    	
	    	try{
	            SelectRequest selectRequest = new SelectRequest(AmazonDB.segmentquery).withConsistentRead(false);

			      SelectResult response = sdbClient.select(selectRequest);

			      // get list of items
			      List<Item> items = response.getItems();
			         
			      
			      for (Item item : items) {

		    	  String PlayListID = getStringValueForAttributeFromList("PlayListID",item.getAttributes());
		    	  String VideoID = getStringValueForAttributeFromList("VideoID",item.getAttributes());
		    	  long addTime = getLongValueForAttributeFromList("addTime",item.getAttributes());
		    	  int timeseconds = Long.valueOf(addTime/1000).intValue();
		    	  String VideoYoutubeID = getStringValueForAttributeFromList("VideoYoutubeID",item.getAttributes());
		    	  String GoogleDoc = getStringValueForAttributeFromList("GoogleDoc",item.getAttributes());
		    	  String DailyMotion = getStringValueForAttributeFromList("DailyMotion",item.getAttributes());
		    	  String MP4URL = getStringValueForAttributeFromList("MP4URL",item.getAttributes());
		    	  String Eposide = getStringValueForAttributeFromList("Eposide",item.getAttributes());
		    	  
		    	  String Part0 = getStringValueForAttributeFromList("Part0",item.getAttributes());
		    	  String Part1 = getStringValueForAttributeFromList("Part1",item.getAttributes());
		    	  String Part2 = getStringValueForAttributeFromList("Part2",item.getAttributes());
		    	  String Part3 = getStringValueForAttributeFromList("Part3",item.getAttributes());
		    	  String Part4 = getStringValueForAttributeFromList("Part4",item.getAttributes());
		    	  String Part5 = getStringValueForAttributeFromList("Part5",item.getAttributes());
		    	  String Part6 = getStringValueForAttributeFromList("Part6",item.getAttributes());
		    	  String Part7 = getStringValueForAttributeFromList("Part7",item.getAttributes());
		    	  
		    	  String Part8 = getStringValueForAttributeFromList("Part8",item.getAttributes());
		    	  String Part9 = getStringValueForAttributeFromList("Part9",item.getAttributes());
		    	  String Part10 = getStringValueForAttributeFromList("Part10",item.getAttributes());
		    	  String Part11 = getStringValueForAttributeFromList("Part11",item.getAttributes());

		    	  
		    	  // Empty parts are skipped, so list positions do not match part numbers. For
		    	  // example, Part0="a", Part1="" and Part2="b" give ["a","b"], with "b" at index
		    	  // 1.
		    	  if(Part0.length()>0)urls.add(Part0);
		    	  if(Part1.length()>0)urls.add(Part1);
		    	  if(Part2.length()>0)urls.add(Part2);
		    	  if(Part3.length()>0)urls.add(Part3);
		    	  if(Part4.length()>0)urls.add(Part4);
		    	  if(Part5.length()>0)urls.add(Part5);
		    	  if(Part6.length()>0)urls.add(Part6);
		    	  if(Part7.length()>0)urls.add(Part7);
		    	  if(Part8.length()>0)urls.add(Part8);
		    	  if(Part9.length()>0)urls.add(Part9);
		    	  if(Part10.length()>0)urls.add(Part10);
		    	  if(Part11.length()>0)urls.add(Part11);

			      }
			     
			      return ;
			}catch(Exception e){
				
			}
	    }
	    /**
	     * Like DownloadEpisodeSegments, but reads only Part0..Part5, and fills a second list with
	     * SubPart0..SubPart5 from the same items.
	     */
	    public static void DownloadEpisodeSubtitles(ArrayList<String> urls,ArrayList<String> subtitles){
	    	
	    	try{
	            SelectRequest selectRequest = new SelectRequest(AmazonDB.segmentquery).withConsistentRead(false);

			      SelectResult response = sdbClient.select(selectRequest);

			      // get list of items
			      List<Item> items = response.getItems();
			         
			      
			      for (Item item : items) {

		    	  String PlayListID = getStringValueForAttributeFromList("PlayListID",item.getAttributes());
		    	  String VideoID = getStringValueForAttributeFromList("VideoID",item.getAttributes());
		    	  long addTime = getLongValueForAttributeFromList("addTime",item.getAttributes());
		    	  int timeseconds = Long.valueOf(addTime/1000).intValue();
		    	  String VideoYoutubeID = getStringValueForAttributeFromList("VideoYoutubeID",item.getAttributes());
		    	  String GoogleDoc = getStringValueForAttributeFromList("GoogleDoc",item.getAttributes());
		    	  String DailyMotion = getStringValueForAttributeFromList("DailyMotion",item.getAttributes());
		    	  String MP4URL = getStringValueForAttributeFromList("MP4URL",item.getAttributes());
		    	  String Eposide = getStringValueForAttributeFromList("Eposide",item.getAttributes());
		    	  
		    	  String Part0 = getStringValueForAttributeFromList("Part0",item.getAttributes());
		    	  String Part1 = getStringValueForAttributeFromList("Part1",item.getAttributes());
		    	  String Part2 = getStringValueForAttributeFromList("Part2",item.getAttributes());
		    	  String Part3 = getStringValueForAttributeFromList("Part3",item.getAttributes());
		    	  String Part4 = getStringValueForAttributeFromList("Part4",item.getAttributes());
		    	  String Part5 = getStringValueForAttributeFromList("Part5",item.getAttributes());
		    	  
		    	  String SubPart0 = getStringValueForAttributeFromList("SubPart0",item.getAttributes());
		    	  String SubPart1 = getStringValueForAttributeFromList("SubPart1",item.getAttributes());
		    	  String SubPart2 = getStringValueForAttributeFromList("SubPart2",item.getAttributes());
		    	  String SubPart3 = getStringValueForAttributeFromList("SubPart3",item.getAttributes());
		    	  String SubPart4 = getStringValueForAttributeFromList("SubPart4",item.getAttributes());
		    	  String SubPart5 = getStringValueForAttributeFromList("SubPart5",item.getAttributes());
		    	  
		    	  // Parts and subtitles are filtered separately, so the two lists can differ in
		    	  // length. Index i in urls matches index i in subtitles only when both sides have
		    	  // empty values in the same places.
		    	  if(Part0.length()>0)urls.add(Part0);
		    	  if(Part1.length()>0)urls.add(Part1);
		    	  if(Part2.length()>0)urls.add(Part2);
		    	  if(Part3.length()>0)urls.add(Part3);
		    	  if(Part4.length()>0)urls.add(Part4);
		    	  if(Part5.length()>0)urls.add(Part5);
		    	  
		    	  if(SubPart0.length()>0)subtitles.add(SubPart0);
		    	  if(SubPart1.length()>0)subtitles.add(SubPart1);
		    	  if(SubPart2.length()>0)subtitles.add(SubPart2);
		    	  if(SubPart3.length()>0)subtitles.add(SubPart3);
		    	  if(SubPart4.length()>0)subtitles.add(SubPart4);
		    	  if(SubPart5.length()>0)subtitles.add(SubPart5);
		    	 

			      }
			     
			      return ;
			}catch(Exception e){
				
			}
	    }
	    /**
	     * Adds one MP4URL per returned item and prints the query first.
	     */
	    public static void DownloadEpisodeFull(ArrayList<String> urls){
	    	
	    	try{
	            SelectRequest selectRequest = new SelectRequest(AmazonDB.segmentquery).withConsistentRead(false);

			      SelectResult response = sdbClient.select(selectRequest);

	            System.out.println("...........search: " + AmazonDB.segmentquery);       

			      // get list of items
			      List<Item> items = response.getItems();
			         
			      
			      for (Item item : items) {

		    	  String PlayListID = getStringValueForAttributeFromList("PlayListID",item.getAttributes());
		    	  String VideoID = getStringValueForAttributeFromList("VideoID",item.getAttributes());
		    	  long addTime = getLongValueForAttributeFromList("addTime",item.getAttributes());
		    	  int timeseconds = Long.valueOf(addTime/1000).intValue();
		    	  String MP4URL = getStringValueForAttributeFromList("MP4URL",item.getAttributes());

		    	  // Added without a length check, so an item with no MP4URL contributes an empty
		    	  // string and the list length equals the item count.
		    	  urls.add(MP4URL);

			      }
			     
			      return ;
			}catch(Exception e){
				
			}
	    }
	    /**
	     * Adds five strings per item in a fixed order: VideoYoutubeID, GoogleDoc, then the 1080,
	     * 720 and 360 attributes.
	     */
	    public static void DownloadMovie(ArrayList<String> urls){
	    	
	    	try{
	            SelectRequest selectRequest = new SelectRequest(AmazonDB.segmentquery).withConsistentRead(false);

			      SelectResult response = sdbClient.select(selectRequest);

			      // get list of items
			      List<Item> items = response.getItems();
			         
			      
			      for (Item item : items) {

		    	  int VideoID = getIntValueForAttributeFromList("VideoID",item.getAttributes());
		    	 
		    	  
		    	  String VideoYoutubeID = getStringValueForAttributeFromList("VideoYoutubeID",item.getAttributes());
		    	  String GoogleDoc = getStringValueForAttributeFromList("GoogleDoc",item.getAttributes());
		    	  String Picasa1080 = getStringValueForAttributeFromList("Picasa1080",item.getAttributes());
		    	  String Picasa720 = getStringValueForAttributeFromList("Picasa720",item.getAttributes());	
		    	  String Picasa360 = getStringValueForAttributeFromList("Picasa360",item.getAttributes());
		    	  
		    	  // Empty values are added too, so item k always fills indexes 5k through 5k+4.
		    	  // For example, the 720 value of the second item sits at index 8.
		    	  urls.add(VideoYoutubeID);	    	 
		    	  urls.add(GoogleDoc);
		    	  urls.add(Picasa1080);
		    	  urls.add(Picasa720);
		          urls.add(Picasa360);

			      }
			     
			      return ;
			}catch(Exception e){
				
			}
	    }
	    /**
	     * Sets the ActivityType attribute of one UserActivity item to the zero-padded type. A put
	     * failure is printed, not thrown.
	     */
	    public static void setActivityType(String ActivityItemName,int type){
    	
	    	 // SimpleDB compares values as strings, so numbers are zero-padded to 16 digits to
	    	 // make string order match numeric order. For example, 5 becomes "0000000000000005"
	    	 // and 12 becomes "0000000000000012".
	    	 String padactivitytype = SimpleDBUtils.encodeZeroPadding(type,16);
	    	 // The replace flag true overwrites any existing ActivityType values instead of adding
	    	 // a second value to the attribute.
	    	 ReplaceableAttribute ActivityType 	= new ReplaceableAttribute("ActivityType",  padactivitytype,   Boolean.TRUE);
	    	 
	    	 List<ReplaceableAttribute> attrs = new ArrayList<ReplaceableAttribute>(10);
	    	 attrs.add(ActivityType);
	    	 
	    	 PutAttributesRequest par = new PutAttributesRequest("UserActivity",ActivityItemName,attrs);


	         try {
	                   /* Put the data */
	                   sdbClient.putAttributes(par);
	                
	                   System.out.println("........................SimpleDB: "+ par.toString() );
	                   
	          } catch (Exception exception) {
	                   System.out.println("EXCEPTION = " +exception );

	          }  
    }
	    
	    
		/**
		 * Loads up to 50 ads, newest addTime first, and keeps those whose country rule admits
		 * Config.CountryCode.
		 */
		public static void getAdsItems(ArrayList<DataCell> datamodel){
			
			try{
				String thisquery = null;

				 // SimpleDB only sorts on an attribute that also appears in a predicate, which is
				 // why addTime >= '0' sits beside the order by.
				 thisquery = " select * from YouTubeAds where addTime >= '0' order by addTime desc limit 50 ";

		         SelectRequest selectRequest = new SelectRequest(thisquery).withConsistentRead(false);
		        SelectResult response = sdbClient.select(selectRequest);
		       		      
		             // get list of items
		              List<Item> items = response.getItems();
		              
		              for (Item item : items) {
		            	  
		            	 String VideoYoutubeTitle = getStringValueForAttributeFromList("VideoYoutubeTitle",item.getAttributes());
		            	 String AdsOwer = getStringValueForAttributeFromList("AdsOwer",item.getAttributes());	            	 
		            	  String VideoYoutubeID = getStringValueForAttributeFromList("VideoYoutubeID",item.getAttributes());
		            	  int TargetNum = getIntValueForAttributeFromList("TargetNum",item.getAttributes());
		            	  int PlayedNum = getIntValueForAttributeFromList("PlayedNum",item.getAttributes());
		            	  int Priority = getIntValueForAttributeFromList("Priority",item.getAttributes());

		           	    String Permission = getStringValueForAttributeFromList("Permission",item.getAttributes());
		           	   
		           	    String AllowDeny = getStringValueForAttributeFromList("AllowDeny",item.getAttributes()); 
		           	   
		           	    // A value ending in "allow" treats Permission as an allow list: include
		           	    // the ad only if the country code occurs in it. Any other value treats
		           	    // Permission as a deny list. For example, Permission "US,CA" with code
		           	    // "CA" is included under allow and excluded under any other value.
		           	    if(AllowDeny.endsWith("allow")){		           
			           	    // indexOf is a substring test, so the code matches anywhere inside
			           	    // Permission, not only as a whole list entry.
			           	    if( Permission.indexOf(Config.CountryCode) >= 0  ){
			           	    	VideoYoutubeID = VideoYoutubeID.trim();
			           	    	// Ads carry zeros and "" in the leading slots, with TargetNum and
			           	    	// PlayedNum as the two long counters and the type text "Ad".
			           	    	DataCell dc = new DataCell(0,0,"",Long.valueOf(TargetNum),Long.valueOf(PlayedNum) ,"Ad", VideoYoutubeID ,"" , VideoYoutubeTitle ,AdsOwer);	

			           	    	datamodel.add(dc);
			           	    
			           	    }
		           	    }else if( !AllowDeny.endsWith("allow") ){
		           	    	if( Permission.indexOf(Config.CountryCode) < 0  ){
			           	    	   VideoYoutubeID = VideoYoutubeID.trim();
			           	    	 DataCell dc = new DataCell(0,0,"",Long.valueOf(TargetNum),Long.valueOf(PlayedNum) , "Ad", VideoYoutubeID,"" , VideoYoutubeTitle ,AdsOwer);	
			           	    	  datamodel.add(dc);
				           	    
				           	  }
		           	    }
		           	   
		            
		              }
		              
	             	}catch(Exception e){
	             		
	             	}
			
		 } 
	    
	    /**
	     * Returns the first page of items with one of three fixed VideoID values, filtered by
	     * keyword, age settings, the WO tag and country rules. A null keyword throws on length
	     * inside the try, and nothing is added.
	     */
	    public static void searchYoutubeItems(ArrayList<DataCell> datamodel , String keyword ){
			
			try{
				String thisquery = null;
				// A non-empty keyword gives a substring like-match on Keywords, sorted by Score.
				// An empty keyword lists items with a VideoYoutubeType, newest addTime first.
				if(keyword.length()>0)
					thisquery = " select * from VideoItems where (VideoID = '0000000008000000' or VideoID = '0000000006000000' or VideoID = '0000000008100000') and Keywords like '%"+escapeQuote(keyword)+"%'  and Score >= '0' order by Score desc ";
				else
					thisquery = " select * from VideoItems where (VideoID = '0000000008000000' or VideoID = '0000000008100000' or VideoID = '0000000006000000') and VideoYoutubeType!='' and addTime >= '0' order by addTime desc ";


		              
		         SelectRequest selectRequest = new SelectRequest(thisquery).withConsistentRead(false);
		        SelectResult response = sdbClient.select(selectRequest);
		        // The next token is not stored, so every call returns the first page again.
		       		      
		             // get list of items
		              List<Item> items = response.getItems();
		              
		              for (Item item : items) {
		            	  
		            	 String VideoYoutubeTitle = getStringValueForAttributeFromList("VideoYoutubeTitle",item.getAttributes());
		            	 String VideoYoutubeType = getStringValueForAttributeFromList("VideoYoutubeType",item.getAttributes());
		            	  String VideoYoutubeID = getStringValueForAttributeFromList("VideoYoutubeID",item.getAttributes());
		            	  	Long addTime = getLongValueForAttributeFromList("addTime",item.getAttributes());
		            	    String user = getStringValueForAttributeFromList("addUser",item.getAttributes());
		            	    // addTime is divided by 1000 and narrowed to int. 1500000000000
		            	    // becomes 1500000000, which fits, but results above 2147483647 wrap
		            	    // around when converted.
		            	    int timeseconds = Long.valueOf(addTime/1000).intValue();
		           	    int LikedNum = getIntValueForAttributeFromList("LikedNum",item.getAttributes());
		           	    int PlayedNum = getIntValueForAttributeFromList("PlayedNum",item.getAttributes());	            	  
		           	    int VideoID = getIntValueForAttributeFromList("VideoID",item.getAttributes());
		           	    
		           	    
		           	    String Permission = getStringValueForAttributeFromList("Permission",item.getAttributes());
		           	 
		           	 // AgeRate and Genre below both come from the Genere attribute. AgeRate is
		           	 // only used for the skip test, and Genre is stored in the cell.
		           	 String AgeRate = getStringValueForAttributeFromList("Genere",item.getAttributes());
		           	    
		           	    String AllowDeny = getStringValueForAttributeFromList("AllowDeny",item.getAttributes()); 
		           	 				           	    
		           	    String AddedInfo = getStringValueForAttributeFromList("AddedInfo",item.getAttributes());  
		           	    String Deleted = getStringValueForAttributeFromList("Deleted",item.getAttributes());
		           	    
		           	    String IMDB = getStringValueForAttributeFromList("IMDB",item.getAttributes());
		           	    
		           	    String HDTag = getStringValueForAttributeFromList("HD",item.getAttributes());
		           	    int Resolution = getIntValueForAttributeFromList("Resolution",item.getAttributes());
		           	    
		           	    String Genre = getStringValueForAttributeFromList("Genere",item.getAttributes());
		           	   String GoogleDoc = getStringValueForAttributeFromList("GoogleDoc",item.getAttributes());
		           	   
		           	 // Always appends a space and then AddedInfo, so an item without AddedInfo
		           	 // gets a title ending in one space.
		           	 VideoYoutubeTitle += " "+AddedInfo;
		           	    
		           	  // HD tags are packed into decimal digits of Duration
		           	  int Duration = 0;
		           	 // Each tag sets its own decimal digit. For example, HD text containing "FT"
		           	 // and "HD" gives 1100, and "HD WO" gives 101.
		           	 if(HDTag.contains("FT")){
			           	 	Duration = Duration + 1000;
	           	      }
	           	    if(HDTag.contains("HD")){
		           	 		Duration = Duration + 100;
	           	      }  		           	    
	           	    if(HDTag.contains("WI")){
		           	 		Duration = Duration + 10;
	           	      }
	           	    if(HDTag.contains("WO")){
		           	 		Duration = Duration + 1;
	           	      }		        
		           	   
		           	   // An item is dropped when its Genere ends with NC16 and mature filtering is
		           	   // on, or ends with Horror and horror filtering is on.
		           	   if(  (AgeRate.endsWith("NC16") && Config.MatureSafe == true) ||
		           	    	( AgeRate.endsWith("Horror")  && Config.HorrorSafe == true)   ){
		           	    	continue;
		           	    }
		           	 
		           	    // Only the WO tag sets the ones digit, so this drops every item tagged WO.
		           	    // For example, 101 is skipped and 1100 is kept.
		           	    if( Duration%10>0  ) continue;
		           	   
		           	    if(AllowDeny.endsWith("allow")){		           
			           	    if( Permission.indexOf(Config.CountryCode) >= 0  ){
			           	    	VideoYoutubeID = VideoYoutubeID.trim();
			           	    	// The packed tag value goes in the first slot and the seconds
			           	    	// timestamp in the second, and ids, links, genre and resolution
			           	    	// follow.
			           	    	DataCell dc = new DataCell(Duration,timeseconds,user,Long.valueOf(LikedNum),Long.valueOf(PlayedNum) ,VideoYoutubeType, VideoYoutubeID ,IMDB , VideoYoutubeTitle ,GoogleDoc,VideoID,Genre,Resolution);
		           	 	   	
			           	    	datamodel.add(dc);
			           	    
			           	    }
		           	    }else if( !AllowDeny.endsWith("allow") ){
		           	    	if( Permission.indexOf(Config.CountryCode) < 0  ){
			           	    	   VideoYoutubeID = VideoYoutubeID.trim();
			           	    	DataCell dc = new DataCell(Duration,timeseconds,user,Long.valueOf(LikedNum),Long.valueOf(PlayedNum) , VideoYoutubeType, VideoYoutubeID,IMDB, VideoYoutubeTitle ,GoogleDoc,VideoID,Genre,Resolution);

			           	    	  datamodel.add(dc);
				           	    
				           	  }
		           	    }
		           	   
		            
		              }
		              
	             	}catch(Exception e){
	             		
	             	}
			
		 
	    }
	    /**
	     * Lists MovieTube users with the most recent WatchTime first, 20 per page, paging through
	     * usertoken. The time argument is not used in the query.
	     */
	    public static void getOnlineUser(ArrayList<DataCell> datamodel , long time , boolean newtoken){
			
			try{
				String thisquery = null;
				
				 thisquery = " select * from NewUserItems where UserType= 'MovieTube' and WatchTime > '0' order by WatchTime desc limit 20 ";
				String thistoken = null;
			// Passing true discards the saved token and restarts at the first page. Passing false
			// continues from the last page fetched, or from the start if the previous page was the
			// last.
			if(newtoken){			
				
				thistoken = null;
			}else{
				thistoken = AmazonDB.usertoken;
			}
				System.out.println("..................get users query: " + thisquery);	
		         SelectRequest selectRequest = new SelectRequest(thisquery).withConsistentRead(false);
		         selectRequest.setNextToken(thistoken);	         
		        SelectResult response = sdbClient.select(selectRequest);
		        // The token is saved before the items are read, so a failure while building cells
		        // still moves the next call on to the following page.
		        AmazonDB.usertoken = response.getNextToken();
		             // get list of items
		              List<Item> items = response.getItems();
		              
		              System.out.println( "..................get users item num: " + items.size());
		              
		              for (Item item : items) {
			              
		            	  	String uuid = item.getName();
		            	  	String UserID = getStringValueForAttributeFromList("UserID",item.getAttributes());
		            	  
		            	  	String UserIcon = getStringValueForAttributeFromList("UserIcon",item.getAttributes());
		            	  	String UserAge = getStringValueForAttributeFromList("UserAge",item.getAttributes());
		            	    String UserName = getStringValueForAttributeFromList("UserName",item.getAttributes());
		            	    String UserSex = getStringValueForAttributeFromList("UserSex",item.getAttributes());
		         	        String UserStatus = getStringValueForAttributeFromList("UserStatus",item.getAttributes());		         	    

		            	   	Long joinDate = getLongValueForAttributeFromList("WatchTime",item.getAttributes());
		            	   	String watching = getStringValueForAttributeFromList("WatchMovie",item.getAttributes());
		           	   		String WatchTitle = getStringValueForAttributeFromList("WatchTitle",item.getAttributes());
		           	   		String CountryCode = getStringValueForAttributeFromList("CountryCode",item.getAttributes());
		           	   		
		           	        System.out.println("....................UserName: " + UserName);
		           	        System.out.println("....................UserIcon" + UserIcon);

		           	     // Prefixes the country code. For example, CountryCode "FR" and name "Ann"
		           	     // give "[FR]  Ann".
		           	     UserName = "["+CountryCode+"]  "+UserName;
		           	     // Builds a three-line status: the stored status, the fixed watching text,
		           	     // then the watched title.
		           	     UserStatus = UserStatus + "\n" + "I'm watching \n" + WatchTitle;
		           	    
		           	    int timeseconds = Long.valueOf(joinDate/1000).intValue();		            	    
		           	   
		           	   // A missing or non-numeric UserIcon leaves the icon index at 0, and the
		           	   // user is still listed.
		           	   int uicon = 0;
		           	   try{
		           		 uicon = Integer.parseInt(UserIcon);
		           	   }catch(Exception e){
		           		   
		           	   }
		           	  // Unlike the video readers, the user cell uses the item name as its third
		           	  // string and combines sex and age as "sex/age".
		           	  DataCell dc = new DataCell(uicon,timeseconds,UserID,0L,0L,  watching, UserName, uuid, UserStatus ,UserSex+"/"+UserAge);

			           	 datamodel.add(dc);
		            
		              }
		              
	             	}catch(Exception e){
	             		
	             	}
			
		 }
	    /**
	     * Not static, so it needs an instance, yet it uses the static client. There is no try
	     * block, so a missing client or a service error reaches the caller.
	     */
	    public void createUserActivityDomain() {
	    	CreateDomainRequest cdr = new CreateDomainRequest("UserActivity");
	        sdbClient.createDomain(cdr);
	    }

	    /**
	     * Deleting a SimpleDB domain removes every item in it. Errors are not caught here.
	     */
	    public void deletePlayListsDomain() {
	        DeleteDomainRequest ddr = new DeleteDomainRequest("PlayLists");
	        sdbClient.deleteDomain(ddr);
	    }
	    
	    /**
	     * Returns the first value of the first attribute with this name, or "" when the item lacks
	     * it. Because callers get "" rather than null, they can call length or endsWith on the
	     * result directly.
	     */
	    static String getStringValueForAttributeFromList(String attributeName, List<Attribute> attributes) {
		
		for (Attribute attribute : attributes) {
		    if (attribute.getName().equals(attributeName)) {
		    	return attribute.getValue();

		    }
		}
		return "";
	    }
	    /**
	     * Parses the first attribute with this name. Zero-padded values parse normally, so
	     * "0000000008000000" gives 8000000. A missing attribute, non-numeric text or a value
	     * outside int range gives 0.
	     */
	    static int getIntValueForAttributeFromList(String attributeName, List<Attribute> attributes) {
		
	        try{
				for (Attribute attribute : attributes) {
				    if (attribute.getName().equals(attributeName)) {
				    	return Integer.parseInt(attribute.getValue());
	
				    }
				}
	        }catch(Exception e){
	        	
	        }
			return 0;
	    }
	    /**
	     * Same lookup as the int version but parsed as long, so millisecond timestamps fit.
	     * Failures and missing attributes give 0.
	     */
	    static long getLongValueForAttributeFromList(String attributeName, List<Attribute> attributes) {
		
	        try{
				for (Attribute attribute : attributes) {
				    if (attribute.getName().equals(attributeName)) {
				    	return Long.parseLong(attribute.getValue());
	
				    }
				}
	        }catch(Exception e){
	        	
	        }
		
			return 0;
		}
	    
	   
	    
	    /**
	     * Turns each item from relatedquery into an episode cell carrying its links, Part, Eposide
	     * and MP4URL. Only the first page is read.
	     */
	    public static void getEpisodeItems(ArrayList<DataCell> datamodel){
			
						try{
								
								
				         SelectRequest selectRequest = new SelectRequest(AmazonDB.relatedquery).withConsistentRead(false);
				        SelectResult response = sdbClient.select(selectRequest);
				      
				              // get list of items
				              List<Item> items = response.getItems();
				              

				              
				              for (Item item : items) {
				            	  String PlayListID = getStringValueForAttributeFromList("PlayListID",item.getAttributes());
				            	  String VideoID = getStringValueForAttributeFromList("VideoID",item.getAttributes());

				            	 	Long addTime = getLongValueForAttributeFromList("addTime",item.getAttributes());
				           	    int timeseconds = Long.valueOf(addTime/1000).intValue();		            	    

				           	    
				           	    String VideoYoutubeID = getStringValueForAttributeFromList("VideoYoutubeID",item.getAttributes());
				           	    String GoogleDoc = getStringValueForAttributeFromList("GoogleDoc",item.getAttributes());
				           	    String DailyMotion = getStringValueForAttributeFromList("DailyMotion",item.getAttributes());
				           	   String MP4URL = getStringValueForAttributeFromList("MP4URL",item.getAttributes());
				           	  String eposide = getStringValueForAttributeFromList("Eposide",item.getAttributes());
				           	   String Part = getStringValueForAttributeFromList("Part",item.getAttributes());
				           	  
				           	    
				           	    // Uses the 15-argument constructor, with MP4URL and DailyMotion in
				           	    // the later string slots and zeros in the numeric ones.
				           	    DataCell dc = new DataCell(0,timeseconds,"",0L , 0L ,"" ,VideoYoutubeID, Part, eposide,GoogleDoc ,0,MP4URL,0,DailyMotion,"");
				           	    
				           	    datamodel.add(dc);
				           	    
				           	    
				              }
				              
			             	}catch(Exception e){
			             		
			             	}
					
				 }
	    
	    /**
	     * Reads the first page of relatedquery into cells with no country or age filtering.
	     */
	    public static void getRelatedItems(ArrayList<DataCell> datamodel){
			
			
					try{
						
						
		         SelectRequest selectRequest = new SelectRequest(AmazonDB.relatedquery).withConsistentRead(false);
		        SelectResult response = sdbClient.select(selectRequest);
		      
		              // get list of items
		              List<Item> items = response.getItems();
		              
		              for (Item item : items) {
		            	 String VideoYoutubeTitle = getStringValueForAttributeFromList("VideoYoutubeTitle",item.getAttributes());
		            	 String VideoYoutubeType = getStringValueForAttributeFromList("VideoYoutubeType",item.getAttributes());
		            	  String VideoYoutubeID = getStringValueForAttributeFromList("VideoYoutubeID",item.getAttributes());
		            	  	Long addTime = getLongValueForAttributeFromList("addTime",item.getAttributes());
		           	    String user = getStringValueForAttributeFromList("addUser",item.getAttributes());
		           	    int timeseconds = Long.valueOf(addTime/1000).intValue();		            	    
		           	    // LikedNum is taken from TomatoFresh, and that score is passed as the
		           	    // first constructor argument. PlayedNum stays 0 and fills the first long
		           	    // slot.
		           	    int LikedNum = getIntValueForAttributeFromList("TomatoFresh",item.getAttributes());
		           	    int PlayedNum = 0;	            	  
		           	    int VideoID = getIntValueForAttributeFromList("VideoID",item.getAttributes());
		           	    
		            	 String IMDB = getStringValueForAttributeFromList("IMDB",item.getAttributes());  
		           	    
		           	    int Resolution = getIntValueForAttributeFromList("Resolution",item.getAttributes());
		           	    
		           	    String Genre = getStringValueForAttributeFromList("Genere",item.getAttributes());
		           	   String GoogleDoc = getStringValueForAttributeFromList("GoogleDoc",item.getAttributes());		           	    		           	    
		           	   // The related-items slot is filled from the videoArtist attribute, not from
		           	   // a Related attribute.
		           	   String Related = getStringValueForAttributeFromList("videoArtist",item.getAttributes());
		           	   String videoPoster = getStringValueForAttributeFromList("videoPoster",item.getAttributes());
		           	    
		           	    DataCell dc = new DataCell(LikedNum,timeseconds,user,Long.valueOf(PlayedNum) , 0L ,VideoYoutubeType, VideoYoutubeID, IMDB ,VideoYoutubeTitle ,GoogleDoc ,VideoID,Genre,Resolution,Related,videoPoster);
		           	    
		           	    datamodel.add(dc);
		           	    
		           	    
		              }
		              
	             	}catch(Exception e){
	             		
	             	}
		
	 }
	    
	    /**
	     * Pages through moviequery with movietoken and adds one cell per item, unfiltered.
	     */
	    public static void getMovieItemsV2(ArrayList<DataCell> datamodel){
			
			try{
				
				
         SelectRequest selectRequest = new SelectRequest(AmazonDB.moviequery).withConsistentRead(false);
       selectRequest.setNextToken(AmazonDB.movietoken);	         
        SelectResult response = sdbClient.select(selectRequest);
        // Replacing the token before parsing means a later failure skips the rest of that page on
        // the next call.
        AmazonDB.movietoken = response.getNextToken();		      
              // get list of items
              List<Item> items = response.getItems();
              
              for (Item item : items) {
            	 String VideoYoutubeTitle = getStringValueForAttributeFromList("VideoYoutubeTitle",item.getAttributes());
            	 String VideoYoutubeType = getStringValueForAttributeFromList("VideoYoutubeType",item.getAttributes());
            	  String VideoYoutubeID = getStringValueForAttributeFromList("VideoYoutubeID",item.getAttributes());
            	  	Long addTime = getLongValueForAttributeFromList("addTime",item.getAttributes());
           	    int VideoID = getIntValueForAttributeFromList("VideoID",item.getAttributes()); 	    
           	    int Resolution = getIntValueForAttributeFromList("Resolution",item.getAttributes());
           	    
           	    String Genre = getStringValueForAttributeFromList("Genere",item.getAttributes());
           	   	String videoArtist = getStringValueForAttributeFromList("videoArtist",item.getAttributes());
           	   
           	    
           	    String ReleaseDate = getStringValueForAttributeFromList("ReleaseDate",item.getAttributes()); 
           	    String videoRating = getStringValueForAttributeFromList("videoRating",item.getAttributes());
           	    
           	    int TomatoFresh = getIntValueForAttributeFromList("TomatoFresh",item.getAttributes());
           	    
           	    String videoPoster = getStringValueForAttributeFromList("videoPoster",item.getAttributes());
         	    String videoPlot = getStringValueForAttributeFromList("videoPlot",item.getAttributes());
           	    
           	    // VideoID is passed twice, as the first int and in the later id slot. addTime goes
           	    // in raw, not divided into seconds.
           	    DataCell dc = new DataCell(VideoID,TomatoFresh,videoPoster,addTime,0L ,VideoYoutubeType, VideoYoutubeID, videoArtist ,VideoYoutubeTitle ,videoRating, VideoID,Genre,Resolution, videoPlot, ReleaseDate); 	
           	    
           	    datamodel.add(dc);
           	    
           	    
              }
              
         	}catch(Exception e){
         		
         	}
	
 }
	  
	    /**
	     * Pages through moviequery like getMovieItemsV2 but lays the cell out differently. Several
	     * fields are read but not used in the cell.
	     */
	    public static void getMovieItems(ArrayList<DataCell> datamodel){
			
			try{
				
				
         SelectRequest selectRequest = new SelectRequest(AmazonDB.moviequery).withConsistentRead(false);
       selectRequest.setNextToken(AmazonDB.movietoken);	         
        SelectResult response = sdbClient.select(selectRequest);
        AmazonDB.movietoken = response.getNextToken();		      
              // get list of items
              List<Item> items = response.getItems();
              
              for (Item item : items) {
            	 String MovieID = item.getName();
            	 String VideoYoutubeTitle = getStringValueForAttributeFromList("VideoYoutubeTitle",item.getAttributes());
            	 String VideoYoutubeType = getStringValueForAttributeFromList("VideoYoutubeType",item.getAttributes());
            	  String VideoYoutubeID = getStringValueForAttributeFromList("VideoYoutubeID",item.getAttributes());
            	  	Long addTime = getLongValueForAttributeFromList("addTime",item.getAttributes());
           	    String user = getStringValueForAttributeFromList("MD5",item.getAttributes());
           	   int LikedNum = getIntValueForAttributeFromList("LikedNum",item.getAttributes());
           	   int PlayedNum = getIntValueForAttributeFromList("PlayedNum",item.getAttributes());            	  
           	   int ListLength = getIntValueForAttributeFromList("Duration",item.getAttributes());
           	   
           	    int VideoID = getIntValueForAttributeFromList("VideoID",item.getAttributes());
           	    
           	    
           	    String Permission = getStringValueForAttributeFromList("Permission",item.getAttributes());
           	   
           	    String Genre = getStringValueForAttributeFromList("Genere",item.getAttributes());
           	    String AllowDeny = getStringValueForAttributeFromList("AllowDeny",item.getAttributes()); 
           	 				           	    
           	    String AddedInfo = getStringValueForAttributeFromList("AddedInfo",item.getAttributes());  
           	    String Deleted = getStringValueForAttributeFromList("Deleted",item.getAttributes());
           	   	
           	    String IMDB = getStringValueForAttributeFromList("IMDB",item.getAttributes());
           	    
           	    
           	    String HDTag = getStringValueForAttributeFromList("HD",item.getAttributes());
           	    int Resolution = getIntValueForAttributeFromList("Resolution",item.getAttributes());
           	    
           	   String GoogleDoc = getStringValueForAttributeFromList("GoogleDoc",item.getAttributes());
           	   
           	    String Related = getStringValueForAttributeFromList("Related",item.getAttributes());           	    
           	    String videoPoster = getStringValueForAttributeFromList("videoPoster",item.getAttributes());
           	    
           	    String ReleaseDate = getStringValueForAttributeFromList("ReleaseDate",item.getAttributes()); 
           	    String videoRating = getStringValueForAttributeFromList("videoRating",item.getAttributes());
           	    int TomatoFresh = getIntValueForAttributeFromList("TomatoFresh",item.getAttributes());
           	    String videoArtist = getStringValueForAttributeFromList("videoArtist",item.getAttributes());
           	    String videoPlot = getStringValueForAttributeFromList("videoPlot",item.getAttributes());
           	    
           	    // Adds the rating to the genre text. For example, "Drama" with rating "PG" becomes
           	    // "Drama  [ PG ]", and an empty rating leaves the genre as it is.
           	    if(videoRating.length() > 0){
            		Genre = Genre + "  [ "+videoRating+" ]";
            	}
           	    
           	    // The sixth slot gets ReleaseDate here, where other readers put VideoYoutubeType,
           	    // and the second long is the Duration value.
           	    DataCell dc = new DataCell(0,TomatoFresh,videoPoster,addTime,Long.valueOf(ListLength) ,ReleaseDate, VideoYoutubeID, IMDB ,VideoYoutubeTitle ,GoogleDoc, VideoID,Genre,Resolution, videoArtist, videoPlot); 	
           	    
           	    datamodel.add(dc);
           	    
           	    
              }
              
         	}catch(Exception e){
         		
         	}
	
 }
	    
	    /**
	     * Pages through searchquery with searchtoken. Permission and AllowDeny are read, but no
	     * country filter is applied.
	     */
	    public static void searchMovieItems(ArrayList<DataCell> datamodel){
			
			try{
				
				
	         SelectRequest selectRequest = new SelectRequest(AmazonDB.searchquery).withConsistentRead(false);
	       selectRequest.setNextToken(AmazonDB.searchtoken);	         
	        SelectResult response = sdbClient.select(selectRequest);
	        AmazonDB.searchtoken = response.getNextToken();		      
	              // get list of items
	              List<Item> items = response.getItems();
	              
	              for (Item item : items) {
	            	 String MovieID = item.getName();
	            	 String VideoYoutubeTitle = getStringValueForAttributeFromList("VideoYoutubeTitle",item.getAttributes());
	            	 String VideoYoutubeType = getStringValueForAttributeFromList("VideoYoutubeType",item.getAttributes());
	            	 String VideoYoutubeID = getStringValueForAttributeFromList("VideoYoutubeID",item.getAttributes());
	            	String MD5 = getStringValueForAttributeFromList("MD5",item.getAttributes());
	            	  	Long addTime = getLongValueForAttributeFromList("addTime",item.getAttributes());
	           	    String user = getStringValueForAttributeFromList("addUser",item.getAttributes());
	           	    int timeseconds = Long.valueOf(addTime/1000).intValue();		            	    
	           	   int LikedNum = getIntValueForAttributeFromList("LikedNum",item.getAttributes());
	           	   int PlayedNum = getIntValueForAttributeFromList("PlayedNum",item.getAttributes());            	  
	           	   int ListLength = getIntValueForAttributeFromList("Duration",item.getAttributes());
	           	   
	           	    int VideoID = getIntValueForAttributeFromList("VideoID",item.getAttributes());
	           	    
	           	    
	           	    String Permission = getStringValueForAttributeFromList("Permission",item.getAttributes());
	           	   
	           	    String Genre = getStringValueForAttributeFromList("Genere",item.getAttributes());
	           	    String AllowDeny = getStringValueForAttributeFromList("AllowDeny",item.getAttributes()); 
	           	 				           	    
	           	    String AddedInfo = getStringValueForAttributeFromList("AddedInfo",item.getAttributes());  
	           	    String Deleted = getStringValueForAttributeFromList("Deleted",item.getAttributes());
	           	   	
	           	    String IMDB = getStringValueForAttributeFromList("IMDB",item.getAttributes());
	           	    
	           	    
	           	    String HDTag = getStringValueForAttributeFromList("HD",item.getAttributes());
	           	    int Resolution = getIntValueForAttributeFromList("Resolution",item.getAttributes());
	           	    
	           	   String GoogleDoc = getStringValueForAttributeFromList("GoogleDoc",item.getAttributes());
	           	   
	           	    String Related = getStringValueForAttributeFromList("Related",item.getAttributes());           	    
	           	    String videoPoster = getStringValueForAttributeFromList("videoPoster",item.getAttributes());
	           	    
	           	    String ReleaseDate = getStringValueForAttributeFromList("ReleaseDate",item.getAttributes()); 
	           	    String videoRating = getStringValueForAttributeFromList("videoRating",item.getAttributes());
	           	    int TomatoFresh = getIntValueForAttributeFromList("TomatoFresh",item.getAttributes());
	           	    String videoArtist = getStringValueForAttributeFromList("videoArtist",item.getAttributes());
	           	    String videoPlot = getStringValueForAttributeFromList("videoPlot",item.getAttributes());
	           	    
	           	    // The second long slot holds the Duration value, and the first holds LikedNum.
	           	    DataCell dc = new DataCell(0,timeseconds,user,Long.valueOf(LikedNum),Long.valueOf(ListLength) ,VideoYoutubeType, VideoYoutubeID, IMDB ,VideoYoutubeTitle ,GoogleDoc,VideoID,Genre,Resolution,Related,videoPoster);
					
	           	    datamodel.add(dc);
	           	    
	           	    
	              }
	              
	         	}catch(Exception e){
	         		
	         	}
		
	 }
	    
	    /**
	     * Looks up one VideoItems entry by its id and returns three links ordered 360, 720, 1080.
	     */
	    public static String[] getPicasaURL( String YouTubeID ){
	    	
	    	String query ="select * from VideoItems where (VideoID = '0000000008400000' ) and VideoYoutubeID = '"+escapeQuote(YouTubeID)+"' " ;
	    	String Picasa1080 = "";
	    	String Picasa720 = "";
	    	String Picasa360 = "";

try{
	         SelectRequest selectRequest = new SelectRequest(query).withConsistentRead(false);
	        SelectResult response = sdbClient.select(selectRequest);
	      
	              // get list of items
	              List<Item> items = response.getItems();

	              // If several items match, the last one's values win. If none match or the select
	              // fails, all three entries stay empty strings.
	              for (Item item : items) {
	            	  Picasa1080 = getStringValueForAttributeFromList("Picasa1080",item.getAttributes());
	            	  Picasa720 = getStringValueForAttributeFromList("Picasa720",item.getAttributes());
	            	  Picasa360 = getStringValueForAttributeFromList("Picasa360",item.getAttributes());
                               
	              }

	         	}catch(Exception e){
	         		
	         	}
		      
	    String[] picasaurl = {Picasa360,Picasa720,Picasa1080};
		return picasaurl;
		
	 }
	    
	    /**
	     * Pages moviequery like the movie readers, but expects the VideoTitle, PlaylistID and
	     * VideoID attribute names and filters by country. Because it shares movietoken, switching
	     * between this and a movie reader needs a token reset.
	     */
	    public static void getKnowledgeItems(ArrayList<DataCell> datamodel){
				
				 try{
							
							
					         SelectRequest selectRequest = new SelectRequest(AmazonDB.moviequery).withConsistentRead(false);
					       selectRequest.setNextToken(AmazonDB.movietoken);	         
					        SelectResult response = sdbClient.select(selectRequest);
					        AmazonDB.movietoken = response.getNextToken();		      
					             // get list of items
					              List<Item> items = response.getItems();
					              
					              for (Item item : items) {
					            	 String VideoYoutubeTitle = getStringValueForAttributeFromList("VideoTitle",item.getAttributes());
					            	 // PlaylistID fills the type slot, and the string VideoID
					            	 // fills the id slot that other readers fill with
					            	 // VideoYoutubeID.
					            	 String VideoYoutubeType = getStringValueForAttributeFromList("PlaylistID",item.getAttributes());
					            	  String VideoYoutubeID = getStringValueForAttributeFromList("VideoID",item.getAttributes());
					            	  String ItemName = item.getName();
					            	  Long addTime = getLongValueForAttributeFromList("addTime",item.getAttributes());
					           	    String user = getStringValueForAttributeFromList("addUserID",item.getAttributes());
					           	    int timeseconds = Long.valueOf(addTime/1000).intValue();		            	    
					           	    int LikedNum = getIntValueForAttributeFromList("LikedNum",item.getAttributes());
					           	    int PlayedNum = getIntValueForAttributeFromList("ViewNum",item.getAttributes());
					           	    int Duration = getIntValueForAttributeFromList("Duration",item.getAttributes());

					           	 String addUserName = getStringValueForAttributeFromList("addUserName",item.getAttributes());
					           	 
					           	  // The country rule here is read from VideoPermissionType and
					           	  // VideoPermissionCountry instead of AllowDeny and Permission,
					           	  // with the same allow/deny logic.
					           	  String AllowDeny = getStringValueForAttributeFromList("VideoPermissionType",item.getAttributes());
				            	  String Permission = getStringValueForAttributeFromList("VideoPermissionCountry",item.getAttributes());

					           	    if(AllowDeny.endsWith("allow")){		           
						           	    if( Permission.indexOf(Config.CountryCode) >= 0 ){
						           	    	VideoYoutubeID = VideoYoutubeID.trim();
						           	    	// The uploader name and the item name take the last
						           	    	// two string slots.
						           	    	DataCell dc = new DataCell(Duration,timeseconds,user,Long.valueOf(LikedNum),Long.valueOf(PlayedNum) ,VideoYoutubeType, VideoYoutubeID ,addUserName, VideoYoutubeTitle ,ItemName);
	
						           	    	datamodel.add(dc);
						           	    }
					           	    }else if( !AllowDeny.endsWith("allow") ){
					           	    	if( Permission.indexOf(Config.CountryCode) < 0 ){
						           	    	VideoYoutubeID = VideoYoutubeID.trim();
						           	    	DataCell dc = new DataCell(Duration,timeseconds,user,Long.valueOf(LikedNum),Long.valueOf(PlayedNum) , VideoYoutubeType, VideoYoutubeID,addUserName, VideoYoutubeTitle ,ItemName);
	
						           	    	  datamodel.add(dc);
							           	  }
					           	    }
					           	   
					            
					              }
					              
				             	}catch(Exception e){
				             		
				             	}
					
				 }
		    
		    /**
		     * Pages searchquery into playlist cells, with likes and plays in the two int slots and
		     * addTime raw in the first long.
		     */
		    public static void searchPlaylist(ArrayList<DataCell> datamodel){
				
				try{
						
						
				 SelectRequest selectRequest = new SelectRequest(AmazonDB.searchquery).withConsistentRead(false);
					selectRequest.setNextToken(AmazonDB.searchtoken);	         
				SelectResult response = sdbClient.select(selectRequest);
					AmazonDB.searchtoken = response.getNextToken();		      
				      
				      // get list of items
				      List<Item> items = response.getItems();
				          
				      for (Item item : items) {
				    	 String Title = getStringValueForAttributeFromList("Title",item.getAttributes());
				    	 String PlaylistID = getStringValueForAttributeFromList("PlaylistID",item.getAttributes());
				    	  String Thumbnail = getStringValueForAttributeFromList("Thumbnail",item.getAttributes());
				    	  long addTime = getLongValueForAttributeFromList("addTime",item.getAttributes());
				   	  int  LikedNum = getIntValueForAttributeFromList("LikedNum",item.getAttributes());
				   	  int  PlayedNum = getIntValueForAttributeFromList("PlayedNum",item.getAttributes());
                            
				   	 DataCell dc = new DataCell(LikedNum,PlayedNum,Thumbnail,addTime,0L ,PlaylistID, Title, "", "" , "" );

					  datamodel.add(dc);
				    
				      }
				      
	             	}catch(Exception e){
	             		
	             	}
				
			 }
		    /**
		     * Pages searchquery into general video cells. Duration fills both int slots, and the
		     * VideoID string goes in the third string slot.
		     */
		    public static void searchGeneralVideo(ArrayList<DataCell> datamodel){
				
				try{
						
						
				 SelectRequest selectRequest = new SelectRequest(AmazonDB.searchquery).withConsistentRead(false);
					selectRequest.setNextToken(AmazonDB.searchtoken);	         
				SelectResult response = sdbClient.select(selectRequest);
					AmazonDB.searchtoken = response.getNextToken();		      
				      
				      // get list of items
				      List<Item> items = response.getItems();
				          
				      for (Item item : items) {
				    	 String Title = getStringValueForAttributeFromList("VideoTitle",item.getAttributes());
				    	 String PlaylistID = getStringValueForAttributeFromList("PlaylistID",item.getAttributes());
				    	  int Duration = getIntValueForAttributeFromList("Duration",item.getAttributes());
				    	  long addTime = getLongValueForAttributeFromList("addTime",item.getAttributes());
				   	  int  LikedNum = getIntValueForAttributeFromList("LikedNum",item.getAttributes());
				   	  int  PlayedNum = getIntValueForAttributeFromList("PlayedNum",item.getAttributes());
				   	  
				   	 String VideoID = getStringValueForAttributeFromList("VideoID",item.getAttributes());
                            
				   	 DataCell dc = new DataCell(Duration,Duration,"",addTime, 0L ,PlaylistID, Title, VideoID, "" , "" );

					  datamodel.add(dc);
				    
				      }
				      
	             	}catch(Exception e){
	             		
	             	}
				
			 }
		    
		    /**
		     * Reads the first page of relatedquery using the same attribute names and country
		     * filter as getKnowledgeItems, without any token.
		     */
		    public static void getRelatedKnowledgeItems(ArrayList<DataCell> datamodel){
				
				
				try{
					
					
	         SelectRequest selectRequest = new SelectRequest(AmazonDB.relatedquery).withConsistentRead(false);
	        SelectResult response = sdbClient.select(selectRequest);
	      
	              // get list of items
	              List<Item> items = response.getItems();
	              
	              for (Item item : items) {
	            	 String VideoYoutubeTitle = getStringValueForAttributeFromList("VideoTitle",item.getAttributes());
	            	 String VideoYoutubeType = getStringValueForAttributeFromList("PlaylistID",item.getAttributes());
	            	  String VideoYoutubeID = getStringValueForAttributeFromList("VideoID",item.getAttributes());
	            	  String ItemName = item.getName();
	            	  	Long addTime = getLongValueForAttributeFromList("addTime",item.getAttributes());
	           	    String user = getStringValueForAttributeFromList("addUserID",item.getAttributes());
	           	    int timeseconds = Long.valueOf(addTime/1000).intValue();		            	    
	           	    int LikedNum = getIntValueForAttributeFromList("LikedNum",item.getAttributes());
	           	    int PlayedNum = getIntValueForAttributeFromList("ViewNum",item.getAttributes());	            	  
	             	    int Duration = getIntValueForAttributeFromList("Duration",item.getAttributes());
	           	    
	           	    String addUserName = getStringValueForAttributeFromList("addUserName",item.getAttributes());
	           	 
	           	  String AllowDeny = getStringValueForAttributeFromList("VideoPermissionType",item.getAttributes());
           	  String Permission = getStringValueForAttributeFromList("VideoPermissionCountry",item.getAttributes());

	           	    if(AllowDeny.endsWith("allow")){		           
		           	    if( Permission.indexOf(Config.CountryCode) >= 0  ){
		           	    	VideoYoutubeID = VideoYoutubeID.trim();
		           	    	DataCell dc = new DataCell(Duration,timeseconds,user,Long.valueOf(LikedNum),Long.valueOf(PlayedNum) ,VideoYoutubeType, VideoYoutubeID ,addUserName, VideoYoutubeTitle ,ItemName);

		           	    	datamodel.add(dc);
		           	    }
	           	    }else if( !AllowDeny.endsWith("allow") ){
	           	    	if( Permission.indexOf(Config.CountryCode) < 0  ){
		           	    	VideoYoutubeID = VideoYoutubeID.trim();
		           	    	DataCell dc = new DataCell(Duration,timeseconds,user,Long.valueOf(LikedNum),Long.valueOf(PlayedNum) , VideoYoutubeType, VideoYoutubeID,addUserName, VideoYoutubeTitle ,ItemName);

		           	    	  datamodel.add(dc);
			           	  }
	           	    }
	           	   
	            
	              }
	              
	         	}catch(Exception e){
	         		
	         	}
			
		 }
		    /**
		     * Pages moviequery with the shared movietoken and keeps items whose allow/deny rule
		     * admits Config.CountryCode.
		     */
		    public static void getMusicItems(ArrayList<DataCell> datamodel){
				
				
				try{
						
						
		         SelectRequest selectRequest = new SelectRequest(AmazonDB.moviequery).withConsistentRead(false);
		       selectRequest.setNextToken(AmazonDB.movietoken);	         
		        SelectResult response = sdbClient.select(selectRequest);
		        AmazonDB.movietoken = response.getNextToken();		      
		              // get list of items
		              List<Item> items = response.getItems();
		              
		              for (Item item : items) {
		            	 String VideoYoutubeTitle = getStringValueForAttributeFromList("VideoYoutubeTitle",item.getAttributes());
		            	 String VideoYoutubeType = getStringValueForAttributeFromList("VideoYoutubeType",item.getAttributes());
		            	  String VideoYoutubeID = getStringValueForAttributeFromList("VideoYoutubeID",item.getAttributes());
		            	  Long addTime = getLongValueForAttributeFromList("addTime",item.getAttributes());
		           	    String user = getStringValueForAttributeFromList("addUser",item.getAttributes());
		           	    int timeseconds = Long.valueOf(addTime/1000).intValue();		            	    
		           	    int LikedNum = getIntValueForAttributeFromList("LikedNum",item.getAttributes());
		           	    int PlayedNum = getIntValueForAttributeFromList("PlayedNum",item.getAttributes());	            	  
		           	    int Duration = getIntValueForAttributeFromList("Duration",item.getAttributes());
		           		int VideoID = getIntValueForAttributeFromList("VideoID",item.getAttributes());
		           	    
		           	    
		           	    String Permission = getStringValueForAttributeFromList("Permission",item.getAttributes());
		           	 
		           	    String Color = getStringValueForAttributeFromList("Color",item.getAttributes());
		           	    
		           	    String AllowDeny = getStringValueForAttributeFromList("AllowDeny",item.getAttributes());
		           	    
		           	   String Singer = getStringValueForAttributeFromList("Singer",item.getAttributes());
		           	   
		           	    
		           	    if(AllowDeny.endsWith("allow")){		           
			           	    if( Permission.indexOf(Config.CountryCode) >= 0  ){
			           	    	VideoYoutubeID = VideoYoutubeID.trim();
			           	    	// Singer takes the third string slot and Color the last.
			           	    	DataCell dc = new DataCell(Duration,timeseconds,user,Long.valueOf(LikedNum),Long.valueOf(PlayedNum) ,VideoYoutubeType, VideoYoutubeID ,Singer, VideoYoutubeTitle , Color  );
			           	    	datamodel.add(dc);
			           	    }
		           	    }else if( !AllowDeny.endsWith("allow") ){
		           	    	if( Permission.indexOf(Config.CountryCode) < 0  ){
			           	    	VideoYoutubeID = VideoYoutubeID.trim();
			           	    	DataCell dc = new DataCell(Duration,timeseconds,user,Long.valueOf(LikedNum),Long.valueOf(PlayedNum) , VideoYoutubeType, VideoYoutubeID,Singer, VideoYoutubeTitle,Color );

			           	    	  datamodel.add(dc);
				           	  }
		           	    }
		           	   
		            
		              }
		              
	             	}catch(Exception e){
	             		
	             	}
			
		 }
		    /**
		     * The same parsing and country filter as getMusicItems, but paged through searchquery
		     * and searchtoken.
		     */
		    public static void searchMusicItems(ArrayList<DataCell> datamodel){
				
				
				try{
						
						
	    
		         SelectRequest selectRequest = new SelectRequest(AmazonDB.searchquery).withConsistentRead(false);
		       selectRequest.setNextToken(AmazonDB.searchtoken);	         
		        SelectResult response = sdbClient.select(selectRequest);
		        // Because this shares searchtoken with the other search readers, alternating
		        // between them without resetting the token resumes one query with another query's
		        // token.
		        AmazonDB.searchtoken = response.getNextToken();		      
		              // get list of items
		              List<Item> items = response.getItems();
		              
		              for (Item item : items) {
		            	 String VideoYoutubeTitle = getStringValueForAttributeFromList("VideoYoutubeTitle",item.getAttributes());
		            	 String VideoYoutubeType = getStringValueForAttributeFromList("VideoYoutubeType",item.getAttributes());
		            	  String VideoYoutubeID = getStringValueForAttributeFromList("VideoYoutubeID",item.getAttributes());
		            	  Long addTime = getLongValueForAttributeFromList("addTime",item.getAttributes());
		           	    String user = getStringValueForAttributeFromList("addUser",item.getAttributes());
		           	    int timeseconds = Long.valueOf(addTime/1000).intValue();		            	    
		           	    int LikedNum = getIntValueForAttributeFromList("LikedNum",item.getAttributes());
		           	    int PlayedNum = getIntValueForAttributeFromList("PlayedNum",item.getAttributes());	            	  
		           	    int Duration = getIntValueForAttributeFromList("Duration",item.getAttributes());
		           		int VideoID = getIntValueForAttributeFromList("VideoID",item.getAttributes());
		           	    
		           	    
		           	    String Permission = getStringValueForAttributeFromList("Permission",item.getAttributes());
		           	   
		           	    String Color = getStringValueForAttributeFromList("Color",item.getAttributes());
		           	    
		           	    String AllowDeny = getStringValueForAttributeFromList("AllowDeny",item.getAttributes());
		           	    
		           	   String Singer = getStringValueForAttributeFromList("Singer",item.getAttributes());
		           	   
		           	    
		           	    if(AllowDeny.endsWith("allow")){		           
			           	    if( Permission.indexOf(Config.CountryCode) >= 0  ){
			           	    	VideoYoutubeID = VideoYoutubeID.trim();
			           	    	DataCell dc = new DataCell(Duration,timeseconds,user,Long.valueOf(LikedNum),Long.valueOf(PlayedNum) ,VideoYoutubeType, VideoYoutubeID ,Singer, VideoYoutubeTitle , Color  );
			           	    	datamodel.add(dc);
			           	    }
		           	    }else if( !AllowDeny.endsWith("allow") ){
		           	    	if( Permission.indexOf(Config.CountryCode) < 0  ){
			           	    	VideoYoutubeID = VideoYoutubeID.trim();
			           	    	DataCell dc = new DataCell(Duration,timeseconds,user,Long.valueOf(LikedNum),Long.valueOf(PlayedNum) , VideoYoutubeType, VideoYoutubeID,Singer, VideoYoutubeTitle,Color );

			           	    	  datamodel.add(dc);
				           	  }
		           	    }
		           	   
		            
		              }
		              
	             	}catch(Exception e){
	             		
	             	}
			
		 }
	    
}
