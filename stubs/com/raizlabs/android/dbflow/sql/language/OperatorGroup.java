// Stand-in for DBFlow 4's OperatorGroup: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined with AND. Used inside another clause it is wrapped in parentheses.
 */
public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    boolean isEmpty() {
        return conditions.isEmpty();
    }

    void appendConditions(StringBuilder query, List<Object> args, String separator) {
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                query.append(separator);
            }
            conditions.get(i).appendConditionToQuery(query, args);
        }
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append('(');
        appendConditions(query, args, " AND ");
        query.append(')');
    }
}
