/*
 * Holds a SQL string plus typed bind values in reusable objects: values are recorded through the
 * SqlProgram bind methods and replayed onto another program by bindTo. obtain takes a pooled
 * statement whose capacity is at least the needed bind count, or allocates a new one. release
 * returns the statement to the pool, keyed by capacity. Release a statement only when done with
 * it, since obtain hands the same object out again.
 */
package data.db;

import sqlite.SqlProgram;
import sqlite.SqlQuery;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class QueryStatement implements SqlQuery, SqlProgram {

    /**
     * Keyed by capacity, so at most one idle statement per capacity is kept, and a released
     * statement replaces any earlier entry of the same size.
     */
    static final TreeMap<Integer, QueryStatement> statementPool = new TreeMap<>();

    public static QueryStatement obtain(String query,
                                        int bindCount) {
        final TreeMap<Integer, QueryStatement> queryStatementCache = statementPool;
        synchronized (queryStatementCache) {
            // ceilingEntry picks the smallest pooled capacity that fits. For example, a request
            // for 3 binds with capacities 2 and 5 pooled takes the 5.
            Map.Entry entry = queryStatementCache.ceilingEntry(bindCount);
            if (entry != null) {
                queryStatementCache.remove(entry.getKey());
                QueryStatement statement = (QueryStatement) entry.getValue();
                statement.init(query, bindCount);
                return statement;
            }
        }
        // The pool had nothing large enough, so a new statement is created outside the lock, sized
        // exactly to bindCount.
        QueryStatement statement = new QueryStatement(bindCount);
        statement.init(query, bindCount);
        return statement;
    }

    private static void trimPool() {
        final TreeMap<Integer, QueryStatement> queryStatementCache = statementPool;
        // Once the pool holds more than 15 entries it is cut to 10, dropping the largest
        // capacities first. For example, 16 entries lose the 6 largest.
        if (queryStatementCache.size() > 15) {
            int count = queryStatementCache.size() - 10;
            Iterator<Integer> iter = queryStatementCache.descendingKeySet().iterator();
            while (count-- > 0) {
                iter.next();
                iter.remove();
            }
        }
    }

    private volatile String sql;
    /**
     * The value arrays run in parallel with types and are indexed by bind index; in each slot only
     * the array matching the recorded type code is read.
     */
    final long[] longs;
    final String[] strings;
    final double[] doubles;
    final byte[][] blobs;
    private final int[] types;
    final int capacity;
    /**
     * Number of indexes bindTo replays. For a reused statement it can be smaller than capacity.
     */
    int bindCount;

    private QueryStatement(int capacity) {
        this.capacity = capacity;
        // one extra slot because bind indexes start at 1
        int newSize = capacity + 1;
        types = new int[newSize];
        longs = new long[newSize];
        doubles = new double[newSize];
        strings = new String[newSize];
        blobs = new byte[newSize][];
    }

    /**
     * Types and values left from an earlier use are not cleared here, so every index up to
     * bindCount has to be bound again before bindTo.
     */
    void init(String query, int bindCount) {
        this.sql = query;
        this.bindCount = bindCount;
    }

    @Override
    public void close() {
        // no op
    }

    public void release() {
        final TreeMap<Integer, QueryStatement> queryStatementCache = statementPool;
        synchronized (queryStatementCache) {
            // The pool is trimmed while the lock is still held, so obtain never sees it larger
            // than the limit for long.
            queryStatementCache.put(capacity, this);
            trimPool();
        }
    }

    // type codes: 1 null, 2 long, 3 double, 4 string, 5 blob

    @Override
    public void bindNull(int index) {
        types[index] = 1;
    }

    @Override
    public void bindLong(int index, long value) {
        types[index] = 2;
        longs[index] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        types[index] = 3;
        doubles[index] = value;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        types[index] = 5;
        blobs[index] = value;
    }

    @Override
    public void bindString(int index, String value) {
        types[index] = 4;
        strings[index] = value;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SqlProgram program) {
        // Replays indexes 1 to bindCount in order. An index whose type code is still 0, because it
        // was never bound on a new statement, matches no case and is skipped.
        for (int index = 1; index <= bindCount; index++) {
            switch (types[index]) {
                case 1:
                    program.bindNull(index);
                    break;
                case 2:
                    program.bindLong(index, longs[index]);
                    break;
                case 3:
                    program.bindDouble(index, doubles[index]);
                    break;
                case 4:
                    program.bindString(index, strings[index]);
                    break;
                case 5:
                    program.bindBlob(index, blobs[index]);
                    break;
            }
        }
    }
}
