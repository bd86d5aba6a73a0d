/*
 * Maps AnbarName objects to and from the SQLite table AnbarName for DBFlow, and exposes each
 * column as a static Property for building queries. Writes take two paths. The insert statement
 * and insert values leave dbId out, so SQLite assigns it and updateAutoIncrement copies it back.
 * The compiled, update and delete statements bind dbId themselves. exists and
 * getPrimaryConditionClause identify a row by dbId alone, and every bind method must keep its
 * placeholder indexes in the column order of the matching query string.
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

public final class AnbarName_Table extends ModelAdapter<AnbarName> {

  public static final Property<Integer> dbId = new Property<Integer>(AnbarName.class, "dbId");

  public static final Property<Integer> SysId = new Property<Integer>(AnbarName.class, "SysId");

  public static final Property<Integer> RdfAnbar = new Property<Integer>(AnbarName.class, "RdfAnbar");

  public static final Property<String> Name = new Property<String>(AnbarName.class, "Name");

  public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{dbId, SysId, RdfAnbar, Name};

  public AnbarName_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AnbarName> getModelClass() {
    return AnbarName.class;
  }

  @Override
  public final String getTableName() {
    return "`AnbarName`";
  }

  @Override
  public final AnbarName newInstance() {
    return new AnbarName();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both "Name" and "`Name`" reach the backticked cases; any other name,
    // including a column of another table, ends in the IllegalArgumentException below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`dbId`": {
        return dbId;
      }
      case "`SysId`": {
        return SysId;
      }
      case "`RdfAnbar`": {
        return RdfAnbar;
      }
      case "`Name`": {
        return Name;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Stores the key SQLite assigned on insert as an int; intValue keeps only the low 32 bits of a
   * key beyond Integer.MAX_VALUE.
   */
  @Override
  public final void updateAutoIncrement(AnbarName model, Number id) {
    model.dbId = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(AnbarName model) {
    return model.dbId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "dbId";
  }

  @Override
  public final ModelSaver<AnbarName> createSingleModelSaver() {
    return new AutoIncrementModelSaver<AnbarName>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, AnbarName model) {
    // dbId is left out so an insert lets SQLite pick the next AUTOINCREMENT key;
    // bindToContentValues puts dbId first and then delegates here for writes that carry the key.
    contentValues.put("`SysId`", model.SysId);
    contentValues.put("`RdfAnbar`", model.RdfAnbar);
    contentValues.put("`Name`", model.Name);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, AnbarName model) {
    contentValues.put("`dbId`", model.dbId);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AnbarName model, int start) {
    // start shifts every index: with start 0 this fills ?1..?3 of getInsertStatementQuery, and
    // bindToStatement passes 1 so the same fields land in ?2..?4 of getCompiledStatementQuery
    // after dbId.
    statement.bindLong(1 + start, model.SysId);
    statement.bindLong(2 + start, model.RdfAnbar);
    statement.bindStringOrNull(3 + start, model.Name);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AnbarName model) {
    statement.bindLong(1, model.dbId);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AnbarName model) {
    // Five placeholders: dbId, SysId, RdfAnbar and Name for SET, then dbId again for WHERE, so the
    // row is found by the model's current dbId.
    statement.bindLong(1, model.dbId);
    statement.bindLong(2, model.SysId);
    statement.bindLong(3, model.RdfAnbar);
    statement.bindStringOrNull(4, model.Name);
    statement.bindLong(5, model.dbId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AnbarName model) {
    statement.bindLong(1, model.dbId);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `AnbarName`(`SysId`,`RdfAnbar`,`Name`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AnbarName`(`dbId`,`SysId`,`RdfAnbar`,`Name`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AnbarName` SET `dbId`=?,`SysId`=?,`RdfAnbar`=?,`Name`=? WHERE `dbId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AnbarName` WHERE `dbId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // ON CONFLICT REPLACE makes SQLite delete any row with the same SysId and RdfAnbar before
    // inserting. For example, saving SysId 3 with RdfAnbar 7 as a new model a second time still
    // leaves one row for that pair, under the new dbId.
    return "CREATE TABLE IF NOT EXISTS `AnbarName`(`dbId` INTEGER PRIMARY KEY AUTOINCREMENT, `SysId` INTEGER, `RdfAnbar` INTEGER, `Name` TEXT, UNIQUE(`SysId`,`RdfAnbar`) ON CONFLICT REPLACE)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AnbarName model) {
    // Each getter falls back to a default (0 for the ints, null for Name) when the column is
    // absent from the cursor or holds NULL.
    model.dbId = cursor.getIntOrDefault("dbId");
    model.SysId = cursor.getIntOrDefault("SysId");
    model.RdfAnbar = cursor.getIntOrDefault("RdfAnbar");
    model.Name = cursor.getStringOrDefault("Name");
  }

  @Override
  public final boolean exists(AnbarName model, DatabaseWrapper wrapper) {
    // A dbId of 0 or less means the model has no stored key, so false is returned without
    // querying; otherwise a row must match the dbId clause.
    return model.dbId > 0 && SQLite.selectCountOf()
    .from(AnbarName.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AnbarName model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(dbId.eq(model.dbId));
    return clause;
  }
}
