/*
 * Maps Bank objects to the SQLite table `Bank` for DBFlow. The static Property fields name the two
 * columns for queries. The bind methods copy model fields into the positional parameters of the
 * fixed INSERT, UPDATE and DELETE strings, and loadFromCursor copies a row back into a model. Rdf
 * is the primary key, and the update, delete and exists paths all find the row through it, so each
 * bind order must match the placeholder order of its SQL string.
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

public final class Bank_Table extends ModelAdapter<Bank> {

  public Bank_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Bank> getModelClass() {
    return Bank.class;
  }

  @Override
  public final String getTableName() {
    return "`Bank`";
  }

  @Override
  public final Bank newInstance() {
    return new Bank();
  }

  public static final Property<Integer> Rdf = new Property<Integer>(Bank.class, "Rdf");

  public static final Property<String> Name = new Property<String>(Bank.class, "Name");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Rdf,Name};

  /**
   * Accepts names with or without backticks, because quoteIfNeeded wraps a bare name first:
   * getProperty("Name") becomes "`Name`" and returns Name. Any other name throws
   * IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`Rdf`":{
        return Rdf;
      }
      case "`Name`":{
        return Name;
      }
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Bank model) {
    values.put("`Rdf`", model.Rdf);
    values.put("`Name`", model.Name);
  }

  /**
   * Parameter positions are shifted by start, so with start 0 Rdf goes to placeholder 1 and Name
   * to 2, matching getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Bank model, int start) {
    statement.bindLong(1 + start, model.Rdf);
    statement.bindStringOrNull(2 + start, model.Name);
  }

  /**
   * The third placeholder is the WHERE Rdf, bound from the same model. The row is therefore
   * located by the key the model holds now, so a changed Rdf targets the row with the new key, if
   * one exists, not the old one.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Bank model) {
    statement.bindLong(1, model.Rdf);
    statement.bindStringOrNull(2, model.Name);
    statement.bindLong(3, model.Rdf);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Bank model) {
    statement.bindLong(1, model.Rdf);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Bank`(`Rdf`,`Name`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Bank` SET `Rdf`=?,`Name`=? WHERE `Rdf`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Bank` WHERE `Rdf`=?";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Bank`(`Rdf` INTEGER, `Name` TEXT, PRIMARY KEY(`Rdf`))";
  }

  /**
   * Columns are read by name. A column that is absent or null gets the cursor's default value
   * instead of raising an exception.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, Bank model) {
    model.Rdf = cursor.getIntOrDefault("Rdf");
    model.Name = cursor.getStringOrDefault("Name");
  }

  @Override
  public final boolean exists(Bank model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(Bank.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Bank model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Rdf.eq(model.Rdf));
    return clause;
  }
}
