/*
 * Keeps quiz questions in a local SQLite database with three tables. One is the main question
 * table. One is an offline table that also keeps an answer flag, level, coin, date, lifeline and
 * sync status for each question. One is a saved table that is filtered by language. Insert methods
 * build rows from plain strings, and readers rebuild model objects by fixed column position.
 * Updates and deletes match rows on the text que_id column. Sync status is the shared state: saved
 * rows start at "0" and are read only while they stay "0", and offline rows move between statuses
 * through updateAns, updateSyncAns and updateAnsSync.
 */
package com.solvavex.jnikspin.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.Model.QuestionModel;
import com.solvavex.jnikspin.Model.QuestionSaveModel;
import com.solvavex.jnikspin.Model.QuestionServer;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, which
	 * drops all three tables and every stored row before recreating them.
	 */
	private static final int DATABASE_VERSION = 5;
	/**
	 * File name of the database; deleteDataBase removes the file with this name.
	 */
	private static final String DATABASE_NAME = "que_Real_jnik_spin";
	private static final String TABLE_QUESTION = "question";
	private static final String TABLE_QUESTION_OFFNET = "question_offnet";
	private static final String SAVE_QUESTION = "question_save";
	//Main Que Table
	private static final String KEY_ID 				= "id";
	/**
	 * que_id is plain TEXT with no unique constraint, so the same id can be inserted twice, and
	 * every update or delete keyed on que_id then affects all matching rows.
	 */
	private static final String KEY_QUE_ID 			= "que_id";
	private static final String KEY_QUE_NAME 		= "que_name";
	private static final String KEY_QUESTION 		= "question";
	private static final String KEY_OPTION_1 		= "option1";
	private static final String KEY_OPTION_2 		= "option2";
	private static final String KEY_OPTION_3 		= "option3";
	private static final String KEY_OPTION_4 		= "option4";
	private static final String KEY_CORRECT_ANS 	= "correct_ans";
	private static final String KEY_EXPLANATION 	= "explanation";

	//OFFLINE
	private static final String KEY_SYNC 	         = "sync_status";
	private static final String KEY_USERID 	         = "user_id";
	private static final String KEY_QUE_FLAG 	     = "strquestionflag";
	/**
	 * Column names for the offline and saved tables only; the main question table has none of
	 * them.
	 */
	private static final String KEY_LEVEL_ID 	     = "strLevelid";
	private static final String KEY_COIN_ID 	     = "strQueCoinId";
	private static final String KEY_FORMATTED_DATE   = "formattedDate";
	private static final String KEY_LIFELINE 	     = "life_line";
	
	//SAVE
	private static final String KEY_LANG 	         = "key_lang";
	 
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order here fixes the cursor indexes that getAllQue reads: 0 id, 1 que_id, 2
		// question, 3–6 options, 7 correct_ans, 8 explanation, 9 que_name. Inserting a column in
		// the middle would shift every later index.
		String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_QUESTION + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," 
				+ KEY_QUE_ID + " TEXT," 
				+ KEY_QUESTION + " TEXT," 
				+ KEY_OPTION_1 + " TEXT," 
				+ KEY_OPTION_2 + " TEXT," 
				+ KEY_OPTION_3 + " TEXT," 
				+ KEY_OPTION_4 + " TEXT," 
				+ KEY_CORRECT_ANS + " TEXT," 
				+ KEY_EXPLANATION + " TEXT," 
				+ KEY_QUE_NAME + " TEXT" 
				+ ")";
		db.execSQL(CREATE_CONTACTS_TABLE);
		
		//OFFLINE
		String CREATE_CONTACTS_TABLE_NETOFF = "CREATE TABLE " 	   + TABLE_QUESTION_OFFNET + "("
				          				+ KEY_ID + " INTEGER PRIMARY KEY," 
								+           KEY_QUE_ID + " TEXT," 
								+           KEY_QUESTION + " TEXT," 
								+           KEY_OPTION_1 + " TEXT," 
								+           KEY_USERID + " TEXT," 
								+           KEY_SYNC + " TEXT,"			
								+           KEY_OPTION_2 + " TEXT," 
								+           KEY_OPTION_3 + " TEXT," 
								+           KEY_OPTION_4 + " TEXT," 
								+           KEY_CORRECT_ANS + " TEXT," 
								+           KEY_QUE_FLAG + " TEXT,"
								+           KEY_LEVEL_ID + " TEXT,"
								+           KEY_FORMATTED_DATE + " TEXT,"
								+           KEY_COIN_ID + " TEXT,"
								+           KEY_LIFELINE + " TEXT,"
								+           KEY_EXPLANATION + " TEXT,"
								+           KEY_QUE_NAME + " TEXT"
								          + ")";
				db.execSQL(CREATE_CONTACTS_TABLE_NETOFF);
		
				//SAVE
				    String CREATE_SAVE_TABLE = "CREATE TABLE " 	   + SAVE_QUESTION + "("
	       				+ KEY_ID + " INTEGER PRIMARY KEY," 
					+           KEY_QUE_ID + " TEXT,"
					+           KEY_QUE_NAME + " TEXT,"
					+           KEY_LANG + " TEXT," 
					+           KEY_QUESTION + " TEXT," 
					+           KEY_OPTION_1 + " TEXT," 
					+           KEY_USERID + " TEXT," 
					+           KEY_SYNC + " TEXT,"			
					+           KEY_OPTION_2 + " TEXT," 
					+           KEY_OPTION_3 + " TEXT," 
					+           KEY_OPTION_4 + " TEXT," 
					+           KEY_CORRECT_ANS + " TEXT," 
					+           KEY_QUE_FLAG + " TEXT,"
					+           KEY_LEVEL_ID + " TEXT,"
					+           KEY_FORMATTED_DATE + " TEXT,"
					+           KEY_COIN_ID + " TEXT,"
					+           KEY_LIFELINE + " TEXT,"
					+           KEY_EXPLANATION + " TEXT"
					+           ")";
		     db.execSQL(CREATE_SAVE_TABLE);
		     
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The upgrade ignores oldVersion and newVersion and recreates every table empty, so all
		// questions, offline answers and saved rows are lost on any version change.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUESTION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUESTION_OFFNET);
		db.execSQL("DROP TABLE IF EXISTS " + SAVE_QUESTION);
		onCreate(db);
	}
	
	/**
	 * All CRUD Operations
	 */
	// Adding new question
	public void addQuestion(
			String id,
			String brief_question,
			String option_answer1,
			String option_answer2,
			String option_answer3, 
			String option_answer4, 
			String correct_answer, 
			String explaination,
			String queName) {
		// The id argument goes into que_id, not into the primary key.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put	(  KEY_QUE_ID					, 		id);
		values.put	(  KEY_QUESTION				    , 		brief_question);
		values.put	(  KEY_OPTION_1  				, 		option_answer1);
		values.put	(  KEY_OPTION_2    				, 		option_answer2);
		values.put	(  KEY_OPTION_3 				, 		option_answer3); 
		values.put	(  KEY_OPTION_4 				, 		option_answer4); 
		values.put	(  KEY_CORRECT_ANS  			, 		correct_answer);
		values.put	(  KEY_EXPLANATION  			, 		explaination);
		values.put	(  KEY_QUE_NAME  	  			, 		queName);
		// Inserting Row
		db.insert(TABLE_QUESTION, null, values);
		// The handle is closed after the insert; later calls obtain a fresh one through
		// getWritableDatabase.
		db.close(); // Closing database connection
	}
	
	// Adding new offline question
		public void addQuestion_Offnet(
				String id, 
				String brief_question,
				String option_answer1,
				String option_answer2,
				String option_answer3, 
				String option_answer4, 
				String correct_answer, 
				String explaination,
				
				String strSyncStatus,
				String strUserId,
				String strquestionflag,
				String strQueCoinId,
				String strLevelid,
				String formattedDate,
				String strLifeLine,
				String strQueName) {
			
			// Builds one offline row, including the caller's sync status; updateAns,
			// updateSyncAns, update_lifeLine and deleteResponseOk later find this row by the same
			// id through que_id.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(	 KEY_QUE_ID					, 		id);
			values.put(	 KEY_QUESTION				    , 		brief_question);
			values.put(	 KEY_OPTION_1  				, 		option_answer1);
			values.put(	 KEY_OPTION_2    				, 		option_answer2);
			values.put(	 KEY_OPTION_3 				, 		option_answer3); 
			values.put(	 KEY_OPTION_4 				, 		option_answer4); 
			values.put(	 KEY_CORRECT_ANS  			, 		correct_answer);
			values.put(	 KEY_EXPLANATION  			, 		explaination);
			
			
			values.put(	 KEY_SYNC  	    			, 		strSyncStatus);
			values.put(	 KEY_USERID  	    			, 		strUserId);
			values.put(	 KEY_QUE_FLAG  	    			, 		strquestionflag);
			values.put	(KEY_COIN_ID  	    			, 		strQueCoinId);
			values.put	(KEY_LEVEL_ID  	    			, 		strLevelid);
			values.put	(KEY_FORMATTED_DATE  	  		, 		formattedDate);
			values.put	(KEY_LIFELINE  	    			, 		strLifeLine);
			
			values.put	(KEY_QUE_NAME  	    			, 		strQueName);
			// Inserting Row
			db.insert(TABLE_QUESTION_OFFNET, null, values);
			db.close(); // Closing database connection
		}
	
	// Getting all questions
	public List<QuestionModel> getAllQue() {
		// Returns every row of the main table in cursor order; on an empty table moveToFirst is
		// false and the list comes back empty.
		List<QuestionModel> contactList = new ArrayList<QuestionModel>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_QUESTION;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				QuestionModel contact = new QuestionModel();
				contact.setId					(cursor.getString(0));
				contact.setQueId				(cursor.getString(1));
				contact.setBrief_question       (cursor.getString(2));
				contact.setOption1				(cursor.getString(3));
				contact.setOption2				(cursor.getString(4));
				contact.setOption3				(cursor.getString(5));
				contact.setOption4				(cursor.getString(6));
				contact.setCorrectAns			(cursor.getString(7));
				contact.setExplaination			(cursor.getString(8));
				contact.setQueName				(cursor.getString(9));
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return contactList;
	}
	
	// Getting a random, limited set of unsynced saved questions for a language
		public List<QuestionSaveModel> getAllQue_Save(String strLimit, String strLang) {
			List<QuestionSaveModel> contactList = new ArrayList<QuestionSaveModel>();
			// The strLang and strLimit arguments bind to the two ? placeholders in order, so the
			// argument array must stay {language, limit}. The result is at most the given number
			// of unsynced rows, in a new random order on each call.
			String selectQuery = "SELECT  * FROM " 
							   + SAVE_QUESTION			 	+ 
							" WHERE "
							+ KEY_SYNC 				    + 
							" = "    					+
								"0"						+
							" AND " 
							+ KEY_LANG				    +
							" = ?"
							+ " Order BY RANDOM() limit ?";
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{strLang, strLimit});
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					QuestionSaveModel contact = new QuestionSaveModel();
					contact.setId					(cursor.getString(0));
					contact.setQueId				(cursor.getString(1));
					contact.setQue_name             (cursor.getString(2));
					contact.setQue_lang             (cursor.getString(3));
					contact.setBrief_question       (cursor.getString(4));
					contact.setOption1				(cursor.getString(5));
					contact.setUser_id				(cursor.getString(6));
					// Index 7 (sync_status) and indexes 12–16 (flag, level, date, coin, lifeline)
					// are not copied into the model.
					contact.setOption2				(cursor.getString(8));
					contact.setOption3				(cursor.getString(9));
					contact.setOption4				(cursor.getString(10));
					contact.setCorrectAns			(cursor.getString(11));
					contact.setExplaination         (cursor.getString(17));
					contactList.add(contact);
				} while (cursor.moveToNext());
			}
			
			cursor.close();
			return contactList;
		}
		
		/**
		 * Uses the same filter as getAllQue_Save but without the random order or limit, so it
		 * returns every unsynced saved row for the language.
		 */
		public List<QuestionSaveModel> getAllQueTotal(String strLang) {
			List<QuestionSaveModel> contactList = new ArrayList<QuestionSaveModel>();
			String selectQuery = "SELECT  * FROM " 
							   + SAVE_QUESTION			 	+ 
							" WHERE "
							+ KEY_SYNC 				    + 
							" = "    					+
								"0"						+
							" AND " 
							+ KEY_LANG				    +
							" = ?";
							
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{strLang});
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					QuestionSaveModel contact = new QuestionSaveModel();
					contact.setId					(cursor.getString(0));
					contact.setQueId				(cursor.getString(1));
					contact.setQue_name             (cursor.getString(2));
					contact.setQue_lang             (cursor.getString(3));
					contact.setBrief_question       (cursor.getString(4));
					contact.setOption1				(cursor.getString(5));
					contact.setUser_id				(cursor.getString(6));
					contact.setOption2				(cursor.getString(8));
					contact.setOption3				(cursor.getString(9));
					contact.setOption4				(cursor.getString(10));
					contact.setCorrectAns			(cursor.getString(11));
					contact.setExplaination         (cursor.getString(17));
					contactList.add(contact);
				} while (cursor.moveToNext());
			}
			
			cursor.close();
			return contactList;
		}
	
	// Deleting all questions
	public void deleteTable() {
		// Removes all rows but keeps the table, so addQuestion can refill it without calling
		// onCreate.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_QUESTION, null, null);
	}
	
	// Deleting all saved questions
		public void deleteTableSave() {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(SAVE_QUESTION, null, null);
		}
		
	// Updating answer flag and sync status of an offline question
	public void updateAns(String queFlag, String syncStatus, String strQueId) {
	 // Sets the flag and the sync status together on every offline row with this que_id; if no row
	 // matches, nothing changes.
	 SQLiteDatabase db = this.getWritableDatabase();
	 ContentValues cv = new ContentValues();
	 cv.put(KEY_QUE_FLAG, queFlag);
	 cv.put(KEY_SYNC, syncStatus);
	 db.update(TABLE_QUESTION_OFFNET, cv, "que_id=?", new String[]{strQueId});
	}
	
	/**
	 * Changes only the sync status and leaves the answer flag as it is.
	 */
	public void updateSyncAns(String syncStatus, String strQueId) {
		 SQLiteDatabase db = this.getWritableDatabase();
		 ContentValues cv = new ContentValues();
		 cv.put(KEY_SYNC, syncStatus);
		 db.update(TABLE_QUESTION_OFFNET, cv, "que_id=?", new String[]{strQueId});
		}

	// Updating sync status of a saved question
		public void updateAnsSave(String syncStatus, String strQueId) {
			
			// Logs the id before the update runs.
			AlertUtils.loge("EnterDeleteID: "+strQueId);
			 SQLiteDatabase db = this.getWritableDatabase();
			 ContentValues cv = new ContentValues();
			 cv.put(KEY_SYNC, syncStatus);
			 // Once the status is anything other than "0", the row drops out of getAllQue_Save and
			 // getAllQueTotal but stays in the table.
			 db.update(SAVE_QUESTION, cv, "que_id=?", new String[]{strQueId});
			}
		
	// Resetting sync status to "0" for all offline questions with the given status
	public void updateAnsSync(String syncStatus) {
	 SQLiteDatabase db = this.getWritableDatabase();
	 ContentValues cv = new ContentValues();
	 // Rows whose status equals the argument are set back to "0"; for example, updateAnsSync("1")
	 // turns every "1" row into "0", and all other rows are left alone.
	 cv.put(KEY_SYNC, "0");
	 db.update(TABLE_QUESTION_OFFNET, cv, KEY_SYNC +"=?", new String[]{syncStatus});
	}
	
	/**
	 * The argument is appended after WHERE exactly as given, so it has to be a complete SQL
	 * condition on the offline columns. Each matching row is mapped into a QuestionServer by
	 * position.
	 */
	public ArrayList<QuestionServer> getAllCompleteQue(String strUserId) {
		ArrayList<QuestionServer> contactList = new ArrayList<QuestionServer>();
		
		// strUserId is used as the whole WHERE condition
		String selectQuery = "SELECT  * FROM " + TABLE_QUESTION_OFFNET
				+ " WHERE "
				+ strUserId;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
 
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				QuestionServer contact 		= new QuestionServer();
				// Indexes follow the offline table order in onCreate, for example 5 for
				// sync_status, 13 for the coin id and 14 for the lifeline.
				contact.setStrId				(cursor.getString(0));
				contact.setStrQueFlag			(cursor.getString(10));//que_flag
				contact.setStrquestionid		(cursor.getString(1));//que_id
				contact.setStrsubllevelid		(cursor.getString(11));//levelId
				contact.setStrseenk_status	    (cursor.getString(5));
				contact.setStrquestionc_id		(cursor.getString(13));
				contact.setStrquestiondate		(cursor.getString(12));
				contact.setStrUserId			(cursor.getString(4));
				contact.setStrLifeLine			(cursor.getString(14));
				contact.setStrEmail				(cursor.getString(15));
				contact.setStrQueName			(cursor.getString(16));
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return contactList;
	}
	
	// Deleting saved question by id
	public void deleteSaveRow(String strQueId) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Deletes every saved row with this que_id, whatever its sync status.
		db.delete(SAVE_QUESTION, "que_id=?", new String[]{strQueId});
	}
	
	// Deleting offline question by id
		public void deleteResponseOk(String strQueId) {
			SQLiteDatabase db = this.getWritableDatabase();
			// Deletes every offline row with this que_id, which also removes it from
			// getAllCompleteQue results.
			db.delete(TABLE_QUESTION_OFFNET, "que_id=?", new String[]{strQueId});
		}
		
		public void update_lifeLine(String life_Line, String queId) {
			// Overwrites only the lifeline column of the offline rows that match queId.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(KEY_LIFELINE, life_Line);
			db.update(TABLE_QUESTION_OFFNET, cv, "que_id=?", new String[]{queId});
		}
		
		// Adding question to the saved table
		public void addQuestion_Save(String id, String Quename,String brief_question,String option_answer1,
				                     String option_answer2,String option_answer3,String option_answer4,
				                     String correct_answer,String explaination, String keyLanguage, String userId) {
			// Sync is always stored as "0", so a newly saved question immediately matches the
			// getAllQue_Save and getAllQueTotal filters until updateAnsSave sets another status.
			SQLiteDatabase db = this.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put(		KEY_QUE_ID					, 		id);
			values.put(		KEY_QUE_NAME				,       Quename);
			values.put(		KEY_QUESTION				    , 		brief_question);
			values.put(	 	KEY_OPTION_1  				, 		option_answer1);
			values.put(	 	KEY_OPTION_2    				, 		option_answer2);
			values.put(	 	KEY_OPTION_3 				, 		option_answer3); 
			values.put(	 	KEY_OPTION_4 				, 		option_answer4); 
			values.put(	 	KEY_CORRECT_ANS  			, 		correct_answer);
			values.put(	 	KEY_EXPLANATION  			, 		explaination);
			values.put		(KEY_SYNC  	    			, 		"0");
			values.put		(KEY_LANG  	    			, 		keyLanguage);
			values.put		(KEY_USERID  	    			, 		userId);
			
			// Inserting Row
			db.insert(SAVE_QUESTION, null, values);
			db.close(); // Closing database connection
		}
		
		// Deleting the whole database
		public void deleteDataBase(Context mContext) {
			// Deletes the database file named DATABASE_NAME through the supplied Context.
			mContext.deleteDatabase(DATABASE_NAME);
		}
}
