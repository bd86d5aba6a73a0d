/*
 * Maps Customer to the SQLite table `Customer` for DBFlow: it names each column as a typed
 * Property, holds the insert, update, delete and create SQL, binds a model's fields to those
 * statements and fills a model back from a cursor. Column order is fixed by ALL_COLUMN_PROPERTIES
 * and the SQL strings, and every bind method must follow that same order. Shmo is the primary key
 * and drives the update WHERE clause, the delete statement, getPrimaryConditionClause and exists.
 * Booleans are written as 1 or 0 and read back as false when the column is missing or NULL.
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

/**
 * Built with a DatabaseDefinition; every method is final and the class holds no per-model state,
 * so one instance serves all Customer rows.
 */
public final class Customer_Table extends ModelAdapter<Customer> {


    /**
     * Each Property pairs Customer.class with a column name for building queries such as
     * Customer_Table.Shmo.eq(5); posSet has no Property, so it can be neither queried nor stored.
     */
    public static final Property<Integer> Shmo =
            new Property<>(Customer.class, "Shmo");

    public static final Property<String> Moname =
            new Property<>(Customer.class, "Moname");

    public static final Property<Integer> VisRdf =
            new Property<>(Customer.class, "VisRdf");

    public static final Property<String> Address =
            new Property<>(Customer.class, "Address");

    public static final Property<String> Tel1 =
            new Property<>(Customer.class, "Tel1");

    public static final Property<String> Tel2 =
            new Property<>(Customer.class, "Tel2");

    public static final Property<String> Cell =
            new Property<>(Customer.class, "Cell");

    public static final Property<Double> Longitude =
            new Property<>(Customer.class, "Longitude");

    public static final Property<Double> Latitude =
            new Property<>(Customer.class, "Latitude");

    public static final Property<Boolean> Special =
            new Property<>(Customer.class, "Special");

    public static final Property<Boolean> Blacklist =
            new Property<>(Customer.class, "Blacklist");

    public static final Property<Integer> GroupRdf =
            new Property<>(Customer.class, "GroupRdf");

    public static final Property<Integer> Masir =
            new Property<>(Customer.class, "Masir");

    public static final Property<Double> Man =
            new Property<>(Customer.class, "Man");

    public static final Property<Double> Credit =
            new Property<>(Customer.class, "Credit");

    public static final Property<Boolean> Active =
            new Property<>(Customer.class, "Active");

    public static final Property<String> lastUpdate =
            new Property<>(Customer.class, "lastUpdate");

    public static final Property<String> LastFactorDate =
            new Property<>(Customer.class, "LastFactorDate");

    public static final Property<String> LastVisitDate =
            new Property<>(Customer.class, "LastVisitDate");

    /**
     * Order here matches the column lists in the SQL strings and the bind positions 1 to 19;
     * adding a column means updating all of them together.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Shmo, Moname, VisRdf, Address, Tel1, Tel2, Cell, Longitude, Latitude, Special, Blacklist, GroupRdf, Masir, Man, Credit, Active, lastUpdate, LastFactorDate, LastVisitDate};

    @Override
    public final Class<Customer> getModelClass() {
        return Customer.class;
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted so the name matches the quoted identifiers used in every SQL string.
        return "`Customer`";
    }

    @Override
    public final Customer newInstance() {
        // Used by DBFlow when loading rows; the no-arg Customer constructor leaves every field at
        // its default until loadFromCursor fills it.
        return new Customer();
    }

    public Customer_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Property getProperty(String columnName) {
        // Quoting first lets callers pass either Shmo or `Shmo`; the result is matched
        // case-sensitively against the 19 cases below.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch(columnName) {
            case "`Shmo`": {
                return Shmo;
            }
            case "`Moname`": {
                return Moname;
            }
            case "`VisRdf`": {
                return VisRdf;
            }
            case "`Address`": {
                return Address;
            }
            case "`Tel1`": {
                return Tel1;
            }
            case "`Tel2`": {
                return Tel2;
            }
            case "`Cell`": {
                return Cell;
            }
            case "`Longitude`": {
                return Longitude;
            }
            case "`Latitude`": {
                return Latitude;
            }
            case "`Special`": {
                return Special;
            }
            case "`Blacklist`": {
                return Blacklist;
            }
            case "`GroupRdf`": {
                return GroupRdf;
            }
            case "`Masir`": {
                return Masir;
            }
            case "`Man`": {
                return Man;
            }
            case "`Credit`": {
                return Credit;
            }
            case "`Active`": {
                return Active;
            }
            case "`lastUpdate`": {
                return lastUpdate;
            }
            case "`LastFactorDate`": {
                return LastFactorDate;
            }
            case "`LastVisitDate`": {
                return LastVisitDate;
            }
            default: {
                // Any name outside the 19 columns, including posSet, ends here as an exception.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Customer model) {
        // Keys are quoted column names; a null String field is put as null and so becomes SQL
        // NULL.
        values.put("`Shmo`", model.Shmo);
        values.put("`Moname`", model.Moname);
        values.put("`VisRdf`", model.VisRdf);
        values.put("`Address`", model.Address);
        values.put("`Tel1`", model.Tel1);
        values.put("`Tel2`", model.Tel2);
        values.put("`Cell`", model.Cell);
        values.put("`Longitude`", model.Longitude);
        values.put("`Latitude`", model.Latitude);
        // Booleans are stored as 1 or 0 because the creation query declares these columns INTEGER.
        values.put("`Special`", model.Special ? 1 : 0);
        values.put("`Blacklist`", model.Blacklist ? 1 : 0);
        values.put("`GroupRdf`", model.GroupRdf);
        values.put("`Masir`", model.Masir);
        values.put("`Man`", model.Man);
        values.put("`Credit`", model.Credit);
        values.put("`Active`", model.Active ? 1 : 0);
        values.put("`lastUpdate`", model.lastUpdate);
        values.put("`LastFactorDate`", model.LastFactorDate);
        values.put("`LastVisitDate`", model.LastVisitDate);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Customer model, int start) {
        // start shifts every index so these values can follow other parameters; with start 0, Shmo
        // binds at 1 and LastVisitDate at 19, matching the 19 placeholders of
        // getCompiledStatementQuery.
        statement.bindLong(1 + start, model.Shmo);
        // bindStringOrNull binds SQL NULL for a null field rather than the text null.
        statement.bindStringOrNull(2 + start, model.Moname);
        statement.bindLong(3 + start, model.VisRdf);
        statement.bindStringOrNull(4 + start, model.Address);
        statement.bindStringOrNull(5 + start, model.Tel1);
        statement.bindStringOrNull(6 + start, model.Tel2);
        statement.bindStringOrNull(7 + start, model.Cell);
        statement.bindDouble(8 + start, model.Longitude);
        statement.bindDouble(9 + start, model.Latitude);
        statement.bindLong(10 + start, model.Special ? 1L : 0L);
        statement.bindLong(11 + start, model.Blacklist ? 1L : 0L);
        statement.bindLong(12 + start, model.GroupRdf);
        statement.bindLong(13 + start, model.Masir);
        statement.bindDouble(14 + start, model.Man);
        statement.bindDouble(15 + start, model.Credit);
        statement.bindLong(16 + start, model.Active ? 1L : 0L);
        statement.bindStringOrNull(17 + start, model.lastUpdate);
        statement.bindStringOrNull(18 + start, model.LastFactorDate);
        statement.bindStringOrNull(19 + start, model.LastVisitDate);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Customer model) {
        // Positions 1 to 19 fill the SET list of getUpdateStatementQuery in the same order as the
        // insert binding.
        statement.bindLong(1, model.Shmo);
        statement.bindStringOrNull(2, model.Moname);
        statement.bindLong(3, model.VisRdf);
        statement.bindStringOrNull(4, model.Address);
        statement.bindStringOrNull(5, model.Tel1);
        statement.bindStringOrNull(6, model.Tel2);
        statement.bindStringOrNull(7, model.Cell);
        statement.bindDouble(8, model.Longitude);
        statement.bindDouble(9, model.Latitude);
        statement.bindLong(10, model.Special ? 1L : 0L);
        statement.bindLong(11, model.Blacklist ? 1L : 0L);
        statement.bindLong(12, model.GroupRdf);
        statement.bindLong(13, model.Masir);
        statement.bindDouble(14, model.Man);
        statement.bindDouble(15, model.Credit);
        statement.bindLong(16, model.Active ? 1L : 0L);
        statement.bindStringOrNull(17, model.lastUpdate);
        statement.bindStringOrNull(18, model.LastFactorDate);
        statement.bindStringOrNull(19, model.LastVisitDate);
        // Position 20 fills WHERE `Shmo`=? with the same Shmo as position 1, so an update rewrites
        // the row with that key and never moves it to another key.
        statement.bindLong(20, model.Shmo);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Customer model) {
        // Rows are deleted by Shmo alone, so the other fields of the model don't matter here.
        statement.bindLong(1, model.Shmo);
    }

    @Override
    public final String getCompiledStatementQuery() {
        // A plain INSERT with no conflict clause, so inserting a Shmo that already exists fails on
        // the primary key.
        return "INSERT INTO `Customer`(`Shmo`,`Moname`,`VisRdf`,`Address`,`Tel1`,`Tel2`,`Cell`,`Longitude`,`Latitude`,`Special`,`Blacklist`,`GroupRdf`,`Masir`,`Man`,`Credit`,`Active`,`lastUpdate`,`LastFactorDate`,`LastVisitDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Customer` SET `Shmo`=?,`Moname`=?,`VisRdf`=?,`Address`=?,`Tel1`=?,`Tel2`=?,`Cell`=?,`Longitude`=?,`Latitude`=?,`Special`=?,`Blacklist`=?,`GroupRdf`=?,`Masir`=?,`Man`=?,`Credit`=?,`Active`=?,`lastUpdate`=?,`LastFactorDate`=?,`LastVisitDate`=? WHERE `Shmo`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Customer` WHERE `Shmo`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, so changing the columns here doesn't
        // alter a table already on the device.
        return "CREATE TABLE IF NOT EXISTS `Customer`(`Shmo` INTEGER, `Moname` TEXT, `VisRdf` INTEGER, `Address` TEXT, `Tel1` TEXT, `Tel2` TEXT, `Cell` TEXT, `Longitude` REAL, `Latitude` REAL, `Special` INTEGER, `Blacklist` INTEGER, `GroupRdf` INTEGER, `Masir` INTEGER, `Man` REAL, `Credit` REAL, `Active` INTEGER, `lastUpdate` TEXT, `LastFactorDate` TEXT, `LastVisitDate` TEXT, PRIMARY KEY(`Shmo`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Customer model) {
        // The OrDefault readers give 0, 0.0 or null when a column is absent or NULL, so a partial
        // projection still loads without throwing.
        model.Shmo = cursor.getIntOrDefault("Shmo");
        model.Moname = cursor.getStringOrDefault("Moname");
        model.VisRdf = cursor.getIntOrDefault("VisRdf");
        model.Address = cursor.getStringOrDefault("Address");
        model.Tel1 = cursor.getStringOrDefault("Tel1");
        model.Tel2 = cursor.getStringOrDefault("Tel2");
        model.Cell = cursor.getStringOrDefault("Cell");
        model.Longitude = cursor.getDoubleOrDefault("Longitude");
        model.Latitude = cursor.getDoubleOrDefault("Latitude");
        // Booleans are read by index with explicit checks: a missing column (-1) and a NULL value
        // both give false.
        int index_Special = cursor.getColumnIndex("Special");
        if (index_Special != -1 && !cursor.isNull(index_Special)) {
            model.Special = cursor.getBoolean(index_Special);
        } else {
            model.Special = false;
        }
        int index_Blacklist = cursor.getColumnIndex("Blacklist");
        if (index_Blacklist != -1 && !cursor.isNull(index_Blacklist)) {
            model.Blacklist = cursor.getBoolean(index_Blacklist);
        } else {
            model.Blacklist = false;
        }
        model.GroupRdf = cursor.getIntOrDefault("GroupRdf");
        model.Masir = cursor.getIntOrDefault("Masir");
        model.Man = cursor.getDoubleOrDefault("Man");
        model.Credit = cursor.getDoubleOrDefault("Credit");
        int index_Active = cursor.getColumnIndex("Active");
        if (index_Active != -1 && !cursor.isNull(index_Active)) {
            model.Active = cursor.getBoolean(index_Active);
        } else {
            model.Active = false;
        }
        model.lastUpdate = cursor.getStringOrDefault("lastUpdate");
        model.LastFactorDate = cursor.getStringOrDefault("LastFactorDate");
        model.LastVisitDate = cursor.getStringOrDefault("LastVisitDate");
    }

    @Override
    public final boolean exists(Customer model, DatabaseWrapper wrapper) {
        // Runs a count query restricted to this model's Shmo, so a Customer exists when a row with
        // that key is stored, whatever its other fields hold.
        return SQLite.selectCountOf().from(Customer.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Customer model) {
        // Only Shmo goes into the clause, matching the single-column primary key.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(Shmo.eq(model.Shmo));
        return clause;
    }
}
