/*
 * Maps `KaGrp` to an SQLite table keyed by `GroupRdf` through DBFlow's ModelAdapter. The SQL
 * strings here and the bind methods share one column order (GroupRdf, GroupName, Active), so
 * placeholder positions depend on it. Reads go through `loadFromCursor`, and key lookups through
 * `getPrimaryConditionClause`.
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

public final class KaGrp_Table extends ModelAdapter<KaGrp> {
  public static final Property<Integer> GroupRdf = new Property<Integer>(KaGrp.class, "GroupRdf");

  public static final Property<String> GroupName = new Property<String>(KaGrp.class, "GroupName");

  public static final Property<Integer> Active = new Property<Integer>(KaGrp.class, "Active");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = {GroupRdf,GroupName,Active};

  public KaGrp_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<KaGrp> getModelClass() {
    return KaGrp.class;
  }

  @Override
  public final String getTableName() {
    return "`KaGrp`";
  }

  @Override
  public final KaGrp newInstance() {
    return new KaGrp();
  }

  /**
   * Quotes the name first, so both bare and backtick-quoted names match. An unknown column throws
   * IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`GroupRdf`": {
        return GroupRdf;
      }
      case "`GroupName`": {
        return GroupName;
      }
      case "`Active`": {
        return Active;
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
  public final void bindToInsertValues(ContentValues values, KaGrp model) {
    values.put("`GroupRdf`", model.GroupRdf);
    values.put("`GroupName`", model.GroupName);
    values.put("`Active`", model.Active);
  }

  /**
   * `start` offsets all three positions so the values can follow earlier placeholders. A null
   * GroupName binds SQL NULL.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, KaGrp model, int start) {
    statement.bindLong(1 + start, model.GroupRdf);
    statement.bindStringOrNull(2 + start, model.GroupName);
    statement.bindLong(3 + start, model.Active);
  }

  /**
   * Position 4 repeats GroupRdf for the WHERE clause. A model with GroupRdf 3 updates the row
   * whose key is 3, so the key itself never changes through this path.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, KaGrp model) {
    statement.bindLong(1, model.GroupRdf);
    statement.bindStringOrNull(2, model.GroupName);
    statement.bindLong(3, model.Active);
    statement.bindLong(4, model.GroupRdf);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, KaGrp model) {
    statement.bindLong(1, model.GroupRdf);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `KaGrp`(`GroupRdf`,`GroupName`,`Active`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `KaGrp` SET `GroupRdf`=?,`GroupName`=?,`Active`=? WHERE `GroupRdf`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `KaGrp` WHERE `GroupRdf`=?";
  }

  /**
   * The key is a plain INTEGER column, and IF NOT EXISTS leaves an existing table's schema
   * untouched.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `KaGrp`(`GroupRdf` INTEGER, `GroupName` TEXT, `Active` INTEGER, PRIMARY KEY(`GroupRdf`))";
  }

  /**
   * Reads columns by unquoted name. Missing or NULL values fall back to defaults (0 or null)
   * rather than failing.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, KaGrp model) {
    model.GroupRdf = cursor.getIntOrDefault("GroupRdf");
    model.GroupName = cursor.getStringOrDefault("GroupName");
    model.Active = cursor.getIntOrDefault("Active");
  }

  /**
   * True only if a row with this model's GroupRdf is found. The other fields play no part in the
   * check.
   */
  @Override
  public final boolean exists(KaGrp model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(KaGrp.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(KaGrp model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(GroupRdf.eq(model.GroupRdf));
    return clause;
  }
}
