/*
 * Persists favourites and play history for Epg, Tv and VOD items using xUtils DbUtils: one SQLite
 * database named "collect" for favourites and one named "playrecord" for history, each with a
 * table per type. initDb must run before any other method, since the rest read the two DbUtils
 * fields it sets. Saves replace any row with the same key, Epg and Tv rows keyed by "id" and VOD
 * rows by contentID, and the clear methods drop the whole table. All save, delete, query and clear
 * methods catch their exceptions and only log them, so callers see a failure as a no-op, null or
 * false.
 */
package com.ralvavio.utils;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;
import com.zero.tools.debug.Logs;

import java.util.List;

/**
 * @Description: Db helper
 */
public class LocalRecordDb {
    private static LocalRecordDb instance = null;
    /**
     * Replaced on every getInstance call; initDb uses whatever context was stored last.
     */
    private static Context context = null;
    private static final String TAG = "HTDbUtils";// debug tag

    /**
     * Column used as the key for VOD rows, unlike Epg and Tv, which are matched on "id".
     */
    public static final String CONTENT_ID = "contentID";

    /**
     * Both handles stay null until initDb runs; calls made before that throw a
     * NullPointerException inside their try and are only logged.
     */
    DbUtils playRecordDb;
    DbUtils collectDb;

    private LocalRecordDb() {
    }

    public static LocalRecordDb getInstance(Context context) {
        LocalRecordDb.context = context;
        if (instance == null) {
            instance = new LocalRecordDb();
        }
        return instance;
    }

    // Init database
    public void initDb(int oldVersion, int newVersion) {
        // The favourites database gets oldVersion and the play-history database newVersion, so the
        // two carry separate schema versions.
        DbUtils.DaoConfig config1 = new DbUtils.DaoConfig(context);
        config1.setDbName("collect");
        config1.setDbVersion(oldVersion);
        collectDb = DbUtils.create(config1);
        collectDb.configAllowTransaction(true);
        collectDb.configDebug(true);

        try {
            // Each table is created only if missing, so calling initDb again on existing databases
            // keeps their rows.
            collectDb.createTableIfNotExist(Epg.class);
            collectDb.createTableIfNotExist(Tv.class);
            collectDb.createTableIfNotExist(VOD.class);
        } catch (DbException e) {
            Logs.e(e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }

        DbUtils.DaoConfig config2 = new DbUtils.DaoConfig(context);
        config2.setDbName("playrecord");
        config2.setDbVersion(newVersion);
        // Set up the same way as the favourites database; a failure creating these tables is
        // logged and does not undo the first database.
        playRecordDb = DbUtils.create(config2);
        playRecordDb.configAllowTransaction(true);
        playRecordDb.configDebug(true);

        try {
            playRecordDb.createTableIfNotExist(Epg.class);
            playRecordDb.createTableIfNotExist(Tv.class);
            playRecordDb.createTableIfNotExist(VOD.class);
        } catch (DbException e) {
            Logs.e(e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }

    }

    /* Collect table */
    /**
     * Epg collect
     */
    public void saveEpgCollect(Epg epg) {
        try {
            // Delete-then-save acts as an upsert keyed by id: saving the same id twice leaves one
            // row holding the newer data, and if the save fails the old row is already gone.
            collectDb.delete(Epg.class, WhereBuilder.b("id", "==", epg.getId()));
            collectDb.save(epg);
        } catch (DbException e) {
            Log.e(TAG, "instertEpg_collect error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
    }

    /**
     * Epg playrecord
     */
    public void savePlayRecordEpg(Epg epg) {
        try {
            // Same delete-then-save pattern as the favourites, against the play-history database.
            playRecordDb.delete(Epg.class, WhereBuilder.b("id", "==", epg.getId()));
            playRecordDb.save(epg);
        } catch (DbException e) {
            Log.e(TAG, "instertEpg_playrecord error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
    }

    /**
     * Tv collect
     */
    public void saveTvCollect(Tv tv) {
        try {
            collectDb.delete(Tv.class, WhereBuilder.b("id", "==", tv.getId()));

            collectDb.save(tv);
        } catch (DbException e) {
            Log.e(TAG, "instertTv_collect error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
    }

    /**
     * Tv list collect
     */
    public void saveTvListCollect(List<Tv> list) {
        try {
            // Dropping the table discards every stored Tv favourite, so this list replaces them
            // all rather than merging; the drop and the save are separate calls, so if saveAll
            // fails the old favourites are not restored.
            collectDb.dropTable(Tv.class);
            collectDb.saveAll(list);
        } catch (DbException e) {
            Log.e(TAG, "instertTv_collect error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
    }

    /**
     * Tv playrecord
     */
    public void savePlayRecordTv(Tv tv) {
        try {
            // Keeps one history row per Tv id; saving the same id again replaces the earlier row.
            playRecordDb.delete(Tv.class, WhereBuilder.b("id", "==", tv.getId()));
            playRecordDb.save(tv);
        } catch (DbException e) {
            Log.e(TAG, "instertTv_playrecord error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
    }

    /**
     * VOD collect
     */
    public void saveVodCollect(VOD vod) {
        try {
            // VOD rows are matched on contentID, so two objects with the same contentID overwrite
            // each other.
            collectDb.delete(VOD.class, WhereBuilder.b(CONTENT_ID, "==", vod.getContentID()));
            collectDb.save(vod);
        } catch (DbException e) {
            Log.e(TAG, "instertVOD_collect error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
    }

    /**
     * VOD playrecord
     */
    public void savePlayRecordVod(VOD vod) {
        try {
            playRecordDb.delete(VOD.class, WhereBuilder.b(CONTENT_ID, "==", vod.getContentID()));
            playRecordDb.save(vod);
        } catch (DbException e) {
            Log.e(TAG, "instertVOD_playrecord error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
    }

    /**
     * Delete epg collect record
     */
    public void deleteEpgCollect(String id) {
        try {
            // Deleting an id that has no row changes nothing and raises no error.
            collectDb.delete(Epg.class, WhereBuilder.b("id", "==", id));
        } catch (DbException e) {
            Log.e(TAG, "deleteEpg_collect error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
    }

    /**
     * Delete epg playrecord record
     */
    public void deletePlayRecordEpg(String id) {
        try {
            playRecordDb.delete(Epg.class, WhereBuilder.b("id", "==", id));
        } catch (DbException e) {
            Log.e(TAG, "deleteEpg_playrecord error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }

    }

    /**
     * Delete tv collect record
     */
    public void deleteTvCollect(int id) {
        try {
            // Tv ids are ints here, while the Epg and VOD removals take strings.
            collectDb.delete(Tv.class, WhereBuilder.b("id", "==", id));
        } catch (DbException e) {
            Log.e(TAG, "deleteTv_collect error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
    }

    /**
     * Delete tv playrecord record
     */
    public void deletePlayRecordTv(int id) {
        try {
            playRecordDb.delete(Tv.class, WhereBuilder.b("id", "==", id));
        } catch (DbException e) {
            Log.e(TAG, "deleteTv_playrecord error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }

    }

    /**
     * Delete vod collect record
     */
    public void deleteVodCollect(String contentId) {
        try {
            collectDb.delete(VOD.class, WhereBuilder.b(CONTENT_ID, "==", contentId));
        } catch (DbException e) {
            Log.e(TAG, "deleteVOD_collect error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
    }

    /**
     * Delete vod playrecord record
     */
    public void deletePlayRecordVod(String contentId) {
        try {
            playRecordDb.delete(VOD.class, WhereBuilder.b(CONTENT_ID, "==", contentId));
        } catch (DbException e) {
            Log.e(TAG, "deleteVOD_playrecord error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
    }

    // get all epg collect
    public List<Epg> getAllEpgCollect() {
        try {
            // Returns null, not an empty list, when the query throws, so callers must handle null.
            List<Epg> list = collectDb.findAll(Epg.class);
            return list;
        } catch (DbException e) {
            Log.e(TAG, "getALLEpg_collect error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
        return null;
    }

    // find spec epg collect
    public Boolean isEpgCollect(String id) {
        Epg epg = null;
        try {
            // findFirst gives null when nothing matches; that case and any caught error both end
            // as false below.
            epg = (Epg) collectDb.findFirst(Selector.from(Epg.class).where(WhereBuilder.b("id", "==", id)));
        } catch (DbException e) {
            Log.e(TAG, "isEpg_collect error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
        return epg == null ? false : true;
    }

    // get all epg playrecord
    public List<Epg> getAllEpgPlayRecord() {
        try {
            List<Epg> list = playRecordDb.findAll(Epg.class);
            return list;
        } catch (DbException e) {
            Log.e(TAG, "getEpg_playrecord error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
        return null;
    }

    // find spec epg playrecord
    public Epg getEpgPlayRecordById(String id) {
        try {
            // Returns the first matching row or null; an error also gives null, so a failed lookup
            // looks the same as no record.
            return (Epg) playRecordDb.findFirst(Selector.from(Epg.class).where(WhereBuilder.b("id", "==", id)));
        } catch (DbException e) {
            Log.e(TAG, "getEpg_playrecord_byid error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
        return null;
    }

    // get all tv collect
    public List<Tv> getAllTvCollect() {
        try {
            // Unlike the other lookups, this one checks for a missing handle and logs instead of
            // reaching the catch blocks; either way null is returned.
            if (collectDb != null) {
                List<Tv> list = collectDb.findAll(Tv.class);
                return list;
            } else
                Log.i("HTD", "dbUtils_collect is null");
        } catch (DbException e) {
            Log.e(TAG, "getTv_collect error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
        return null;
    }

    // find spec tv collect
    public Boolean isTvCollect(int id) {
        Tv tv = null;
        try {
            tv = (Tv) collectDb.findFirst(Selector.from(Tv.class).where(WhereBuilder.b("id", "==", id)));
        } catch (DbException e) {
            Log.e(TAG, "isTv_collect error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
        return tv == null ? false : true;
    }

    // get all tv playrecord
    public List<Tv> getAllTvPlayRecord() {
        try {
            List<Tv> list = playRecordDb.findAll(Tv.class);
            return list;
        } catch (DbException e) {
            Log.e(TAG, "getTv_playrecord error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
        return null;
    }

    // find spec tv playrecord
    public Tv getTvPlayRecordById(int id) {
        try {
            return (Tv) playRecordDb.findFirst(Selector.from(Tv.class).where(WhereBuilder.b("id", "==", id)));
        } catch (DbException e) {
            Log.e(TAG, "getTv_playrecord_byid error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
        return null;
    }

    // get all vod collect
    public List<VOD> getAllVodCollect() {
        try {
            List<VOD> list = collectDb.findAll(VOD.class);
            return list;
        } catch (DbException e) {
            Log.e(TAG, "getVod_collect error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
        return null;
    }

    // find spec vod collect
    public Boolean isVodCollect(String contentId) {
        VOD vod = null;
        try {
            // Favourite lookup by contentID; false both when absent and when the query fails.
            vod = (VOD) collectDb.findFirst(Selector.from(VOD.class).where(WhereBuilder.b(CONTENT_ID, "==", contentId)));
        } catch (DbException e) {
            Log.e(TAG, "isVOD_collect error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
        return vod == null ? false : true;
    }

    // get all vod playrecord
    public List<VOD> getAllVodPlayRecord() {

        try {
            List<VOD> list = playRecordDb.findAll(VOD.class);
            return list;
        } catch (DbException e) {
            Log.e(TAG, "getVod_playrecord error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
        return null;
    }

    // find spec vod playrecord
    public VOD findVod(String contentId) {

        try {
            // Reads play history, not favourites, by contentID.
            return (VOD) playRecordDb.findFirst(Selector.from(VOD.class).where(WhereBuilder.b(CONTENT_ID, "==", contentId)));
        } catch (DbException e) {
            Log.e(TAG, "getVOD_playrecord_byid error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
        return null;
    }

    // delete all collect
    public void clearEpgCollect() {
        try {
            // dropTable removes the table itself along with its rows, not just the rows.
            collectDb.dropTable(Epg.class);
        } catch (DbException e) {
            Log.e(TAG, "clearEpgCollect error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
    }

    public void clearTvCollect() {
        try {
            collectDb.dropTable(Tv.class);
        } catch (DbException e) {
            Log.e(TAG, "clearTvCollect error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
    }

    public void clearVodCollect() {
        try {
            collectDb.dropTable(VOD.class);
        } catch (DbException e) {
            Log.e(TAG, "clearVODCollect error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
    }

    // delete all playrecord
    public void clearEpgPlayRecord() {
        try {
            playRecordDb.dropTable(Epg.class);
        } catch (DbException e) {
            Log.e(TAG, "clearEpgPlayrecord error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
    }

    public void clearTvPlayRecord() {
        try {
            playRecordDb.dropTable(Tv.class);
        } catch (DbException e) {
            Log.e(TAG, "clearTvPlayrecord error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
    }

    public void clearVodPlayRecord() {
        try {
            // Clears only VOD play history; favourites in the collect database are untouched.
            playRecordDb.dropTable(VOD.class);
        } catch (DbException e) {
            Log.e(TAG, "clearVODPlayrecord error \n" + e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
    }

}
