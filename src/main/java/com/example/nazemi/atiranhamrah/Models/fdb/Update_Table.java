/*
 * Maps Update objects to and from the `Update` SQLite table through the DBFlow ModelAdapter
 * contract. The static Property constants name the five columns for building queries. DBFlow calls
 * the bind methods to fill the placeholders of the SQL strings returned below, and calls
 * loadFromCursor to rebuild a model from a query row. It uses getPrimaryConditionClause to find a
 * row by id for exists, update and delete.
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

public final class Update_Table extends ModelAdapter<Update> {

  public static final Property<Integer> id = new Property<Integer>(Update.class, "id");

  public static final Property<Boolean> force = new Property<Boolean>(Update.class, "force");

  public static final Property<Boolean> ok = new Property<Boolean>(Update.class, "ok");

  public static final Property<String> changes = new Property<String>(Update.class, "changes");

  public static final Property<String> link = new Property<String>(Update.class, "link");

  /**
   * Lists the columns in the same order that the INSERT and CREATE strings and the bind methods
   * use.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,force,ok,changes,link};

  public Update_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Update> getModelClass() {
    return Update.class;
  }

  @Override
  public final String getTableName() {
    // The name stays back-quoted because UPDATE is an SQL keyword, and every SQL string below
    // quotes it the same way.
    return "`Update`";
  }

  @Override
  public final Update newInstance() {
    return new Update();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in back-quotes, so "force" and "`force`" reach the same
    // case; matching is case-sensitive, so "Force" falls through to the exception.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`":{
        return id;
      }
      case "`force`":{
        return force;
      }
      case "`ok`":{
        return ok;
      }
      case "`changes`":{
        return changes;
      }
      case "`link`":{
        return link;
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
  public final void bindToInsertValues(ContentValues values, Update model) {
    // Booleans are stored as INTEGER 1 or 0 to match the column types in getCreationQuery; null
    // strings are put as they are.
    values.put("`id`", model.id);
    values.put("`force`", model.force ? 1 : 0);
    values.put("`ok`", model.ok ? 1 : 0);
    values.put("`changes`", model.changes);
    values.put("`link`", model.link);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Update model,
      int startBindArg) {
    // Placeholders are numbered from startBindArg + 1, so with startBindArg 0 the five values fill
    // ? 1 to 5 of the INSERT in column order.
    statement.bindLong(startBindArg + 1, model.id);
    statement.bindLong(startBindArg + 2, model.force ? 1L : 0L);
    statement.bindLong(startBindArg + 3, model.ok ? 1L : 0L);
    statement.bindStringOrNull(startBindArg + 4, model.changes);
    statement.bindStringOrNull(startBindArg + 5, model.link);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Update model) {
    // Positions 1 to 5 fill the SET list and the id is bound again at 6 for the WHERE, so the row
    // is located by the same id it is rewritten with.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.force ? 1L : 0L);
    statement.bindLong(3, model.ok ? 1L : 0L);
    statement.bindStringOrNull(4, model.changes);
    statement.bindStringOrNull(5, model.link);
    statement.bindLong(6, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Update model) {
    // Binds the DELETE's only placeholder, the primary key.
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Update`(`id`,`force`,`ok`,`changes`,`link`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Update` SET `id`=?,`force`=?,`ok`=?,`changes`=?,`link`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Update` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // id is the primary key, so two rows can never share an id.
    return "CREATE TABLE IF NOT EXISTS `Update`(`id` INTEGER, `force` INTEGER, `ok` INTEGER, `changes` TEXT, `link` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Update model) {
    // If the id column is absent or NULL, the cursor's default value is used instead of throwing.
    model.id = cursor.getIntOrDefault("id");
    int index_force = cursor.getColumnIndex("force");
    // Index -1 means the query did not select this column; both that case and a NULL cell leave
    // force false, so a partial select still gives a usable model.
    if(index_force != -1 && !cursor.isNull(index_force)) {
      model.force = cursor.getBoolean(index_force);
    } else {
      model.force = false;
    }
    int index_ok = cursor.getColumnIndex("ok");
    if(index_ok != -1 && !cursor.isNull(index_ok)) {
      model.ok = cursor.getBoolean(index_ok);
    } else {
      model.ok = false;
    }
    model.changes = cursor.getStringOrDefault("changes");
    model.link = cursor.getStringOrDefault("link");
  }

  @Override
  public final boolean exists(Update model, DatabaseWrapper wrapper) {
    // Counts the rows matching the model's id; hasData is true when that count is nonzero.
    return SQLite.selectCountOf().from(Update.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Update model) {
    // The clause holds only the id equality, matching the WHERE of the update and delete
    // statements.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
