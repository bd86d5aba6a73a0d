// Stand-in for DBFlow 4's Join: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.List;

/**
 * " INNER JOIN table [AS alias] ON conditions" of a From.
 */
public class Join<J, T> {

    private final From<T> from;
    private final Class<J> table;
    private String alias;
    private final OperatorGroup on = OperatorGroup.clause();

    Join(From<T> from, Class<J> table) {
        this.from = from;
        this.table = table;
    }

    public Join<J, T> as(String alias) {
        this.alias = alias;
        return this;
    }

    public From<T> on(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            on.and(condition);
        }
        return from;
    }

    void appendTo(StringBuilder query, List<Object> args) {
        query.append(" INNER JOIN ").append(FlowManager.getTableName(table));
        if (alias != null) {
            query.append(" AS ").append(QueryBuilder.quoteIfNeeded(alias));
        }
        if (!on.isEmpty()) {
            query.append(" ON ");
            on.appendConditions(query, args, " AND ");
        }
    }
}
