package data.db;

import androidx.room.h_2;

import sqlite.SqlStatement;

public abstract class RoomEntityWriter extends SharedStatement {

    public RoomEntityWriter(h_2 database) {
        super(database);
    }

    protected abstract void bind(SqlStatement statement, Object entity);

    public final void insert(Object entity) {
        // The statement is released in finally, so it returns even when bind or the insert throws.
        SqlStatement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.executeInsert();
        } finally {
            release(stmt);
        }
    }
}
