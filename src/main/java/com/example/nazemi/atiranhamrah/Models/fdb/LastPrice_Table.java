/*
 * Maps LastPrice objects to and from the `LastPrice` SQLite table through DBFlow's ModelAdapter.
 * The static Property fields name the six columns for typed queries. The SQL strings and bind
 * methods must all list those columns in one fixed order: lpId, Shka, Shmo, Date, Price,
 * DiscountPer. Writes bind model fields into prepared INSERT, UPDATE or DELETE statements, and
 * reads copy cursor columns back into a model. lpId alone identifies a row for update, delete and
 * existence checks.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class LastPrice_Table extends ModelAdapter<LastPrice> {

    public static final Property<Integer> lpId = new Property<Integer>(LastPrice.class, "lpId");

    public static final Property<Integer> Shka = new Property<Integer>(LastPrice.class, "Shka");

    public static final Property<Float> Shmo = new Property<Float>(LastPrice.class, "Shmo");

    public static final Property<String> Date = new Property<String>(LastPrice.class, "Date");

    public static final Property<Float> Price = new Property<Float>(LastPrice.class, "Price");

    public static final Property<Float> DiscountPer = new Property<Float>(LastPrice.class, "DiscountPer");

    /**
     * Same order as the placeholders in getCompiledStatementQuery and the bind methods; reordering
     * this array or any one of those without the others pairs values with the wrong columns.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{lpId,Shka,Shmo,Date,Price,DiscountPer};

    public LastPrice_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<LastPrice> getModelClass() {
        return LastPrice.class;
    }

    @Override
    public final String getTableName() {
        return "`" + "LastPrice" + "`";
    }

    @Override
    public final LastPrice newInstance() {
        return new LastPrice();
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded brings the name to backtick form, so both "Price" and "`Price`" reach the
        // same case; matching is case-sensitive, so "price" falls to the default and throws.
        String columnName = QueryBuilder.quoteIfNeeded(name);
        switch (columnName) {
            case "`lpId`": {
                return lpId;
            }
            case "`Shka`": {
                return Shka;
            }
            case "`Shmo`": {
                return Shmo;
            }
            case "`Date`": {
                return Date;
            }
            case "`Price`": {
                return Price;
            }
            case "`DiscountPer`": {
                return DiscountPer;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * ContentValues path: keys carry the same backticks as the SQL strings, and all six columns
     * are written, including the key lpId.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, LastPrice model) {

        values.put("`lpId`", model.lpId);

        values.put("`Shka`", model.Shka);

        values.put("`Shmo`", model.Shmo);

        values.put("`Date`", model.Date);

        values.put("`Price`", model.Price);

        values.put("`DiscountPer`", model.DiscountPer);

    }

    /**
     * Each placeholder index is the column position plus start. With start 0, lpId binds to 1 and
     * DiscountPer to 6, matching the six ? in getCompiledStatementQuery; a larger start shifts all
     * six together.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, LastPrice model, int start) {

        statement.bindLong(1 + start, model.lpId);

        statement.bindLong(2 + start, model.Shka);

        statement.bindDouble(3 + start, model.Shmo);

        // bindStringOrNull stores SQL NULL when Date is null, where a plain string bind would not
        // accept it.
        statement.bindStringOrNull(4 + start, model.Date);

        statement.bindDouble(5 + start, model.Price);

        statement.bindDouble(6 + start, model.DiscountPer);

    }

    /**
     * Binds the SET values 1 to 6 in column order, then lpId again at 7 for the WHERE clause. Both
     * come from the same field, so an update rewrites the row in place and never moves it to a new
     * key.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, LastPrice model) {

        statement.bindLong(1, model.lpId);

        statement.bindLong(2, model.Shka);

        statement.bindDouble(3, model.Shmo);

        statement.bindStringOrNull(4, model.Date);

        statement.bindDouble(5, model.Price);

        statement.bindDouble(6, model.DiscountPer);

        // The update query has seven placeholders; without this bind the WHERE parameter would
        // stay unbound.
        statement.bindLong(7, model.lpId);

    }

    /**
     * Only the key is bound, matching the single placeholder in getDeleteStatementQuery.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, LastPrice model) {

        statement.bindLong(1, model.lpId);

    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `LastPrice`(`lpId`,`Shka`,`Shmo`,`Date`,`Price`,`DiscountPer`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `LastPrice` SET `lpId`=?,`Shka`=?,`Shmo`=?,`Date`=?,`Price`=?,`DiscountPer`=? WHERE `lpId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `LastPrice` WHERE `lpId`=?";
    }

    /**
     * IF NOT EXISTS lets this run against a database that already has the table without failing.
     * lpId is the primary key, so a plain insert of a second row with the same lpId conflicts with
     * the first.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `LastPrice`(`lpId` INTEGER, `Shka` INTEGER, `Shmo` REAL, `Date` TEXT, `Price` REAL, `DiscountPer` REAL, PRIMARY KEY(`lpId`))";
    }

    /**
     * Reads by column name rather than index, so the column order of the query does not matter; a
     * NULL or absent column yields the getter's default instead of an error.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, LastPrice model) {
        model.lpId = cursor.getIntOrDefault("lpId");
        model.Shka = cursor.getIntOrDefault("Shka");
        model.Shmo = cursor.getFloatOrDefault("Shmo");
        model.Date = cursor.getStringOrDefault("Date");
        model.Price = cursor.getFloatOrDefault("Price");
        model.DiscountPer = cursor.getFloatOrDefault("DiscountPer");
    }

    /**
     * Asks the database whether a row with the model's lpId is present, using a count query
     * filtered by getPrimaryConditionClause.
     */
    @Override
    public final boolean exists(LastPrice model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf()
        .from(LastPrice.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Builds the single condition `lpId` = model.lpId; the update and delete queries key on the
     * same column.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(LastPrice model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(lpId.eq(model.lpId));
        return clause;
    }
}
