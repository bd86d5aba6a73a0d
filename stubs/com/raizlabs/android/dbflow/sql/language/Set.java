// Stand-in for DBFlow 4's Set: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * "UPDATE table SET a=?, b=?": each value is a property's eq/is operator.
 */
public class Set<T> implements WhereBase<T> {

    private final Class<T> table;
    private final OperatorGroup values = OperatorGroup.clause();

    Set(Class<T> table, SQLOperator... values) {
        this.table = table;
        for (SQLOperator value : values) {
            this.values.and(value);
        }
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    @Override
    public Class<T> getTable() {
        return table;
    }

    @Override
    public BaseModel.Action getAction() {
        return BaseModel.Action.UPDATE;
    }

    @Override
    public void appendTo(StringBuilder query, List<Object> args) {
        query.append("UPDATE ").append(FlowManager.getTableName(table)).append(" SET ");
        values.appendConditions(query, args, ", ");
    }
}
