/*
 * Maps Masir objects to and from the `Masir` SQLite table through DBFlow's ModelAdapter. The four
 * Property fields name the columns. The SQL strings, bind methods and cursor reads all use one
 * fixed order: ID, shomareMasir, visRdf, Date. Writes bind model fields into prepared statements,
 * and reads copy columns back into a model. ID alone identifies a row for update, delete and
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

public final class Masir_Table extends ModelAdapter<Masir> {

    public static final Property<Integer> ID = new Property<Integer>(Masir.class, "ID");

    public static final Property<Integer> shomareMasir = new Property<Integer>(Masir.class, "shomareMasir");

    public static final Property<Integer> visRdf = new Property<Integer>(Masir.class, "visRdf");

    public static final Property<String> Date = new Property<String>(Masir.class, "Date");

    /**
     * Must keep the same order as the placeholders in getCompiledStatementQuery and the bind
     * methods, or values land in the wrong columns.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, shomareMasir, visRdf, Date};

    public Masir_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Masir> getModelClass() {
        return Masir.class;
    }

    @Override
    public final String getTableName() {
        return "`" + "Masir" + "`";
    }

    @Override
    public final Masir newInstance() {
        return new Masir();
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded adds backticks when they are missing, so "visRdf" and "`visRdf`" both
        // match; the match is case-sensitive, so "visrdf" throws.
        String columnName = QueryBuilder.quoteIfNeeded(name);
        switch (columnName) {
            case "`ID`": {
                return ID;
            }
            case "`shomareMasir`": {
                return shomareMasir;
            }
            case "`visRdf`": {
                return visRdf;
            }
            case "`Date`": {
                return Date;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Masir model) {

        values.put("`ID`", model.ID);

        values.put("`shomareMasir`", model.shomareMasir);

        values.put("`visRdf`", model.visRdf);

        values.put("`Date`", model.Date);

    }

    /**
     * Placeholder index is column position plus start. With start 0, ID binds to 1 and Date to 4,
     * matching the four ? of the insert query.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Masir model, int start) {

        statement.bindLong(1 + start, model.ID);

        statement.bindLong(2 + start, model.shomareMasir);

        statement.bindLong(3 + start, model.visRdf);

        // A null Date is stored as SQL NULL.
        statement.bindStringOrNull(4 + start, model.Date);

    }

    /**
     * Binds SET values 1 to 4, then ID again at 5 for the WHERE clause. Both binds read the same
     * field, so the row keeps its key.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Masir model) {

        statement.bindLong(1, model.ID);

        statement.bindLong(2, model.shomareMasir);

        statement.bindLong(3, model.visRdf);

        statement.bindStringOrNull(4, model.Date);

        statement.bindLong(5, model.ID);

    }

    /**
     * Binds only ID, the single placeholder of getDeleteStatementQuery.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Masir model) {

        statement.bindLong(1, model.ID);

    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Masir`(`ID`,`shomareMasir`,`visRdf`,`Date`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Masir` SET `ID`=?,`shomareMasir`=?,`visRdf`=?,`Date`=? WHERE `ID`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Masir` WHERE `ID`=?";
    }

    /**
     * IF NOT EXISTS lets this run when the table is already present; ID is the primary key, so two
     * rows cannot share one.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Masir`(`ID` INTEGER, `shomareMasir` INTEGER, `visRdf` INTEGER, `Date` TEXT, PRIMARY KEY(`ID`))";
    }

    /**
     * Columns are read by name; a NULL or absent column gives the getter's default, so a NULL Date
     * arrives as the string getter's default.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, Masir model) {
        model.ID = cursor.getIntOrDefault("ID");
        model.shomareMasir = cursor.getIntOrDefault("shomareMasir");
        model.visRdf = cursor.getIntOrDefault("visRdf");
        model.Date = cursor.getStringOrDefault("Date");
    }

    /**
     * Reports whether a row with the model's ID is present, via a count query filtered by
     * getPrimaryConditionClause.
     */
    @Override
    public final boolean exists(Masir model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf()
        .from(Masir.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Single condition `ID` = model.ID; delete and update key on the same column.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(Masir model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(model.ID));
        return clause;
    }
}
