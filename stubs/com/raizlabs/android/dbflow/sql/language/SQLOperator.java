// Stand-in for DBFlow 4's SQLOperator: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A piece of a WHERE, ON or SET clause. It writes its SQL with '?' placeholders and adds the
 * matching values, in order, to args.
 */
public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
