/*
 * Maps the `ForoshPrice` model to an SQLite table of the same name with DBFlow's ModelAdapter,
 * where the row is keyed by `shka` and holds five groups of `forosh`/`mp`/`pv` values plus `naka`,
 * `group_rdf` and `active`. The statement builders (insert, update, delete) each return SQL with
 * `?` placeholders, and the matching bind methods fill them from the model's public fields in the
 * same column order. `loadFromCursor` reads the same columns back. `exists` and deletes find a row
 * through `shka` only, so two models with equal `shka` address the same row.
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

public final class ForoshPrice_Table extends ModelAdapter<ForoshPrice> {
  /**
   * Primary Key
   */
  public static final Property<Long> shka = new Property<Long>(ForoshPrice.class, "shka");

  public static final Property<Float> forosh1 = new Property<Float>(ForoshPrice.class, "forosh1");

  public static final Property<Integer> mp1 = new Property<Integer>(ForoshPrice.class, "mp1");

  public static final Property<Double> pv1 = new Property<Double>(ForoshPrice.class, "pv1");

  public static final Property<Float> forosh2 = new Property<Float>(ForoshPrice.class, "forosh2");

  public static final Property<Integer> mp2 = new Property<Integer>(ForoshPrice.class, "mp2");

  public static final Property<Double> pv2 = new Property<Double>(ForoshPrice.class, "pv2");

  public static final Property<Float> forosh3 = new Property<Float>(ForoshPrice.class, "forosh3");

  public static final Property<Integer> mp3 = new Property<Integer>(ForoshPrice.class, "mp3");

  public static final Property<Double> pv3 = new Property<Double>(ForoshPrice.class, "pv3");

  public static final Property<Float> forosh4 = new Property<Float>(ForoshPrice.class, "forosh4");

  public static final Property<Integer> mp4 = new Property<Integer>(ForoshPrice.class, "mp4");

  public static final Property<Double> pv4 = new Property<Double>(ForoshPrice.class, "pv4");

  public static final Property<Float> forosh5 = new Property<Float>(ForoshPrice.class, "forosh5");

  public static final Property<Integer> mp5 = new Property<Integer>(ForoshPrice.class, "mp5");

  public static final Property<Double> pv5 = new Property<Double>(ForoshPrice.class, "pv5");

  public static final Property<String> naka = new Property<String>(ForoshPrice.class, "naka");

  public static final Property<Integer> group_rdf = new Property<Integer>(ForoshPrice.class, "group_rdf");

  public static final Property<String> active = new Property<String>(ForoshPrice.class, "active");

  /**
   * Same column order as the INSERT statement and the CREATE TABLE text, so code walking this
   * array lines up with placeholders 1 to 19.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {shka,forosh1,mp1,pv1,forosh2,mp2,pv2,forosh3,mp3,pv3,forosh4,mp4,pv4,forosh5,mp5,pv5,naka,group_rdf,active};

  public ForoshPrice_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ForoshPrice> getModelClass() {
    return ForoshPrice.class;
  }

  @Override
  public final String getTableName() {
    return "`ForoshPrice`";
  }

  @Override
  public final ForoshPrice newInstance() {
    return new ForoshPrice();
  }

  /**
   * Resolves a column name to its typed Property for query building; each case label is a
   * backtick-quoted name.
   */
  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either `shka` or the already quoted form, and both reach the
    // same case below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`shka`": {
        return shka;
      }
      case "`forosh1`": {
        return forosh1;
      }
      case "`mp1`": {
        return mp1;
      }
      case "`pv1`": {
        return pv1;
      }
      case "`forosh2`": {
        return forosh2;
      }
      case "`mp2`": {
        return mp2;
      }
      case "`pv2`": {
        return pv2;
      }
      case "`forosh3`": {
        return forosh3;
      }
      case "`mp3`": {
        return mp3;
      }
      case "`pv3`": {
        return pv3;
      }
      case "`forosh4`": {
        return forosh4;
      }
      case "`mp4`": {
        return mp4;
      }
      case "`pv4`": {
        return pv4;
      }
      case "`forosh5`": {
        return forosh5;
      }
      case "`mp5`": {
        return mp5;
      }
      case "`pv5`": {
        return pv5;
      }
      case "`naka`": {
        return naka;
      }
      case "`group_rdf`": {
        return group_rdf;
      }
      case "`active`": {
        return active;
      }
      // Any name outside the 19 columns, including a name from another table or a misspelling,
      // throws rather than returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Keys are the quoted column names, matching the text used in the SQL strings below.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, ForoshPrice model) {
    values.put("`shka`", model.shka);
    values.put("`forosh1`", model.forosh1);
    values.put("`mp1`", model.mp1);
    values.put("`pv1`", model.pv1);
    values.put("`forosh2`", model.forosh2);
    values.put("`mp2`", model.mp2);
    values.put("`pv2`", model.pv2);
    values.put("`forosh3`", model.forosh3);
    values.put("`mp3`", model.mp3);
    values.put("`pv3`", model.pv3);
    values.put("`forosh4`", model.forosh4);
    values.put("`mp4`", model.mp4);
    values.put("`pv4`", model.pv4);
    values.put("`forosh5`", model.forosh5);
    values.put("`mp5`", model.mp5);
    values.put("`pv5`", model.pv5);
    values.put("`naka`", model.naka);
    values.put("`group_rdf`", model.group_rdf);
    values.put("`active`", model.active);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ForoshPrice model,
      int start) {
    // `start` shifts every index so these 19 values can be bound after earlier placeholders in the
    // same statement; with start 0 the positions are 1 to 19, matching the INSERT column list.
    statement.bindLong(1 + start, model.shka);
    // The float `forosh` fields are widened to double here, since the statement binds REAL values
    // only as doubles.
    statement.bindDouble(2 + start, model.forosh1);
    statement.bindLong(3 + start, model.mp1);
    statement.bindDouble(4 + start, model.pv1);
    statement.bindDouble(5 + start, model.forosh2);
    statement.bindLong(6 + start, model.mp2);
    statement.bindDouble(7 + start, model.pv2);
    statement.bindDouble(8 + start, model.forosh3);
    statement.bindLong(9 + start, model.mp3);
    statement.bindDouble(10 + start, model.pv3);
    statement.bindDouble(11 + start, model.forosh4);
    statement.bindLong(12 + start, model.mp4);
    statement.bindDouble(13 + start, model.pv4);
    statement.bindDouble(14 + start, model.forosh5);
    statement.bindLong(15 + start, model.mp5);
    statement.bindDouble(16 + start, model.pv5);
    // `naka` and `active` are the only nullable fields; a null binds SQL NULL instead of throwing.
    statement.bindStringOrNull(17 + start, model.naka);
    statement.bindLong(18 + start, model.group_rdf);
    statement.bindStringOrNull(19 + start, model.active);
  }

  /**
   * Fills 20 placeholders: 1 to 19 are the SET values, and 20 is the WHERE key.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ForoshPrice model) {
    statement.bindLong(1, model.shka);
    statement.bindDouble(2, model.forosh1);
    statement.bindLong(3, model.mp1);
    statement.bindDouble(4, model.pv1);
    statement.bindDouble(5, model.forosh2);
    statement.bindLong(6, model.mp2);
    statement.bindDouble(7, model.pv2);
    statement.bindDouble(8, model.forosh3);
    statement.bindLong(9, model.mp3);
    statement.bindDouble(10, model.pv3);
    statement.bindDouble(11, model.forosh4);
    statement.bindLong(12, model.mp4);
    statement.bindDouble(13, model.pv4);
    statement.bindDouble(14, model.forosh5);
    statement.bindLong(15, model.mp5);
    statement.bindDouble(16, model.pv5);
    statement.bindStringOrNull(17, model.naka);
    statement.bindLong(18, model.group_rdf);
    statement.bindStringOrNull(19, model.active);
    // The WHERE key is read from the same field as the SET value at position 1. For a model with
    // shka 7 this runs SET `shka`=7 ... WHERE `shka`=7, so an update never moves a row to a new
    // key. Changing `shka` on the model instead targets whatever row already has the new key.
    statement.bindLong(20, model.shka);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ForoshPrice model) {
    // Only the key is bound, matching the single placeholder in the DELETE query.
    statement.bindLong(1, model.shka);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ForoshPrice`(`shka`,`forosh1`,`mp1`,`pv1`,`forosh2`,`mp2`,`pv2`,`forosh3`,`mp3`,`pv3`,`forosh4`,`mp4`,`pv4`,`forosh5`,`mp5`,`pv5`,`naka`,`group_rdf`,`active`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ForoshPrice` SET `shka`=?,`forosh1`=?,`mp1`=?,`pv1`=?,`forosh2`=?,`mp2`=?,`pv2`=?,`forosh3`=?,`mp3`=?,`pv3`=?,`forosh4`=?,`mp4`=?,`pv4`=?,`forosh5`=?,`mp5`=?,`pv5`=?,`naka`=?,`group_rdf`=?,`active`=? WHERE `shka`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ForoshPrice` WHERE `shka`=?";
  }

  /**
   * IF NOT EXISTS makes this a no-op when the table is already there, so edits to this column list
   * do not reach an existing table.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ForoshPrice`(`shka` INTEGER, `forosh1` REAL, `mp1` INTEGER, `pv1` REAL, `forosh2` REAL, `mp2` INTEGER, `pv2` REAL, `forosh3` REAL, `mp3` INTEGER, `pv3` REAL, `forosh4` REAL, `mp4` INTEGER, `pv4` REAL, `forosh5` REAL, `mp5` INTEGER, `pv5` REAL, `naka` TEXT, `group_rdf` INTEGER, `active` TEXT, PRIMARY KEY(`shka`))";
  }

  /**
   * Looks each column up by unquoted name. These DBFlow getters fall back to a default value
   * instead of throwing when a column is absent or NULL, so numeric fields can end up as zero and
   * string fields as null.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, ForoshPrice model) {
    model.shka = cursor.getLongOrDefault("shka");
    model.forosh1 = cursor.getFloatOrDefault("forosh1");
    model.mp1 = cursor.getIntOrDefault("mp1");
    model.pv1 = cursor.getDoubleOrDefault("pv1");
    model.forosh2 = cursor.getFloatOrDefault("forosh2");
    model.mp2 = cursor.getIntOrDefault("mp2");
    model.pv2 = cursor.getDoubleOrDefault("pv2");
    model.forosh3 = cursor.getFloatOrDefault("forosh3");
    model.mp3 = cursor.getIntOrDefault("mp3");
    model.pv3 = cursor.getDoubleOrDefault("pv3");
    model.forosh4 = cursor.getFloatOrDefault("forosh4");
    model.mp4 = cursor.getIntOrDefault("mp4");
    model.pv4 = cursor.getDoubleOrDefault("pv4");
    model.forosh5 = cursor.getFloatOrDefault("forosh5");
    model.mp5 = cursor.getIntOrDefault("mp5");
    model.pv5 = cursor.getDoubleOrDefault("pv5");
    model.naka = cursor.getStringOrDefault("naka");
    model.group_rdf = cursor.getIntOrDefault("group_rdf");
    model.active = cursor.getStringOrDefault("active");
  }

  @Override
  public final boolean exists(ForoshPrice model, DatabaseWrapper wrapper) {
    // Runs a COUNT query filtered by the key clause below, so only `shka` decides whether the
    // model counts as stored.
    return SQLite.selectCountOf().from(ForoshPrice.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ForoshPrice model) {
    // Builds a one-term clause, `shka` equal to the model's value; it is shared by `exists` and
    // key-based lookups.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(shka.eq(model.shka));
    return clause;
  }
}
