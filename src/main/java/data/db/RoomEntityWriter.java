/*
 * Inserts one entity per call through Room's shared compiled statement. Subclasses bind the
 * entity's values, and insert releases the statement in finally, even when binding or execution
 * throws.
 */
package data.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class RoomEntityWriter extends SharedSQLiteStatement {

    public RoomEntityWriter(RoomDatabase database) {
        super(database);
    }

    protected abstract void bind(SupportSQLiteStatement statement, Object entity);

    public final void insert(Object entity) {
        SupportSQLiteStatement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.executeInsert();
        } finally {
            release(stmt);
        }
    }
}
