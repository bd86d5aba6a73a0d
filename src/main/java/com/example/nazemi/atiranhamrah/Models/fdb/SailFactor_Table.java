/*
 * Maps SailFactor objects to the SQLite table SailFactor through DBFlow's ModelAdapter, using Id
 * as a plain INTEGER primary key. Every insert binds the model's own Id value rather than letting
 * SQLite choose one, so callers set Id before saving. getProperty resolves column names to the
 * static Property fields. The bind methods fill the positional parameters of the SQL strings below
 * in their column order, and loadFromCursor copies a row into the public fields.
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
 * Every column name here, in the bind methods and in the SQL strings must track the public fields
 * of SailFactor.
 */
public final class SailFactor_Table extends ModelAdapter<SailFactor> {

  public static final Property<Integer> Id = new Property<Integer>(SailFactor.class, "Id");

  public static final Property<Long> ShFact = new Property<Long>(SailFactor.class, "ShFact");

  public static final Property<String> Date = new Property<String>(SailFactor.class, "Date");

  public static final Property<Integer> ShMo = new Property<Integer>(SailFactor.class, "ShMo");

  public static final Property<String> TDate = new Property<String>(SailFactor.class, "TDate");

  public static final Property<Double> AllFel = new Property<Double>(SailFactor.class, "AllFel");

  public static final Property<Double> MabDaryaftFactor = new Property<Double>(SailFactor.class, "MabDaryaftFactor");

  public static final Property<Double> Tdf = new Property<Double>(SailFactor.class, "Tdf");

  /**
   * Same order as the CREATE TABLE and INSERT column lists.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,ShFact,Date,ShMo,TDate,AllFel,MabDaryaftFactor,Tdf};

  public SailFactor_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SailFactor> getModelClass() {
    return SailFactor.class;
  }

  @Override
  public final String getTableName() {
    return "`SailFactor`";
  }

  @Override
  public final SailFactor newInstance() {
    return new SailFactor();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets "Tdf" and "`Tdf`" both match; any other name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`Id`": {
        return Id;
      }
      case "`ShFact`": {
        return ShFact;
      }
      case "`Date`": {
        return Date;
      }
      case "`ShMo`": {
        return ShMo;
      }
      case "`TDate`": {
        return TDate;
      }
      case "`AllFel`": {
        return AllFel;
      }
      case "`MabDaryaftFactor`": {
        return MabDaryaftFactor;
      }
      case "`Tdf`": {
        return Tdf;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SailFactor model) {
    // Id is included, so an insert stores whatever Id the model holds, including 0 when it was
    // never set.
    values.put("`Id`", model.Id);
    values.put("`ShFact`", model.ShFact);
    values.put("`Date`", model.Date);
    values.put("`ShMo`", model.ShMo);
    values.put("`TDate`", model.TDate);
    values.put("`AllFel`", model.AllFel);
    values.put("`MabDaryaftFactor`", model.MabDaryaftFactor);
    values.put("`Tdf`", model.Tdf);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SailFactor model, int start) {
    // Positions start+1 to start+8 follow the column list of getCompiledStatementQuery, so with
    // start 0 Id lands on parameter 1. Null strings bind as SQL NULL.
    statement.bindLong(start + 1, model.Id);
    statement.bindLong(start + 2, model.ShFact);
    statement.bindStringOrNull(start + 3, model.Date);
    statement.bindLong(start + 4, model.ShMo);
    statement.bindStringOrNull(start + 5, model.TDate);
    statement.bindDouble(start + 6, model.AllFel);
    statement.bindDouble(start + 7, model.MabDaryaftFactor);
    statement.bindDouble(start + 8, model.Tdf);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SailFactor model) {
    // Id is bound at 1 for the SET list and again at 9 for the WHERE clause, so an update leaves
    // the row's key unchanged.
    statement.bindLong(1 , model.Id);
    statement.bindLong(2, model.ShFact);
    statement.bindStringOrNull(3, model.Date);
    statement.bindLong(4, model.ShMo);
    statement.bindStringOrNull(5, model.TDate);
    statement.bindDouble(6, model.AllFel);
    statement.bindDouble(7, model.MabDaryaftFactor);
    statement.bindDouble(8, model.Tdf);
    statement.bindLong(9, model.Id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SailFactor model) {
    statement.bindLong(1, model.Id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SailFactor`(`Id`,`ShFact`,`Date`,`ShMo`,`TDate`,`AllFel`,`MabDaryaftFactor`,`Tdf`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SailFactor` SET `Id`=?,`ShFact`=?,`Date`=?,`ShMo`=?,`TDate`=?,`AllFel`=?,`MabDaryaftFactor`=?,`Tdf`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SailFactor` WHERE `Id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Declaring PRIMARY KEY(`Id`) on an INTEGER column makes Id SQLite's rowid. Inserting a
    // duplicate Id through the plain INSERT therefore fails on the key constraint.
    return "CREATE TABLE IF NOT EXISTS `SailFactor`(`Id` INTEGER, `ShFact` INTEGER, `Date` TEXT, `ShMo` INTEGER, `TDate` TEXT, `AllFel` REAL, `MabDaryaftFactor` REAL, `Tdf` REAL, PRIMARY KEY(`Id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SailFactor model) {
    // The OrDefault getters give 0 or null for a missing or NULL column instead of throwing.
    model.Id = cursor.getIntOrDefault("Id");
    model.ShFact = cursor.getLongOrDefault("ShFact");
    model.Date = cursor.getStringOrDefault("Date");
    model.ShMo = cursor.getIntOrDefault("ShMo");
    model.TDate = cursor.getStringOrDefault("TDate");
    model.AllFel = cursor.getDoubleOrDefault("AllFel");
    model.MabDaryaftFactor = cursor.getDoubleOrDefault("MabDaryaftFactor");
    model.Tdf = cursor.getDoubleOrDefault("Tdf");
  }

  @Override
  public final boolean exists(SailFactor model, DatabaseWrapper wrapper) {
    // No key check runs before the query, so a model with Id 0 still runs a COUNT and is reported
    // as existing when a row with Id 0 is stored.
    return SQLite.selectCountOf()
    .from(SailFactor.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SailFactor model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.Id));
    return clause;
  }
}
