package sqlite;

/**
 * A SQL string and the arguments it binds onto a program.
 */
public interface SqlQuery {
    String getSql();

    void bindTo(SqlProgram program);
}
