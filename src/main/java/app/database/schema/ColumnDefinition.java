/*
 * Describes one database table column and renders it as an SQL fragment. Callers set its fields
 * through setters, then toSqlDefinition joins the type from toSqlType with not-null and default
 * clauses.
 */
package app.database.schema;

public class ColumnDefinition {
    private String name;
    private String type;
    private boolean notNull;
    private int size;
    private String extra;
    private String defaultValue;
    private int columnIndex;

    /**
     * A new column starts as a nullable "string" with size -1, empty extra, no default and column
     * index 1.
     */
    public ColumnDefinition(String name) {
        this.name = name;
        this.type = "string";
        this.notNull = false;
        this.size = -1;
        this.extra = "";
        this.defaultValue = null;
        this.columnIndex = 1;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getName() {
        return this.name;
    }

    public int getColumnIndex() {
        return this.columnIndex;
    }

    /**
     * Both this method and toSqlType add a leading space, so type text, size 50, not null and
     * default x give "  varchar(50) not null DEFAULT 'x'".
     */
    public String toSqlDefinition() {
        String definition = " " + toSqlType();

        if (isNotNull()) {
            definition += " not null";
        }

        if (getDefaultValue() != null) {
            // The default is wrapped in single quotes whatever the column type.
            definition += " DEFAULT '" + getDefaultValue() + "'";
        }

        return definition;
    }

    // Maps the schema type to an SQL column type; text-like types use varchar when a size is set.
    public String toSqlType() {
        String type = this.type;
        int size = this.size;
        String definition = "";

        // A size of zero or less, including the -1 default, falls through to plain text.
        if ((type.equals("text") || type.equals("multilanguage") || type.equals("string-identifier")) && size > 0) {
            definition += " varchar(" + this.size + ")";
        } else if (type.equals("text") || type.equals("multilanguage") || type.equals("string-identifier")) {
            definition += " text";
        } else if (type.equals("drawable-identifier")) {
            definition += " varchar(128)";
        } else if (type.equals("foreign-key")) {
            definition += " integer";
        } else {
            // Any other type name, including the default "string", is emitted unchanged.
            definition += " " + type;
        }

        return definition;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public String getType() {
        return this.type;
    }

    public boolean isNotNull() {
        return this.notNull;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setColumnIndex(int index) {
        this.columnIndex = index;
    }

    public void setNotNull(boolean notNull) {
        this.notNull = notNull;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setDefaultValue(String value) {
        this.defaultValue = value;
    }

    public void setType(String type) {
        this.type = type;
    }
}
