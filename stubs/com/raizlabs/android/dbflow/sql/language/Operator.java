// Stand-in for DBFlow 4's Operator: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * One condition such as `Shka`=? together with its bound values.
 */
public class Operator implements SQLOperator {

    private final String sql;
    private final List<Object> args;

    public Operator(String sql, List<Object> args) {
        this.sql = sql;
        this.args = args;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(sql);
        args.addAll(this.args);
    }
}
