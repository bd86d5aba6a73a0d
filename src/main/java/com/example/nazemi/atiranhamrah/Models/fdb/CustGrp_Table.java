/*
 * Maps CustGrp objects to the SQLite table `CustGrp` for DBFlow, keyed on GroupRdf. The Property
 * fields name the three columns for queries. The bind methods fill the placeholders of the INSERT,
 * UPDATE and DELETE strings in column order, and loadFromCursor fills a model from a row. The
 * update, delete, exists and primary-clause paths all locate the row through GroupRdf.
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

public final class CustGrp_Table extends ModelAdapter<CustGrp> {

  public CustGrp_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CustGrp> getModelClass() {
    return CustGrp.class;
  }

  @Override
  public final String getTableName() {
    return "`CustGrp`";
  }

  @Override
  public final CustGrp newInstance() {
    return new CustGrp();
  }

  public static final Property<Integer> GroupRdf = new Property<Integer>(CustGrp.class, "GroupRdf");

  public static final Property<String> GroupName = new Property<String>(CustGrp.class, "GroupName");

  public static final Property<Integer> PriceNo = new Property<Integer>(CustGrp.class, "PriceNo");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{GroupRdf,GroupName,PriceNo};

  /**
   * The name is backtick-quoted first, so "PriceNo" and "`PriceNo`" both return PriceNo. Unknown
   * names throw IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`GroupRdf`":{
        return GroupRdf;
      }
      case "`GroupName`":{
        return GroupName;
      }
      case "`PriceNo`":{
        return PriceNo;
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

  /**
   * GroupRdf and PriceNo are primitive ints, so they are always stored as numbers, 0 when never
   * set. Only GroupName can be stored as null.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, CustGrp model) {
    values.put("`GroupRdf`", model.GroupRdf);
    values.put("`GroupName`", model.GroupName);
    values.put("`PriceNo`", model.PriceNo);
  }

  /**
   * With start 0, GroupRdf, GroupName and PriceNo go to placeholders 1, 2 and 3 of
   * getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CustGrp model, int start) {
    statement.bindLong(1 + start, model.GroupRdf);
    statement.bindStringOrNull(2 + start, model.GroupName);
    statement.bindLong(3 + start, model.PriceNo);
  }

  /**
   * Placeholder 4 is the WHERE GroupRdf, taken from the same model, so the row updated is the one
   * whose key equals the model's current GroupRdf.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CustGrp model) {
    statement.bindLong(1, model.GroupRdf);
    statement.bindStringOrNull(2, model.GroupName);
    statement.bindLong(3, model.PriceNo);
    statement.bindLong(4, model.GroupRdf);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CustGrp model) {
    statement.bindLong(1, model.GroupRdf);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CustGrp`(`GroupRdf`,`GroupName`,`PriceNo`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CustGrp` SET `GroupRdf`=?,`GroupName`=?,`PriceNo`=? WHERE `GroupRdf`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CustGrp` WHERE `GroupRdf`=?";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CustGrp`(`GroupRdf` INTEGER, `GroupName` TEXT, `PriceNo` INTEGER, PRIMARY KEY(`GroupRdf`))";
  }

  /**
   * A missing or null column falls back to the cursor's default value, so a null PriceNo in the
   * table loads as 0 into the int field.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, CustGrp model) {
    model.GroupRdf = cursor.getIntOrDefault("GroupRdf");
    model.GroupName = cursor.getStringOrDefault("GroupName");
    model.PriceNo = cursor.getIntOrDefault("PriceNo");
  }

  /**
   * Runs a count query filtered by getPrimaryConditionClause and returns true when at least one
   * row has this GroupRdf.
   */
  @Override
  public final boolean exists(CustGrp model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(CustGrp.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CustGrp model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(GroupRdf.eq(model.GroupRdf));
    return clause;
  }
}
