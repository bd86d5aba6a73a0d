/*
 * Maps BankName objects to and from the SQLite table BankName for DBFlow. Rows are keyed by the
 * Rdf value the model carries, not by a number the database assigns. Every write binds Rdf itself,
 * and the update, delete, exists and primary-clause paths all locate the row by Rdf.
 * loadFromCursor reads both columns back by name.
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

public final class BankName_Table extends ModelAdapter<BankName> {

  public static final Property<Integer> Rdf = new Property<Integer>(BankName.class, "Rdf");

  public static final Property<String> Name = new Property<String>(BankName.class, "Name");

  public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Rdf, Name};

  public BankName_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<BankName> getModelClass() {
    return BankName.class;
  }

  @Override
  public final String getTableName() {
    return "`BankName`";
  }

  @Override
  public final BankName newInstance() {
    return new BankName();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets "Rdf" and "`Rdf`" both match; any other column name throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`Rdf`": {
        return Rdf;
      }
      case "`Name`": {
        return Name;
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
  public final void bindToInsertValues(ContentValues contentValues, BankName model) {
    // Rdf is written along with Name because the table has no AUTOINCREMENT column to supply the
    // key.
    contentValues.put("`Rdf`", model.Rdf);
    contentValues.put("`Name`", model.Name);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, BankName model, int start) {
    statement.bindLong(1 + start, model.Rdf);
    statement.bindStringOrNull(2 + start, model.Name);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, BankName model) {
    // SET and WHERE both take Rdf from the same field. A model with Rdf 5 updates WHERE Rdf=5, so
    // an update changes only Name and never moves a row to another Rdf.
    statement.bindLong(1, model.Rdf);
    statement.bindStringOrNull(2, model.Name);
    statement.bindLong(3, model.Rdf);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, BankName model) {
    statement.bindLong(1, model.Rdf);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `BankName`(`Rdf`,`Name`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `BankName` SET `Rdf`=?,`Name`=? WHERE `Rdf`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BankName` WHERE `Rdf`=?";
  }

  @Override
  public final String getCreationQuery() {
    // PRIMARY KEY(Rdf) has no ON CONFLICT clause, so a plain INSERT of an Rdf already present
    // fails the constraint instead of replacing the row.
    return "CREATE TABLE IF NOT EXISTS `BankName`(`Rdf` INTEGER, `Name` TEXT, PRIMARY KEY(`Rdf`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, BankName model) {
    // Missing or NULL columns fall back to 0 for Rdf and null for Name.
    model.Rdf = cursor.getIntOrDefault("Rdf");
    model.Name = cursor.getStringOrDefault("Name");
  }

  @Override
  public final boolean exists(BankName model, DatabaseWrapper wrapper) {
    // There is no greater-than-zero check here, since nothing excludes Rdf 0 as a key; each call
    // runs the count query.
    return SQLite.selectCountOf()
    .from(BankName.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(BankName model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Rdf.eq(model.Rdf));
    return clause;
  }
}
