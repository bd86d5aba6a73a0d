/*
 * DBFlow adapter that maps each Act field to a column of the `Act` table. It supplies the SQL to
 * create the table and to insert, update and delete rows, binds field values into those statements
 * in matching placeholder order, and fills an Act from a cursor row. The key rdf_ is a plain
 * column that the caller sets rather than an auto-increment. exists() and every update and delete
 * therefore rely on whatever rdf_ the object already holds.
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

public final class Act_Table extends ModelAdapter<Act> {
  /**
   * Primary Key
   */
  public static final Property<Integer> rdf_ = new Property<>(Act.class, "rdf_");

  public static final Property<Integer> shmo = new Property<>(Act.class, "shmo");

  public static final Property<String> date = new Property<>(Act.class, "date");

  public static final Property<String> act_dis = new Property<>(Act.class, "act_dis");

  public static final Property<Integer> act_id = new Property<>(Act.class, "act_id");

  public static final Property<Integer> HAct_id = new Property<>(Act.class, "HAct_id");

  public static final Property<Long> ghno = new Property<>(Act.class, "ghno");

  public static final Property<Double> act_bed = new Property<>(Act.class, "act_bed");

  public static final Property<Double> act_bes = new Property<>(Act.class, "act_bes");

  /**
   * The order matches the column order of the insert SQL and of the creation query.
   * getAllColumnProperties returns this same array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{rdf_,shmo,date,act_dis,act_id,HAct_id,ghno,act_bed,act_bes};

  public Act_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Act> getModelClass() {
    return Act.class;
  }

  @Override
  public final String getTableName() {
    return "`Act`";
  }

  @Override
  public final Act newInstance() {
    return new Act();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks to a bare name, so "shmo" and "`shmo`" both resolve to the same
    // property. Any other name falls through to the exception.
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`rdf_`": {
        return rdf_;
      }
      case "`shmo`": {
        return shmo;
      }
      case "`date`": {
        return date;
      }
      case "`act_dis`": {
        return act_dis;
      }
      case "`act_id`": {
        return act_id;
      }
      case "`HAct_id`": {
        return HAct_id;
      }
      case "`ghno`": {
        return ghno;
      }
      case "`act_bed`": {
        return act_bed;
      }
      case "`act_bes`": {
        return act_bes;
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
  public final void bindToInsertValues(ContentValues values, Act model) {
    values.put("`rdf_`", model.rdf_);
    values.put("`shmo`", model.shmo);
    values.put("`date`", model.date);
    values.put("`act_dis`", model.act_dis);
    values.put("`act_id`", model.act_id);
    values.put("`HAct_id`", model.HAct_id);
    values.put("`ghno`", model.ghno);
    values.put("`act_bed`", model.act_bed);
    values.put("`act_bes`", model.act_bes);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Act model, int start) {
    statement.bindLong(1 + start, model.rdf_);
    statement.bindLong(2 + start, model.shmo);
    // bindStringOrNull binds SQL NULL for a null date or act_dis instead of a string.
    statement.bindStringOrNull(3 + start, model.date);
    statement.bindStringOrNull(4 + start, model.act_dis);
    statement.bindLong(5 + start, model.act_id);
    statement.bindLong(6 + start, model.HAct_id);
    statement.bindLong(7 + start, model.ghno);
    statement.bindDouble(8 + start, model.act_bed);
    statement.bindDouble(9 + start, model.act_bes);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Act model) {
    statement.bindLong(1, model.rdf_);
    statement.bindLong(2, model.shmo);
    statement.bindStringOrNull(3, model.date);
    statement.bindStringOrNull(4, model.act_dis);
    statement.bindLong(5, model.act_id);
    statement.bindLong(6, model.HAct_id);
    statement.bindLong(7, model.ghno);
    statement.bindDouble(8, model.act_bed);
    statement.bindDouble(9, model.act_bes);
    statement.bindLong(10, model.rdf_);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Act model) {
    // This fills the single placeholder of getDeleteStatementQuery, so the delete removes only the
    // row with this rdf_.
    statement.bindLong(1, model.rdf_);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Act`(`rdf_`,`shmo`,`date`,`act_dis`,`act_id`,`HAct_id`,`ghno`,`act_bed`,`act_bes`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Act` SET `rdf_`=?,`shmo`=?,`date`=?,`act_dis`=?,`act_id`=?,`HAct_id`=?,`ghno`=?,`act_bed`=?,`act_bes`=? WHERE `rdf_`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Act` WHERE `rdf_`=?";
  }

  @Override
  public final String getCreationQuery() {
    // rdf_ is the primary key without AUTOINCREMENT, so each row needs a distinct rdf_ chosen by
    // the caller. IF NOT EXISTS leaves an existing table and its rows unchanged.
    return "CREATE TABLE IF NOT EXISTS `Act`(`rdf_` INTEGER, `shmo` INTEGER, `date` TEXT, `act_dis` TEXT, `act_id` INTEGER, `HAct_id` INTEGER, `ghno` INTEGER, `act_bed` REAL, `act_bes` REAL, PRIMARY KEY(`rdf_`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Act model) {
    model.rdf_ = cursor.getIntOrDefault("rdf_");
    model.shmo = cursor.getIntOrDefault("shmo");
    model.date = cursor.getStringOrDefault("date");
    model.act_dis = cursor.getStringOrDefault("act_dis");
    model.act_id = cursor.getIntOrDefault("act_id");
    model.HAct_id = cursor.getIntOrDefault("HAct_id");
    model.ghno = cursor.getLongOrDefault("ghno");
    model.act_bed = cursor.getDoubleOrDefault("act_bed");
    model.act_bes = cursor.getDoubleOrDefault("act_bes");
  }

  @Override
  public final boolean exists(Act model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(Act.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Act model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(rdf_.eq(model.rdf_));
    return clause;
  }
}
