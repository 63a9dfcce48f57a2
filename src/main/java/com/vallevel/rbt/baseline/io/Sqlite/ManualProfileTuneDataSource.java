/*
 * Reads and writes rows of the SQLite table manual_profile_tunes, turning them into
 * ManualProfileTunesDTO or ProfileTunesAutoDetectItemDTO objects and back. Every method gets its
 * connection from one DatabaseManager held in a static field, which the constructor sets and
 * getInstance reuses. Writes build their column values in getContentValue, and
 * addOrUpdateManualProfileTunes tries an update by song_id before falling back to an insert.
 * Lookups by song_id loop over every matching row, so when a song_id appears more than once the
 * last row read decides the result. The set_tune flag, stored as 0 or 1, marks which tune is set
 * and is read back by comparing it with 1.
 */
package com.vallevel.rbt.baseline.io.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.vallevel.rbt.baseline.Database.catalog.dto.ManualProfileTunesDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * API's to Add, Delete, Get, Update the Manual profile tune
 */
public class ManualProfileTuneDataSource {
	private static final DebugLogger sLogger = DebugLogger.forClass(ManualProfileTuneDataSource.class);
	/**
	 * Static, so every instance shares one manager, and each constructor call replaces it with
	 * whatever DatabaseManager.getInstance returns for the given context.
	 */
	private static DatabaseManager dbManager;
	private String[] allColumns = { "_id", "name", "song_id", "description",
			"is_enabled", "init_time", "next_time", "notification_rcv",
			"set_tune", "exp_duration", "reference_id" };
	/**
	 * Shared instance handed out by getInstance; it stays null until the first call.
	 */
	public static ManualProfileTuneDataSource dataSource = null;

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so the
	 * context passed on later calls is ignored.
	 */
	public static ManualProfileTuneDataSource getInstance(Context context) {
		if (dataSource == null)
			dataSource = new ManualProfileTuneDataSource(context);
		return dataSource;
	}

	public ManualProfileTuneDataSource(Context context) {
		dbManager = DatabaseManager.getInstance(context);
	}

	public SQLiteDatabase getWritableDatabase() throws SQLException {
		return dbManager.getWritableDatabase();
	}

	public SQLiteDatabase getReadableDatabase() throws SQLException {
		return dbManager.getReadableDatabase();
	}

	// Add Manual Profile Tunes
	public long addManualProfileTune(ManualProfileTunesDTO dto,
			boolean isFrmMslPref) {
		SQLiteDatabase db = getWritableDatabase();
		long no_of_rows = db.insert("manual_profile_tunes",
				null, getContentValue(dto, isFrmMslPref));
		close();
		sLogger.verbose(
				"manual_profile_tunes New Row Added Status " + no_of_rows
						+ " Song ID " + dto.getSongId());
		return no_of_rows;
	}

	// Returns true when an existing row was updated, false when a new row was inserted
	public boolean addOrUpdateManualProfileTunes(ManualProfileTunesDTO dto,
			boolean isFrmMslPref) {
		boolean status = true;
		if (dto.getCallersList().equalsIgnoreCase("ALL_CALLERS")) {
			String songId = dto.getSongId();
			int no_of_rows = updateManualProfileTunes(dto, isFrmMslPref);
			if (no_of_rows > 0) {
				sLogger.error("updated");

				sLogger.verbose("manual_profile_tunes " + "No Of Rows Updated "
						+ no_of_rows + " Song Id" + dto.getSongId());
			} else {
				if (addManualProfileTune(dto, isFrmMslPref) > 0) {
					sLogger.error("inserted");
				}
				// A failed insert also returns false, so the caller cannot tell an insert from a
				// failed write.
				status = false;
			}
		} else {
			int no_of_rows = updateManualProfileTunes(dto, isFrmMslPref);
			if (no_of_rows > 0)
				sLogger.verbose("manual_profile_tunes"+ " No Of Rows Updated " + no_of_rows
						+ " Song Id" + dto.getSongId());
			else {
				addManualProfileTune(dto, isFrmMslPref);
				status = false;
			}
		}
		return status;
	}

	// Close Data Base Object
	public void close() {
		dbManager.close();
	}

	// delete All Manual Profile tunes
	public void deleteAllManualProfileTunes() {
		SQLiteDatabase db = getWritableDatabase();
		int no_of_rows = db.delete(
				"manual_profile_tunes", null, null);
		sLogger.verbose("manual_profile_tunes "+"All Rows deleted " + no_of_rows);
		
	}

	/**
	 * Runs two deletes in order: first every row whose callers_list is ALL_CALLERS, whatever its
	 * song_id, then every row with the given song_id. Only the second count is returned. Example:
	 * 1 ALL_CALLERS row and 2 rows for the song returns 2, although 3 rows are gone.
	 */
	public int deleteManualProfile(String songId) {
		StackTraceElement stackTrace[] = Thread.currentThread().getStackTrace();
		SQLiteDatabase db = getWritableDatabase();
		int callersRow = db.delete(
				"manual_profile_tunes", "callers_list = ?",
				new String[] { String.valueOf("ALL_CALLERS") });
		sLogger.verbose("manual_profile_tunes "+"no Of Rows deleted " + callersRow);
		int no_of_rows = db.delete(
				"manual_profile_tunes", "song_id = ?",
				new String[] { String.valueOf(songId) });
		sLogger.verbose( "table_profile_tunes no Of Rows deleted "
				+ no_of_rows + " Song Id " + songId);
		sLogger.logDebug(stackTrace.toString());
		// Closes the SQLiteDatabase object directly instead of going through close().
		db.close();
		return no_of_rows;
	}

	// delete single Manual Profile tune
	public int deleteManualProfileBySongId(String songId) {
		StackTraceElement stackTrace[] = Thread.currentThread().getStackTrace();
		SQLiteDatabase db = getWritableDatabase();
		int no_of_rows = db.delete(
				"manual_profile_tunes", "song_id = ?",
				new String[] { String.valueOf(songId) });
		sLogger.verbose("table_profile_tunes "+"no Of Rows deleted " + no_of_rows
				+ " Song Id " + songId);
		sLogger.verbose( "table_profile_tunes "+"no Of Rows deleted " + no_of_rows
				+ " Song Id " + songId);
		sLogger.logDebug(stackTrace.toString());
		db.close();
		
		return no_of_rows;
	}

	// delete single Manual Profile tune
	public void deleteManualProfileTuneByID(int song_id) {
		SQLiteDatabase db = getWritableDatabase();
		int no_of_rows = db.delete(
				"manual_profile_tunes", "song_id = ?",
				new String[] { String.valueOf(song_id) });
		sLogger.verbose("manual_profile_tunes "+ "no Of Rows deleted " + no_of_rows
				+ " Song Id " + song_id);
		db.close();
	}

	/**
	 * Reads columns by position from SELECT *, so the mapping depends on the table's column order.
	 * Column 0 (_id) goes to the chart ID, and column 10 goes to the callers list. Returns an
	 * empty list when the table is empty.
	 */
	public List<ManualProfileTunesDTO> getAllManualProfileTunes() {
		List<ManualProfileTunesDTO> dtosList = new ArrayList<ManualProfileTunesDTO>();
		String selectQuery = "SELECT  * FROM manual_profile_tunes";

		SQLiteDatabase db = getWritableDatabase();

		Cursor cr = db.rawQuery(selectQuery, null);

		if (cr.moveToFirst()) {
			do {
				ManualProfileTunesDTO dto = new ManualProfileTunesDTO();
				dto.setChartID(cr.getString(0));
				dto.setSongName(cr.getString(1));
				dto.setSongId(cr.getString(2));
				dto.setSongDescription(cr.getString(3));
				dto.setIsEnabled(cr.getInt(4));
				dto.setStartTime(cr.getLong(5));
				dto.setEndTime(cr.getLong(6));
				dto.setNotificationReceived(cr.getInt(7));
				dto.setSetTune(cr.getInt(8));
				dto.setExpDuration(cr.getLong(9));
				dto.setCallersList(cr.getString(10));
				dtosList.add(dto);
			} while (cr.moveToNext());
		}
		cr.close();
		return dtosList;
	}

	/**
	 * Reads columns by name, so column order does not matter. Returns null only when rawQuery
	 * gives a null cursor; an empty table gives an empty list. Every item is tagged MANUAL.
	 */
	public List<ProfileTunesAutoDetectItemDTO> getAllManualProfileTunesAsAutoDetectItem() {
		String selectQuery = "SELECT  * FROM manual_profile_tunes";

		SQLiteDatabase db = getWritableDatabase();

		Cursor cr = db.rawQuery(selectQuery, null);
		List<ProfileTunesAutoDetectItemDTO> list = null;
		if (cr != null) {
			list = new ArrayList<ProfileTunesAutoDetectItemDTO>();
			// A fresh cursor starts before the first row, so moveToNext alone visits every row.
			while (cr.moveToNext()) {
				ProfileTunesAutoDetectItemDTO autoDTO = new ProfileTunesAutoDetectItemDTO();
				autoDTO.setId(cr.getInt(cr
						.getColumnIndex("_id")));
				autoDTO.setAutoDetectTitle(cr
						.getString(cr
								.getColumnIndex("name")));
				autoDTO.setAutoDetectSubTitle(cr
						.getString(cr
								.getColumnIndex("description")));
				autoDTO.setEnabled(cr
						.getInt(cr
								.getColumnIndex("is_enabled")) == 1 ? true
						: false);
				autoDTO.setSet(cr
						.getInt(cr
								.getColumnIndex("set_tune")) == 1 ? true
						: false);
				autoDTO.setTag(Constants.PROFILE_TUNES.MANUAL);
				autoDTO.setSong_id(cr
						.getString(cr
								.getColumnIndex("song_id")));
				autoDTO.setVoice(cr
						.getString(cr
								.getColumnIndex("voice")));
				autoDTO.setDuration(cr
						.getLong(cr
								.getColumnIndex("exp_duration")));

				// init_time is copied into both setStart_time and setStartTime.
				autoDTO.setStart_time(cr
						.getLong(cr
								.getColumnIndex("init_time")));

				autoDTO.setLanguage(cr
						.getString(cr
								.getColumnIndex("language")));

				autoDTO.setImg_url(cr
						.getString(cr
								.getColumnIndex("image_url")));

				autoDTO.setRef_id(cr
						.getString(cr
								.getColumnIndex("reference_id")));

				autoDTO.setStartTime(cr
						.getLong(cr
								.getColumnIndex("init_time")));

				autoDTO.setEndTime(cr
						.getLong(cr
								.getColumnIndex("next_time")));

				autoDTO.setDuration(cr
						.getLong(cr
								.getColumnIndex("exp_duration")));

				autoDTO.setCallersList(cr
						.getString(cr
								.getColumnIndex("callers_list")));
				list.add(autoDTO);
			}
			cr.close();
		}
		return list;

	}

	/**
	 * Returns one entry per row in table order. Duplicate song_ids are kept, and the list is empty
	 * when there are no rows.
	 */
	public List<String> getAllSongIds() {
		List<String> sonIdList = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cr = db.query("manual_profile_tunes", null,
				null, null, null, null, null);
		if (cr != null && cr.getCount() > 0) {
			while (cr.moveToNext()) {
				sonIdList.add(cr.getString(cr
						.getColumnIndex("song_id")));
			}
		}
		if (cr != null)
			cr.close();
		return sonIdList;
	}

	/**
	 * Maps a DTO to column values for both insert and update. _id is written only when
	 * isFrmMslPref is true; otherwise it is left out of the values, so an update keeps the row's
	 * existing _id.
	 */
	public ContentValues getContentValue(ManualProfileTunesDTO dto,
			boolean isFrmMslPref) {
		ContentValues contents = new ContentValues();

		if (isFrmMslPref)
			contents.put("_id", dto.getChartID());

		contents.put("name", dto.getSongName());
		contents.put("song_id", dto.getSongId());
		contents.put("description", dto.getSongDescription());
		contents.put("is_enabled", dto.getIsEnabled());
		contents.put("init_time", dto.getStartTime());
		contents.put("next_time", dto.getEndTime());
		contents.put("notification_rcv",
				dto.getNotificationReceived());
		contents.put("set_tune", dto.getSetTune());
		contents.put("exp_duration", dto.getExpDuration());
		contents.put("callers_list", dto.getCallersList());
		contents.put("voice", dto.getVoice());
		contents.put("image_url", dto.getImageUrl());
		contents.put("language", dto.getLanguage());
		contents.put("reference_id", dto.getRef_id());

		return contents;
	}

	/**
	 * Finds the rows with set_tune = 1, then rebuilds each one through
	 * getManualProfileTunesAsAutoDetectItem by its song_id. If two rows share a song_id, both list
	 * entries hold the data of the last matching row.
	 */
	public List<ProfileTunesAutoDetectItemDTO> getManualProfileSetTunes() {
		List<ProfileTunesAutoDetectItemDTO> list = new ArrayList<ProfileTunesAutoDetectItemDTO>();

		String selectQuery;
		SQLiteDatabase database = getReadableDatabase();

		selectQuery = "select * from manual_profile_tunes where set_tune = 1";

		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ProfileTunesAutoDetectItemDTO autoDTO = getManualProfileTunesAsAutoDetectItem(cursor
						.getString(cursor
								.getColumnIndex("song_id")));
				list.add(autoDTO);
			}
		}
		if (cursor != null)
			cursor.close();

		return list;
	}

	/**
	 * Returns the exp_duration of the last row matching songID, or 0 when no row matches.
	 */
	public long getManualProfileTuneDuration(String songID) {
		long duration = 0;
		SQLiteDatabase db = getReadableDatabase();
		;
		String[] whereArgs = { songID };

		Cursor cursor = db.query("manual_profile_tunes",
				null, "song_id = ?", whereArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				duration = cursor
						.getLong(cursor
								.getColumnIndex("exp_duration"));
			}
		}
		sLogger.error( "duration " + duration);
		if (cursor != null)
			cursor.close();

		return duration;
	}

	/**
	 * Returns null when no row matches song_id. When several rows match, each one overwrites the
	 * same DTO, so the last row's values are returned.
	 */
	public ProfileTunesAutoDetectItemDTO getManualProfileTunesAsAutoDetectItem(
			String song_id) {
		SQLiteDatabase database = getReadableDatabase();

		String[] whereArgs = { song_id };
		ProfileTunesAutoDetectItemDTO autoDTO = null;

		Cursor cursor = database.query(
				"manual_profile_tunes", null,
				"song_id = ?", whereArgs, null, null, null);
		autoDTO = new ProfileTunesAutoDetectItemDTO();
		if (cursor != null && cursor.getCount() > 0) {

			while (cursor.moveToNext()) {
				autoDTO.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				autoDTO.setAutoDetectTitle(cursor
						.getString(cursor
								.getColumnIndex("name")));
				autoDTO.setAutoDetectSubTitle(cursor
						.getString(cursor
								.getColumnIndex("description")));
				autoDTO.setEnabled(cursor
						.getInt(cursor
								.getColumnIndex("is_enabled")) == 1 ? true
						: false);
				autoDTO.setSet(cursor
						.getInt(cursor
								.getColumnIndex("set_tune")) == 1 ? true
						: false);
				autoDTO.setTag(Constants.PROFILE_TUNES.MANUAL);
				autoDTO.setSong_id(cursor
						.getString(cursor
								.getColumnIndex("song_id")));
				autoDTO.setVoice(cursor
						.getString(cursor
								.getColumnIndex("voice")));
				autoDTO.setDuration(cursor
						.getLong(cursor
								.getColumnIndex("exp_duration")));

				autoDTO.setLanguage(cursor
						.getString(cursor
								.getColumnIndex("language")));

				autoDTO.setImg_url(cursor
						.getString(cursor
								.getColumnIndex("image_url")));

				autoDTO.setStartTime(cursor
						.getLong(cursor
								.getColumnIndex("init_time")));

				autoDTO.setEndTime(cursor
						.getLong(cursor
								.getColumnIndex("next_time")));

				autoDTO.setDuration(cursor
						.getLong(cursor
								.getColumnIndex("exp_duration")));

				autoDTO.setCallersList(cursor
						.getString(cursor
								.getColumnIndex("callers_list")));

			}
			cursor.close();
		} else
			autoDTO = null;

		return autoDTO;
	}

	/**
	 * Does the same as getManualProfileSetTunes, but for rows with set_tune = 0.
	 */
	public List<ProfileTunesAutoDetectItemDTO> getManualProfileUnSetTunes() {
		List<ProfileTunesAutoDetectItemDTO> list = new ArrayList<ProfileTunesAutoDetectItemDTO>();

		String selectQuery;
		SQLiteDatabase database = getReadableDatabase();

		selectQuery = "select * from manual_profile_tunes where set_tune = 0";

		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ProfileTunesAutoDetectItemDTO autoDTO = getManualProfileTunesAsAutoDetectItem(cursor
						.getString(cursor
								.getColumnIndex("song_id")));
				list.add(autoDTO);
			}
		}
		if (cursor != null)
			cursor.close();

		return list;
	}

	/**
	 * Returns an empty string when no row matches or every matching _id is NULL; otherwise it
	 * returns the last non-null _id as text.
	 */
	public String getProfileTuneChartIdBySongId(String song_id) {
		SQLiteDatabase db = getReadableDatabase();
		String[] whereArgs = { song_id };
		String chart_id = "";
		Cursor cursor = db.query("manual_profile_tunes",
				null, "song_id = ?", whereArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				if (cursor
						.getString(cursor
								.getColumnIndex("_id")) != null)
					chart_id = cursor.getString(cursor
							.getColumnIndex("_id"));
			}
		}
		if (cursor != null)
			cursor.close();

		return chart_id;
	}

	/**
	 * Returns null when no row matches or the last matching row has a NULL reference_id.
	 */
	public String getReferenceId(String song_id) {
		SQLiteDatabase db = getReadableDatabase();
		String[] whereArgs = { song_id };
		String ref_id = null;
		Cursor cursor = db.query("manual_profile_tunes",
				null, "song_id = ?", whereArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ref_id = cursor
						.getString(cursor
								.getColumnIndex("reference_id"));
			}
		}
		if (cursor != null)
			cursor.close();

		return ref_id;
	}

	/**
	 * Returns null in two cases: the connection is no longer open, or an exception is thrown while
	 * reading. If there are no set rows, it returns an empty list.
	 */
	public List<ProfileTunesAutoDetectItemDTO> getSetManualProfileTunesAsAutoDetectItem() {
		String selectQuery;
		SQLiteDatabase db = getReadableDatabase();
		;

		selectQuery = "select * from manual_profile_tunes where set_tune = 1";

		Cursor cr = db.rawQuery(selectQuery, null);
		List<ProfileTunesAutoDetectItemDTO> list = null;
		try {
			// The open check matters because close() elsewhere can close the shared connection.
			if (db.isOpen() && cr != null) {
				list = new ArrayList<ProfileTunesAutoDetectItemDTO>();
				while (cr.moveToNext()) {
					ProfileTunesAutoDetectItemDTO autoDTO = new ProfileTunesAutoDetectItemDTO();
					autoDTO.setId(cr.getInt(cr
							.getColumnIndex("_id")));
					autoDTO.setAutoDetectTitle(cr
							.getString(cr
									.getColumnIndex("name")));
					autoDTO.setAutoDetectSubTitle(cr
							.getString(cr
									.getColumnIndex("description")));
					autoDTO.setEnabled(cr
							.getInt(cr
									.getColumnIndex("is_enabled")) == 1 ? true
							: false);
					autoDTO.setSet(cr
							.getInt(cr
									.getColumnIndex("set_tune")) == 1 ? true
							: false);
					autoDTO.setTag(Constants.PROFILE_TUNES.MANUAL);
					autoDTO.setSong_id(cr.getString(cr
							.getColumnIndex("song_id")));
					autoDTO.setVoice(cr.getString(cr
							.getColumnIndex("voice")));
					autoDTO.setDuration(cr
							.getLong(cr
									.getColumnIndex("exp_duration")));

					autoDTO.setStart_time(cr
							.getLong(cr
									.getColumnIndex("init_time")));

					autoDTO.setLanguage(cr.getString(cr
							.getColumnIndex("language")));

					autoDTO.setImg_url(cr.getString(cr
							.getColumnIndex("image_url")));

					autoDTO.setRef_id(cr.getString(cr
							.getColumnIndex("reference_id")));

					autoDTO.setStartTime(cr
							.getLong(cr
									.getColumnIndex("init_time")));

					autoDTO.setEndTime(cr
							.getLong(cr
									.getColumnIndex("next_time")));

					autoDTO.setDuration(cr
							.getLong(cr
									.getColumnIndex("exp_duration")));

					autoDTO.setCallersList(cr
							.getString(cr
									.getColumnIndex("callers_list")));
					list.add(autoDTO);
				}

				cr.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Returns true when at least one row has this song_id; duplicates do not change the result.
	 */
	public boolean isSongIdExists(String songID) {

		boolean isSongIdExists = false;
		SQLiteDatabase db = getWritableDatabase();
		Cursor cr = db.rawQuery("select * from manual_profile_tunes where song_id = ?",
				new String[] { songID });
		isSongIdExists = (cr != null && cr.getCount() > 0) ? true : false;
		if (cr != null)
			cr.close();
		return isSongIdExists;
	}

	/**
	 * Only the last matching row's set_tune decides the result. Any exception is printed and
	 * swallowed, leaving false, and false is also returned when no row matches.
	 */
	public boolean isTuneSetForSong(String song_id) {

		boolean isTuneSet = false;
		try {
			SQLiteDatabase db = getReadableDatabase();
			String[] whereArgs = { song_id };
			Cursor cursor = db.query("manual_profile_tunes",
					null, "song_id = ?", whereArgs, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					isTuneSet = (cursor
							.getInt(cursor
									.getColumnIndex("set_tune")) == 1) ? true
							: false;
				}
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isTuneSet;
	}

	/**
	 * Returns true if at least one row in the table has set_tune = 1.
	 */
	public boolean AnyTuneIsSet() {
		boolean isSet = false;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from manual_profile_tunes where set_tune = 1", null);
		if (cursor != null && cursor.getCount() > 0) {
			isSet = true;
		}
		if (cursor != null)
			cursor.close();
		return isSet;
	}

	/**
	 * Applies to every row, with no WHERE clause: it clears set_tune to 0 and sets reference_id to
	 * NULL.
	 */
	public void UnsetTune() {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues content = new ContentValues();
		content.put("set_tune", 0);
		content.putNull("reference_id");
		db.update("manual_profile_tunes", content, null,
				null);
	}

	// Update Manual Profile Tunes
	public int updateManualProfileTunes(ManualProfileTunesDTO dto,
			boolean isFrmMslPref) {
		SQLiteDatabase db = getWritableDatabase();

		return db.update("manual_profile_tunes",
				getContentValue(dto, isFrmMslPref), "song_id = ?",
				new String[] { String.valueOf(dto.getSongId()) });
	}

	/**
	 * A null song_Id skips the update, though a writable connection is still fetched. The Boolean
	 * put is bound as 1 or 0, which matches the == 1 checks in the readers.
	 */
	public void updateManualProfileTuneIsSet(String song_Id, boolean isTuneSet,
			long start_time, long end_time, String ref_id) {
		SQLiteDatabase db = getWritableDatabase();
		if (song_Id != null) {
			ContentValues cv = new ContentValues();
			cv.put("set_tune", isTuneSet);
			// The timing columns are written only when both times are non-zero and ref_id is
			// given; otherwise only set_tune changes. Example: start 1000, end 5000, ref "R"
			// stores init_time 1000, next_time 5000, reference_id R and exp_duration 5000.
			if (start_time != 0L
					&& end_time != 0L && ref_id != null) {
				cv.put("init_time", start_time);
				cv.put("next_time", end_time);
				cv.put("reference_id", ref_id);
				cv.put("exp_duration", end_time);
			}

			int updatedrows = db.update(
					"manual_profile_tunes", cv, "song_id = ?",
					new String[] { song_Id });
			sLogger.error("updated manual profile " + updatedrows);
		}
	}

	/**
	 * Changes only set_tune on the rows matching song_Id; a null song_Id writes nothing.
	 */
	public void updateStatus(String song_Id, boolean isTuneSet) {
		int updatedrows;
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv;
		if (song_Id != null) {
			cv = new ContentValues();
			cv.put("set_tune", isTuneSet);

			updatedrows = db.update(
					"manual_profile_tunes", cv,
					"song_id = ?", new String[] { song_Id });
			sLogger.error( " " + updatedrows);
		}
	}

	/**
	 * Only reads and writes nothing. It returns the set_tune of the last row matching song_Id, or
	 * false when none match. Unlike isTuneSetForSong, it does not catch exceptions.
	 */
	public boolean updateTheStatus(String song_Id) {

		boolean isTuneSet = false;

		SQLiteDatabase db = getReadableDatabase();
		String[] whereArgs = { song_Id };

		Cursor cursor = db.query("manual_profile_tunes",
				null, "song_id = ?", whereArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				isTuneSet = (cursor
						.getInt(cursor
								.getColumnIndex("set_tune")) == 1) ? true
						: false;
			}
		}
		if (cursor != null)
			cursor.close();

		return isTuneSet;

	}

}
