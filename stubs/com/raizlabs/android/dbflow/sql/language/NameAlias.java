// Stand-in for DBFlow 4's NameAlias: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

/**
 * A table alias (as given to From.as / Join.as) that a property can be qualified with.
 */
public class NameAlias {

    private final String name;

    private NameAlias(String name) {
        this.name = name;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    /**
     * The quoted alias, e.g. `K`.
     */
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }

    public static class Builder {

        private final String name;

        public Builder(String name) {
            this.name = name;
        }

        public NameAlias build() {
            return new NameAlias(name);
        }
    }
}
