package dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import z9.DownloadItem;

/** The downloaded tweets table. PostDao_Impl is the code Room generates for it. */
@Dao
public interface PostDownloadDao {

    @Insert
    void insert(DownloadItem item);

    @Delete
    void delete(DownloadItem item);

    @Query("SELECT * FROM postDownloadDataModel")
    List<DownloadItem> getAll();

    /** The row saved under this download id, or null when there is none. */
    @Query("SELECT * FROM postDownloadDataModel WHERE downloadFileUniqueId = :downloadId LIMIT 1")
    DownloadItem findByDownloadId(String downloadId);
}
