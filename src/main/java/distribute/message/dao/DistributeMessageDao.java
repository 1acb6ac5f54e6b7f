/*
 * Room data-access interface for the distribute_message table: inserting with replace on conflict,
 * deleting one or all rows, and watching the count of rows with a given read flag as LiveData.
 */
package distribute.message.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.braravel.feige.service.model.DistributeMessage;

@Dao
public interface DistributeMessageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DistributeMessage message);

    @Delete
    void delete(DistributeMessage message);

    @Query("DELETE FROM distribute_message")
    void deleteAll();

    @Query("SELECT count(1) FROM distribute_message where hasRead = :hasRead ")
    LiveData<Integer> countByReadStatus(boolean hasRead);
}
