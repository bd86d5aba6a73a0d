// Stand-in for DBFlow 4's From: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * "SELECT ... FROM table [AS alias] [INNER JOIN ...]" or "DELETE FROM table". Rows are read as the
 * model of this table.
 */
public class From<T> implements WhereBase<T> {

    private final String head;
    private final BaseModel.Action action;
    private final Class<T> table;
    private String alias;
    private final List<Join<?, T>> joins = new ArrayList<>();

    From(String head, BaseModel.Action action, Class<T> table) {
        this.head = head;
        this.action = action;
        this.table = table;
    }

    public From<T> as(String alias) {
        this.alias = alias;
        return this;
    }

    public <J> Join<J, T> innerJoin(Class<J> joinTable) {
        Join<J, T> join = new Join<>(this, joinTable);
        joins.add(join);
        return join;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    public Where<T> groupBy(IProperty... properties) {
        return where().groupBy(properties);
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public T querySingle() {
        return where().querySingle();
    }

    public void execute() {
        where().execute();
    }

    @Override
    public Class<T> getTable() {
        return table;
    }

    @Override
    public BaseModel.Action getAction() {
        return action;
    }

    @Override
    public void appendTo(StringBuilder query, List<Object> args) {
        query.append(head).append(" FROM ").append(FlowManager.getTableName(table));
        if (alias != null) {
            query.append(" AS ").append(QueryBuilder.quoteIfNeeded(alias));
        }
        for (Join<?, T> join : joins) {
            join.appendTo(query, args);
        }
    }
}
