/*
 * DBFlow model adapter that maps the ten persisted SetInfo fields to the `SetInfo` table, keyed by
 * id. It supplies the SQL text for create, insert, update and delete. It binds model values to
 * statements in column order, fills a model from a cursor, and builds the id clause that exists
 * relies on. The bind positions, ALL_COLUMN_PROPERTIES and the column lists in the query strings
 * all use the same order. Adding a column means changing each of them together.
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
 * The public flag and limit fields of SetInfo have no entry here, so table saves and loads never
 * carry them.
 */
public final class SetInfo_Table extends ModelAdapter<SetInfo> {

    /**
     * Primary Key
     */
    public static final Property<Integer> id = new Property<>(SetInfo.class, "id");

    /**
     * Each Property pairs the model class with a column name for use in DBFlow query conditions.
     */
    public static final Property<String> _serverAdd = new Property<>(SetInfo.class, "_serverAdd");

    public static final Property<String> _actCode = new Property<>(SetInfo.class, "_actCode");

    public static final Property<String> _DevSerial = new Property<>(SetInfo.class, "_DevSerial");

    public static final Property<String> _ownerNum = new Property<>(SetInfo.class, "_ownerNum");

    public static final Property<String> _InventoryNum = new Property<>(SetInfo.class, "_InventoryNum");

    public static final Property<String> _AtiranNum = new Property<>(SetInfo.class, "_AtiranNum");

    public static final Property<Integer> defaultPriceGrp = new Property<>(SetInfo.class, "defaultPriceGrp");

    public static final Property<String> _ActiveLine = new Property<>(SetInfo.class, "_ActiveLine");
    public static final Property<String> _carrierNum = new Property<>(SetInfo.class, "_carrierNum");


    /**
     * Same order as the INSERT column list, with id at position 1.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, _serverAdd, _actCode, _DevSerial, _ownerNum,
            _InventoryNum, _AtiranNum, defaultPriceGrp, _ActiveLine, _carrierNum};


    /**
     * DBFlow passes in the definition of the database that owns this table.
     */
    public SetInfo_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<SetInfo> getModelClass() {
        return SetInfo.class;
    }

    @Override
    public final String getTableName() {
        return "`SetInfo`";
    }

    @Override
    public final SetInfo newInstance() {
        return new SetInfo();
    }

    @Override
    public final Property getProperty(String name) {
        // Both "id" and "`id`" end up matching the backtick-quoted cases. Any other name throws
        // IllegalArgumentException.
        final String quoted = QueryBuilder.quoteIfNeeded(name);
        switch (quoted) {
            case "`id`":
                return id;
            case "`_serverAdd`":
                return _serverAdd;
            case "`_actCode`":
                return _actCode;
            case "`_DevSerial`":
                return _DevSerial;
            case "`_ownerNum`":
                return _ownerNum;
            case "`_InventoryNum`":
                return _InventoryNum;
            case "`_AtiranNum`":
                return _AtiranNum;
            case "`defaultPriceGrp`":
                return defaultPriceGrp;
            case "`_ActiveLine`":
                return _ActiveLine;
            case "`_carrierNum`":
                return _carrierNum;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * ContentValues are keyed by the backtick-quoted column names, and a null string field is
     * stored as null.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, SetInfo model) {
        values.put("`id`", model.id);
        values.put("`_serverAdd`", model._serverAdd);
        values.put("`_actCode`", model._actCode);
        values.put("`_DevSerial`", model._DevSerial);
        values.put("`_ownerNum`", model._ownerNum);
        values.put("`_InventoryNum`", model._InventoryNum);
        values.put("`_AtiranNum`", model._AtiranNum);
        values.put("`defaultPriceGrp`", model.defaultPriceGrp);
        values.put("`_ActiveLine`", model._ActiveLine);
        values.put("`_carrierNum`", model._carrierNum);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, SetInfo model, int start) {
        // start shifts every position so these ten values can follow earlier placeholders. With
        // start 0, id binds to 1 and _carrierNum to 10.
        sqLiteStatement.bindLong(1 + start, model.id);
        // bindStringOrNull binds SQL NULL when the field is null.
        sqLiteStatement.bindStringOrNull(2 + start, model._serverAdd);
        sqLiteStatement.bindStringOrNull(3 + start, model._actCode);
        sqLiteStatement.bindStringOrNull(4 + start, model._DevSerial);
        sqLiteStatement.bindStringOrNull(5 + start, model._ownerNum);
        sqLiteStatement.bindStringOrNull(6 + start, model._InventoryNum);
        sqLiteStatement.bindStringOrNull(7 + start, model._AtiranNum);
        sqLiteStatement.bindLong(8 + start, model.defaultPriceGrp);
        sqLiteStatement.bindStringOrNull(9 + start, model._ActiveLine);
        sqLiteStatement.bindStringOrNull(10 + start, model._carrierNum);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, SetInfo model) {
        sqLiteStatement.bindLong(1, model.id);
        sqLiteStatement.bindStringOrNull(2, model._serverAdd);
        sqLiteStatement.bindStringOrNull(3, model._actCode);
        sqLiteStatement.bindStringOrNull(4, model._DevSerial);
        sqLiteStatement.bindStringOrNull(5, model._ownerNum);
        sqLiteStatement.bindStringOrNull(6, model._InventoryNum);
        sqLiteStatement.bindStringOrNull(7, model._AtiranNum);
        sqLiteStatement.bindLong(8, model.defaultPriceGrp);
        sqLiteStatement.bindStringOrNull(9, model._ActiveLine);
        sqLiteStatement.bindStringOrNull(10, model._carrierNum);
        // Position 11 is the WHERE id placeholder. It uses the same id as position 1, so the
        // matched row keeps its key.
        sqLiteStatement.bindLong(11, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, SetInfo model) {
        // The only placeholder in the DELETE query is id.
        sqLiteStatement.bindLong(1, model.id);
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Ten placeholders, one per column, in the order the bind methods use.
        return "INSERT INTO `SetInfo`(`id`,`_serverAdd`,`_actCode`,`_DevSerial`,`_ownerNum`,`_InventoryNum`,`_AtiranNum`,`defaultPriceGrp`,`_ActiveLine`,`_carrierNum`)" +
                " VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `SetInfo` SET `id`=?,`_serverAdd`=?,`_actCode`=?,`_DevSerial`=?,`_ownerNum`=?,`_InventoryNum`=?,`_AtiranNum`=?,`defaultPriceGrp`=?,`_ActiveLine`=?,`_carrierNum`=?" +
                " WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SetInfo` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // Only the ten persisted fields become columns, with id as the primary key.
        return "CREATE TABLE IF NOT EXISTS `SetInfo`(`id` INTEGER, `_serverAdd` TEXT, `_actCode` TEXT, `_DevSerial` TEXT, `_ownerNum` TEXT, `_InventoryNum` TEXT, `_AtiranNum` TEXT, `defaultPriceGrp` INTEGER, `_ActiveLine` TEXT, `_carrierNum` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SetInfo model) {
        // The OrDefault getters return a default (0 or null) instead of failing when a column is
        // null.
        model.id = cursor.getIntOrDefault("id");
        model._serverAdd = cursor.getStringOrDefault("_serverAdd");
        model._actCode = cursor.getStringOrDefault("_actCode");
        model._DevSerial = cursor.getStringOrDefault("_DevSerial");
        model._ownerNum = cursor.getStringOrDefault("_ownerNum");
        model._InventoryNum = cursor.getStringOrDefault("_InventoryNum");
        model._AtiranNum = cursor.getStringOrDefault("_AtiranNum");
        model.defaultPriceGrp = cursor.getIntOrDefault("defaultPriceGrp");
        model._ActiveLine = cursor.getStringOrDefault("_ActiveLine");
        model._carrierNum = cursor.getStringOrDefault("_carrierNum");
    }

    @Override
    public final boolean exists(SetInfo model, DatabaseWrapper wrapper) {
        // Counts rows whose id equals model.id, using the clause built below.
        return SQLite.selectCountOf().from(SetInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(SetInfo model) {
        // The key is the single id column, so the clause holds one equality.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }
}
