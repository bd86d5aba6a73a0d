// Stand-in for DBFlow 4's BigDecimalConverter: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.converter;

import java.math.BigDecimal;

/**
 * Stores a BigDecimal as its exact decimal text; null stays null both ways.
 */
public class BigDecimalConverter extends TypeConverter<String, BigDecimal> {

    @Override
    public String getDBValue(BigDecimal model) {
        return model == null ? null : model.toString();
    }

    @Override
    public BigDecimal getModelValue(String data) {
        return data == null ? null : new BigDecimal(data);
    }
}
