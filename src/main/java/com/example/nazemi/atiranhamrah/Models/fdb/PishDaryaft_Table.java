/*
 * Maps PishDaryaft objects to and from the SQLite table PishDaryaft through DBFlow's ModelAdapter
 * contract, with GhnoPishDaryaft as an AUTOINCREMENT integer key. The static Property fields name
 * each column for queries, and getProperty resolves a column name to one of them. The bind methods
 * fill the positional parameters of the SQL strings returned by the get...Query methods, so each
 * bind method must follow its query's column order. Inserts leave the key out so SQLite assigns
 * it, updateAutoIncrement then copies the new id back into the model, and loadFromCursor reads a
 * row back into the public fields.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Reads and writes the model's public fields directly, so any field renamed or added in
 * PishDaryaft must also change here: in the Property list, in every bind method, in every SQL
 * string and in loadFromCursor.
 */
public final class PishDaryaft_Table extends ModelAdapter<PishDaryaft> {

  /**
   * Primary Key
   */
  public static final Property<Integer> GhnoPishDaryaft = new Property<Integer>(PishDaryaft.class, "GhnoPishDaryaft");

  public static final Property<Double> Naghd = new Property<Double>(PishDaryaft.class, "Naghd");

  public static final Property<Double> Extra = new Property<Double>(PishDaryaft.class, "Extra");

  public static final Property<String> Date = new Property<String>(PishDaryaft.class, "Date");

  public static final Property<String> Comment = new Property<String>(PishDaryaft.class, "Comment");

  public static final Property<Integer> Shmo = new Property<Integer>(PishDaryaft.class, "Shmo");

  public static final Property<String> DateRecive = new Property<String>(PishDaryaft.class, "DateRecive");

  public static final Property<Integer> VisitorID = new Property<Integer>(PishDaryaft.class, "VisitorID");

  public static final Property<Integer> SysID = new Property<Integer>(PishDaryaft.class, "SysID");

  public static final Property<String> ClockTime = new Property<String>(PishDaryaft.class, "ClockTime");

  /**
   * Kept in the same column order as the CREATE TABLE and compiled INSERT statements below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{GhnoPishDaryaft,Naghd,Extra,Date,Comment,Shmo,DateRecive,VisitorID,SysID,ClockTime};

  public PishDaryaft_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PishDaryaft> getModelClass() {
    return PishDaryaft.class;
  }

  @Override
  public final String getTableName() {
    return "`PishDaryaft`";
  }

  @Override
  public final PishDaryaft newInstance() {
    return new PishDaryaft();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both a bare name and a backtick-quoted one match, so "Naghd" and
    // "`Naghd`" both return Naghd. Any other name, including a column of another table, falls to
    // the default and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`GhnoPishDaryaft`": {
        return GhnoPishDaryaft;
      }
      case "`Naghd`": {
        return Naghd;
      }
      case "`Extra`": {
        return Extra;
      }
      case "`Date`": {
        return Date;
      }
      case "`Comment`": {
        return Comment;
      }
      case "`Shmo`": {
        return Shmo;
      }
      case "`DateRecive`": {
        return DateRecive;
      }
      case "`VisitorID`": {
        return VisitorID;
      }
      case "`SysID`": {
        return SysID;
      }
      case "`ClockTime`": {
        return ClockTime;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(PishDaryaft model, Number id) {
    // Receives the row id SQLite assigned after an insert; intValue narrows it to the model's int
    // field.
    model.GhnoPishDaryaft= id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(PishDaryaft model) {
    return model.GhnoPishDaryaft;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "GhnoPishDaryaft";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final ModelSaver<PishDaryaft> createSingleModelSaver() {
    // AutoIncrementModelSaver inserts through the key-less insert statement and hands the new row
    // id to updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PishDaryaft model) {
    // GhnoPishDaryaft is left out here so SQLite assigns it on insert. bindToContentValues adds it
    // for writes that carry the existing key.
    values.put("`Naghd`", model.Naghd);
    values.put("`Extra`", model.Extra);
    values.put("`Date`", model.Date);
    values.put("`Comment`", model.Comment);
    values.put("`Shmo`", model.Shmo);
    values.put("`DateRecive`", model.DateRecive);
    values.put("`VisitorID`", model.VisitorID);
    values.put("`SysID`", model.SysID);
    values.put("`ClockTime`", model.ClockTime);
  }

  @Override
  public final void bindToContentValues(ContentValues values, PishDaryaft model) {
    values.put("`GhnoPishDaryaft`", model.GhnoPishDaryaft);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PishDaryaft model, int start) {
    // Positions are offset by start. With start 0 they fill parameters 1 to 9 of
    // getInsertStatementQuery, and bindToStatement passes start 1 so the same values land on 2 to
    // 10 after the key. Null strings are bound as SQL NULL, while the numeric fields are
    // primitives and always bind a value.
    statement.bindDouble(start + 1, model.Naghd);
    statement.bindDouble(start + 2, model.Extra);
    statement.bindStringOrNull(start + 3, model.Date);
    statement.bindStringOrNull(start + 4, model.Comment);
    statement.bindLong(start + 5, model.Shmo);
    statement.bindStringOrNull(start + 6, model.DateRecive);
    statement.bindLong(start + 7, model.VisitorID);
    statement.bindLong(start + 8, model.SysID);
    statement.bindStringOrNull(start + 9, model.ClockTime);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, PishDaryaft model) {
    // Binds the existing key into the first slot of getCompiledStatementQuery, which lists
    // GhnoPishDaryaft before the other nine columns.
    statement.bindLong(1 , model.GhnoPishDaryaft);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PishDaryaft model) {
    // The key is bound twice: at 1 for the SET list and at 11 for the WHERE clause. An update
    // therefore rewrites the key with its own value and never moves the row.
    statement.bindLong(1 , model.GhnoPishDaryaft);
    statement.bindDouble(2, model.Naghd);
    statement.bindDouble(3, model.Extra);
    statement.bindStringOrNull(4, model.Date);
    statement.bindStringOrNull(5, model.Comment);
    statement.bindLong(6, model.Shmo);
    statement.bindStringOrNull(7, model.DateRecive);
    statement.bindLong(8, model.VisitorID);
    statement.bindLong(9, model.SysID);
    statement.bindStringOrNull(10, model.ClockTime);
    statement.bindLong(11, model.GhnoPishDaryaft);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PishDaryaft model) {
    statement.bindLong(1, model.GhnoPishDaryaft);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `PishDaryaft`(`Naghd`,`Extra`,`Date`,`Comment`,`Shmo`,`DateRecive`,`VisitorID`,`SysID`,`ClockTime`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PishDaryaft`(`GhnoPishDaryaft`,`Naghd`,`Extra`,`Date`,`Comment`,`Shmo`,`DateRecive`,`VisitorID`,`SysID`,`ClockTime`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PishDaryaft` SET `GhnoPishDaryaft`=?,`Naghd`=?,`Extra`=?,`Date`=?,`Comment`=?,`Shmo`=?,`DateRecive`=?,`VisitorID`=?,`SysID`=?,`ClockTime`=? WHERE `GhnoPishDaryaft`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PishDaryaft` WHERE `GhnoPishDaryaft`=?";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT makes SQLite hand out keys above any id used before, so a deleted row's key is
    // not reused.
    return "CREATE TABLE IF NOT EXISTS `PishDaryaft`(`GhnoPishDaryaft` INTEGER PRIMARY KEY AUTOINCREMENT, `Naghd` REAL, `Extra` REAL, `Date` TEXT, `Comment` TEXT, `Shmo` INTEGER, `DateRecive` TEXT, `VisitorID` INTEGER, `SysID` INTEGER, `ClockTime` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PishDaryaft model) {
    // Each OrDefault getter falls back to 0 or null when the column is absent from the cursor or
    // holds NULL, so partial projections load without throwing.
    model.GhnoPishDaryaft = cursor.getIntOrDefault("GhnoPishDaryaft");
    model.Naghd = cursor.getDoubleOrDefault("Naghd");
    model.Extra = cursor.getDoubleOrDefault("Extra");
    model.Date = cursor.getStringOrDefault("Date");
    model.Comment = cursor.getStringOrDefault("Comment");
    model.Shmo = cursor.getIntOrDefault("Shmo");
    model.DateRecive = cursor.getStringOrDefault("DateRecive");
    model.VisitorID = cursor.getIntOrDefault("VisitorID");
    model.SysID = cursor.getIntOrDefault("SysID");
    model.ClockTime = cursor.getStringOrDefault("ClockTime");
  }

  @Override
  public final boolean exists(PishDaryaft model, DatabaseWrapper wrapper) {
    // A key of 0 or less is treated as a new, unsaved row and returns false before any query runs.
    // Otherwise a COUNT on the primary key clause decides.
    return model.GhnoPishDaryaft > 0 && SQLite.selectCountOf()
    .from(PishDaryaft.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PishDaryaft model) {
    // Builds the GhnoPishDaryaft = key condition used by exists, the same key-only filter the
    // delete and update statements use.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(GhnoPishDaryaft.eq(model.GhnoPishDaryaft));
    return clause;
  }
}
