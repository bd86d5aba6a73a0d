/*
 * Maps Visitor objects to and from the `Visitor` SQLite table for DBFlow. The static Property
 * constants name the six columns for queries such as Visitor_Table.Id.eq(1), and the bind methods
 * fill the placeholders of the INSERT, UPDATE and DELETE strings returned below. loadFromCursor
 * rebuilds a Visitor from a row. Rows are keyed by Id, which getPrimaryConditionClause turns into
 * the lookup that exists uses. Username and Password are TEXT and may be NULL, and the three flags
 * are INTEGER 0 or 1.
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

public final class Visitor_Table extends ModelAdapter<Visitor> {

  /**
   * Queries compare against these constants; Visitor looks rows up through Id and Username this
   * way.
   */
  public static final Property<Integer> Id = new Property<Integer>(Visitor.class, "Id");

  public static final Property<String> Username = new Property<String>(Visitor.class, "Username");

  public static final Property<String> Password = new Property<String>(Visitor.class, "Password");

  public static final Property<Boolean> saveUsername = new Property<Boolean>(Visitor.class, "saveUsername");

  public static final Property<Boolean> savePassword = new Property<Boolean>(Visitor.class, "savePassword");

  public static final Property<Boolean> isCurrent = new Property<Boolean>(Visitor.class, "isCurrent");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,Username,Password,saveUsername,savePassword,isCurrent};

  public Visitor_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Visitor> getModelClass() {
    return Visitor.class;
  }

  @Override
  public final String getTableName() {
    return "`Visitor`";
  }

  @Override
  public final Visitor newInstance() {
    return new Visitor();
  }

  @Override
  public final Property getProperty(String name) {
    // Lookup uses the back-quoted form, so "Id" and "`Id`" both match while "id" does not and
    // throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`Id`":{
        return Id;
      }
      case "`Username`":{
        return Username;
      }
      case "`Password`":{
        return Password;
      }
      case "`saveUsername`":{
        return saveUsername;
      }
      case "`savePassword`":{
        return savePassword;
      }
      case "`isCurrent`":{
        return isCurrent;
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
  public final void bindToInsertValues(ContentValues values, Visitor model) {
    // Booleans become 1 or 0; a null Password, as left by setCurrentVisitor when savePassword is
    // false, is stored as it is.
    values.put("`Id`", model.Id);
    values.put("`Username`", model.Username);
    values.put("`Password`", model.Password);
    values.put("`saveUsername`", model.saveUsername ? 1 : 0);
    values.put("`savePassword`", model.savePassword ? 1 : 0);
    values.put("`isCurrent`", model.isCurrent ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Visitor model,
      int startBindArg) {
    // With startBindArg 0, Id fills placeholder 1 and isCurrent fills placeholder 6, following the
    // column order of getCompiledStatementQuery.
    statement.bindLong(startBindArg + 1, model.Id);
    statement.bindStringOrNull(startBindArg + 2, model.Username);
    // bindStringOrNull binds SQL NULL when the field is null, so a visitor saved without a
    // password is still written.
    statement.bindStringOrNull(startBindArg + 3, model.Password);
    statement.bindLong(startBindArg + 4, model.saveUsername ? 1L : 0L);
    statement.bindLong(startBindArg + 5, model.savePassword ? 1L : 0L);
    statement.bindLong(startBindArg + 6, model.isCurrent ? 1L : 0L);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Visitor model) {
    // Positions 1 to 6 are the SET values and 7 repeats Id for the WHERE, so an update always
    // writes the same Id it matched and never moves a row to another key.
    statement.bindLong(1, model.Id);
    statement.bindStringOrNull(2, model.Username);
    statement.bindStringOrNull(3, model.Password);
    statement.bindLong(4, model.saveUsername ? 1L : 0L);
    statement.bindLong(5, model.savePassword ? 1L : 0L);
    statement.bindLong(6, model.isCurrent ? 1L : 0L);
    statement.bindLong(7, model.Id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Visitor model) {
    // Deleting needs only the key.
    statement.bindLong(1, model.Id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Visitor`(`Id`,`Username`,`Password`,`saveUsername`,`savePassword`,`isCurrent`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Visitor` SET `Id`=?,`Username`=?,`Password`=?,`saveUsername`=?,`savePassword`=?,`isCurrent`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Visitor` WHERE `Id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // With Id as primary key there is one row per Id; because Visitor pins the current row to Id
    // 1, that row appears here once.
    return "CREATE TABLE IF NOT EXISTS `Visitor`(`Id` INTEGER, `Username` TEXT, `Password` TEXT, `saveUsername` INTEGER, `savePassword` INTEGER, `isCurrent` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Visitor model) {
    // An absent or NULL Id or string column takes the cursor's default instead of throwing, so a
    // select of only some columns still loads.
    model.Id = cursor.getIntOrDefault("Id");
    model.Username = cursor.getStringOrDefault("Username");
    model.Password = cursor.getStringOrDefault("Password");
    // -1 marks a column the query did not select; that case and a NULL cell both give false, so
    // rows with NULL flags read as unset.
    int index_saveUsername = cursor.getColumnIndex("saveUsername");
    if(index_saveUsername != -1 && !cursor.isNull(index_saveUsername)) {
      model.saveUsername = cursor.getBoolean(index_saveUsername);
    } else {
      model.saveUsername = false;
    }
    int index_savePassword = cursor.getColumnIndex("savePassword");
    if(index_savePassword != -1 && !cursor.isNull(index_savePassword)) {
      model.savePassword = cursor.getBoolean(index_savePassword);
    } else {
      model.savePassword = false;
    }
    int index_isCurrent = cursor.getColumnIndex("isCurrent");
    if(index_isCurrent != -1 && !cursor.isNull(index_isCurrent)) {
      model.isCurrent = cursor.getBoolean(index_isCurrent);
    } else {
      model.isCurrent = false;
    }
  }

  @Override
  public final boolean exists(Visitor model, DatabaseWrapper wrapper) {
    // Runs a count limited to this model's Id and returns true when at least one row matches.
    return SQLite.selectCountOf().from(Visitor.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Visitor model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The condition holds only the Id equality, matching the WHERE of the update and delete
    // strings, so two Visitor objects with equal Id count as the same row.
    clause.and(Id.eq(model.Id));
    return clause;
  }
}
