/*
 * Maps MyVisitor objects to and from the MyVisitor SQLite table for DBFlow. The Property constants
 * name each column for queries. The bind methods fill the positional ? slots of the fixed SQL
 * strings in the same column order as those strings. loadFromCursor reads a row back into the
 * model's public fields. dbId is the auto-increment key: inserts leave it out so SQLite assigns
 * it, and the saver writes the new id back through updateAutoIncrement. Updates, deletes and
 * existence checks find the row by dbId alone.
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

public final class MyVisitor_Table extends ModelAdapter<MyVisitor> {

  public static final Property<Integer> dbId = new Property<>(MyVisitor.class, "dbId");

  public static final Property<Integer> VisRdf = new Property<>(MyVisitor.class, "VisRdf");

  public static final Property<Integer> SysId = new Property<>(MyVisitor.class, "SysId");

  public static final Property<String> VisName = new Property<>(MyVisitor.class, "VisName");

  public static final Property<String> VisCell = new Property<>(MyVisitor.class, "VisCell");

  /**
   * Same order as the columns of getCompiledStatementQuery and the creation query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{dbId,VisRdf,SysId,VisName,VisCell};

  public MyVisitor_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<MyVisitor> getModelClass() {
    return MyVisitor.class;
  }

  @Override
  public final String getTableName() {
    return "`MyVisitor`";
  }

  @Override
  public final MyVisitor newInstance() {
    return new MyVisitor();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Adds backticks when needed, so both dbId and `dbId` match. Any other name, including a
    // column of another table, throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`dbId`":{
        return dbId;
      }
      case "`VisRdf`":{
        return VisRdf;
      }
      case "`SysId`":{
        return SysId;
      }
      case "`VisName`":{
        return VisName;
      }
      case "`VisCell`":{
        return VisCell;
      }
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(MyVisitor model, Number id) {
    // Stores the id SQLite generated after an insert; intValue narrows it to int.
    model.dbId = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(MyVisitor model) {
    return model.dbId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "dbId";
  }

  @Override
  public final ModelSaver<MyVisitor> createSingleModelSaver() {
    // The auto-increment saver works with the dbId hooks above, so a saved model ends up holding
    // its generated key.
    return new AutoIncrementModelSaver<MyVisitor>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, MyVisitor model) {
    // dbId is left out so SQLite assigns it; VisName and VisCell may be null.
    values.put("`VisRdf`",model.VisRdf);
    values.put("`SysId`",model.SysId);
    values.put("`VisName`",model.VisName);
    values.put("`VisCell`",model.VisCell);
  }

  @Override
  public final void bindToContentValues(ContentValues values, MyVisitor model) {
    // The full form writes dbId first and then reuses the insert values, so an explicit key is
    // stored.
    values.put("`dbId`",model.dbId);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MyVisitor model, int start) {
      // Slots are offset by start. With start 0 they fill the four slots of
      // getInsertStatementQuery; with start 1, from bindToStatement, they fill slots 2 to 5 after
      // dbId. A null string is bound as SQL NULL.
      statement.bindLong(1 + start,model.VisRdf);
      statement.bindLong(2 + start,model.SysId);
      statement.bindStringOrNull(3 + start,model.VisName);
      statement.bindStringOrNull(4 + start,model.VisCell);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, MyVisitor model) {
    // Slot 1 is dbId in getCompiledStatementQuery, so the other four columns shift to slots 2 to
    // 5.
    statement.bindLong(1 , model.dbId);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, MyVisitor model) {
      // Slots 1 to 5 set every column, dbId included, to the model's current values. Slot 6 is the
      // WHERE key, so the row is found and rewritten under the same dbId.
      statement.bindLong(1,model.dbId);
      statement.bindLong(2,model.VisRdf);
      statement.bindLong(3,model.SysId);
      statement.bindStringOrNull(4,model.VisName);
      statement.bindStringOrNull(5,model.VisCell);
       statement.bindLong(6,model.dbId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, MyVisitor model) {
    statement.bindLong(1, model.dbId);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The ? order must match bindToInsertStatement; changing one without the other puts values
    // into the wrong columns.
    return "INSERT INTO `MyVisitor`(`VisRdf`,`SysId`,`VisName`,`VisCell`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `MyVisitor`(`dbId`,`VisRdf`,`SysId`,`VisName`,`VisCell`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `MyVisitor` SET `dbId`=?,`VisRdf`=?,`SysId`=?,`VisName`=?,`VisCell`=? WHERE `dbId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `MyVisitor` WHERE `dbId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // UNIQUE(VisRdf, SysId) with ON CONFLICT REPLACE means inserting a second row with the same
    // pair deletes the old row rather than failing. The replacement then gets a fresh dbId,
    // because inserts omit it.
    return "CREATE TABLE IF NOT EXISTS `MyVisitor`(`dbId` INTEGER PRIMARY KEY AUTOINCREMENT, `VisRdf` INTEGER, `SysId` INTEGER, `VisName` TEXT, `VisCell` TEXT, UNIQUE(`VisRdf`,`SysId`) ON CONFLICT REPLACE)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, MyVisitor model) {
    // Reads columns by name, so column order in the cursor does not matter. Missing or null values
    // fall back to the cursor's defaults.
    model.dbId = cursor.getIntOrDefault("dbId");
    model.VisRdf = cursor.getIntOrDefault("VisRdf");
    model.SysId = cursor.getIntOrDefault("SysId");
    model.VisName = cursor.getStringOrDefault("VisName");
    model.VisCell = cursor.getStringOrDefault("VisCell");
  }

  @Override
  public final boolean exists(MyVisitor model, DatabaseWrapper wrapper) {
    // A dbId of 0 or less, as on a new MyVisitor(), short-circuits to false without a query.
    // Otherwise it checks whether a row with that dbId exists.
    return model.dbId > 0 && SQLite.selectCountOf()
    .from(MyVisitor.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(MyVisitor model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only dbId forms the key clause; the VisRdf/SysId uniqueness plays no part here.
    clause.and(dbId.eq(model.dbId));
    return clause;
  }
}
