// Stand-in for DBFlow 4's Where: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A complete statement: its head, then WHERE (conditions joined with AND), GROUP BY and ORDER BY,
 * always written in that order whatever order they were given in. Values are bound as parameters.
 */
public class Where<T> {

    private final WhereBase<T> base;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<String> groupBy = new ArrayList<>();
    private final List<String> orderBy = new ArrayList<>();

    Where(WhereBase<T> base, SQLOperator... conditions) {
        this.base = base;
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> groupBy(IProperty... properties) {
        for (IProperty property : properties) {
            groupBy.add(property.getQuery());
        }
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Class<T> getTable() {
        return base.getTable();
    }

    /**
     * The SQL keeps '?' placeholders and the values go into args, whereas DBFlow's Where.getQuery
     * writes the values into the SQL text.
     */
    private String getQuery(List<Object> args) {
        StringBuilder query = new StringBuilder();
        base.appendTo(query, args);
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditions(query, args, " AND ");
        }
        if (!groupBy.isEmpty()) {
            query.append(" GROUP BY ").append(join(groupBy));
        }
        if (!orderBy.isEmpty()) {
            query.append(" ORDER BY ").append(join(orderBy));
        }
        return query.toString();
    }

    private static String join(List<String> parts) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                joined.append(", ");
            }
            joined.append(parts.get(i));
        }
        return joined.toString();
    }

    private DatabaseDefinition getDatabase() {
        return FlowManager.getDatabaseForTable(base.getTable());
    }

    public List<T> queryList() {
        return queryList(getDatabase().getWritableDatabase());
    }

    /**
     * Every row loaded as a model of this statement's table; the list is an ArrayList.
     */
    public List<T> queryList(DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        String query = getQuery(args);
        return load(database, query, args, false);
    }

    public T querySingle() {
        List<Object> args = new ArrayList<>();
        String query = getQuery(args) + " LIMIT 1";
        List<T> rows = load(getDatabase().getWritableDatabase(), query, args, true);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<T> load(DatabaseWrapper database, String query, List<Object> args, boolean single) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(base.getTable());
        List<T> rows = new ArrayList<>();
        FlowCursor cursor = database.rawQuery(query, args);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                rows.add(model);
                if (single) {
                    break;
                }
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * For a SELECT COUNT(*) statement: true when the count is above zero.
     */
    public boolean hasData(DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        String query = getQuery(args);
        DatabaseStatement statement = database.compileStatement(query);
        try {
            statement.bindArgs(args);
            return statement.simpleQueryForLong() > 0;
        } finally {
            statement.close();
        }
    }

    /**
     * Runs a DELETE or UPDATE statement and tells the database's model notifier that the table
     * changed.
     */
    public void execute() {
        DatabaseDefinition database = getDatabase();
        List<Object> args = new ArrayList<>();
        String query = getQuery(args);
        DatabaseStatement statement = database.getWritableDatabase().compileStatement(query);
        try {
            statement.bindArgs(args);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
        if (base.getAction() != null) {
            database.getModelNotifier().notifyTableChanged(base.getTable(), base.getAction());
        }
    }

    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this);
    }
}
