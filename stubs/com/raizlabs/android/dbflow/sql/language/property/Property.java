// Stand-in for DBFlow 4's Property: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A column of a model's table, building conditions on it. Values become '?' parameters.
 */
public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String columnName;
    private final NameAlias tableAlias;

    public Property(Class<?> table, String columnName) {
        this(table, columnName, null);
    }

    private Property(Class<?> table, String columnName, NameAlias tableAlias) {
        this.table = table;
        this.columnName = columnName;
        this.tableAlias = tableAlias;
    }

    public Class<?> getTable() {
        return table;
    }

    @Override
    public String getQuery() {
        String column = QueryBuilder.quoteIfNeeded(columnName);
        return tableAlias == null ? column : tableAlias.getQuery() + "." + column;
    }

    /**
     * The same column qualified with a table alias, for joins.
     */
    public Property<T> withTable(NameAlias tableAlias) {
        return new Property<>(table, columnName, tableAlias);
    }

    /**
     * The value as stored in the column; a type-converted property converts it here.
     */
    protected Object toDatabaseValue(Object value) {
        return value;
    }

    /**
     * Binds the value as a parameter, whereas DBFlow writes it into the SQL as an escaped literal.
     */
    private Operator compare(String operation, Object value) {
        return new Operator(getQuery() + operation + "?", Collections.singletonList(toDatabaseValue(value)));
    }

    public Operator eq(T value) {
        return compare("=", value);
    }

    /**
     * For a number of another width than the column's type, e.g. an int compared with a Long column.
     */
    public Operator eq(Number value) {
        return compare("=", value);
    }

    /**
     * Column against column, e.g. in a join's ON clause.
     */
    public Operator eq(IProperty other) {
        return new Operator(getQuery() + "=" + other.getQuery(), Collections.emptyList());
    }

    public Operator is(T value) {
        return compare("=", value);
    }

    public Operator notEq(T value) {
        return compare("!=", value);
    }

    public Operator greaterThan(T value) {
        return compare(">", value);
    }

    public Operator isNull() {
        return new Operator(getQuery() + " IS NULL", Collections.emptyList());
    }

    public Operator isNotNull() {
        return new Operator(getQuery() + " IS NOT NULL", Collections.emptyList());
    }

    public Operator in(Collection<T> values) {
        StringBuilder sql = new StringBuilder(getQuery()).append(" IN (");
        List<Object> args = new ArrayList<>();
        for (T value : values) {
            if (!args.isEmpty()) {
                sql.append(',');
            }
            sql.append('?');
            args.add(toDatabaseValue(value));
        }
        sql.append(')');
        return new Operator(sql.toString(), args);
    }
}
