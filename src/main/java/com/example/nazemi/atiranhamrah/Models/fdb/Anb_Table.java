/*
 * DBFlow adapter for `Anb`, whose dbId key is assigned by SQLite through AUTOINCREMENT. There are
 * two insert forms: one leaves dbId out so the database generates it, and one includes it
 * explicitly. updateAutoIncrement copies a generated id back into the model. The creation query
 * also makes the pair (shka, rdf_anbars) unique with ON CONFLICT REPLACE, so saving a pair that
 * already exists replaces the old row instead of failing.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Anb_Table extends ModelAdapter<Anb> {
  /**
   * Auto-Increment
   */
  public static final Property<Long> dbId = new Property<>(Anb.class, "dbId");

  public static final Property<Long> shka = new Property<>(Anb.class, "shka");

  public static final Property<Integer> rdf_anbars = new Property<>(Anb.class, "rdf_anbars");

  public static final Property<Float> mojkajoz = new Property<>(Anb.class, "mojkajoz");

  public static final Property<Float> mojkavah = new Property<>(Anb.class, "mojkavah");

  public static final Property<Float> MojodiPish_vah = new Property<>(Anb.class, "MojodiPish_vah");

  public static final Property<Float> MojodiPish_joz = new Property<>(Anb.class, "MojodiPish_joz");

  public static final Property<String> name = new Property<>(Anb.class, "name");

  public static final Property<Double> tedbastebandi = new Property<>(Anb.class, "tedbastebandi");

  /**
   * The order matches the nine columns of getCompiledStatementQuery, with dbId first.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{dbId,shka,rdf_anbars,mojkajoz,mojkavah,MojodiPish_vah,MojodiPish_joz,name,tedbastebandi};

  /**
   * This is a non-unique index named firstIndex over dbId followed by shka. secondIndex below
   * pairs dbId with rdf_anbars the same way.
   */
  public static final IndexProperty<Anb> index_firstIndex = new IndexProperty<>("firstIndex", false, Anb.class, dbId,shka);

  public static final IndexProperty<Anb> index_secondIndex = new IndexProperty<>("secondIndex", false, Anb.class, dbId,rdf_anbars);

  public Anb_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Anb> getModelClass() {
    return Anb.class;
  }

  @Override
  public final String getTableName() {
    return "`Anb`";
  }

  @Override
  public final Anb newInstance() {
    return new Anb();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String name) {
    // Backticks are added when missing, so bare and quoted column names both match. Unknown names
    // throw.
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`dbId`": {
        return dbId;
      }
      case "`shka`": {
        return shka;
      }
      case "`rdf_anbars`": {
        return rdf_anbars;
      }
      case "`mojkajoz`": {
        return mojkajoz;
      }
      case "`mojkavah`": {
        return mojkavah;
      }
      case "`MojodiPish_vah`": {
        return MojodiPish_vah;
      }
      case "`MojodiPish_joz`": {
        return MojodiPish_joz;
      }
      case "`name`": {
        // The class name is needed here because the String parameter called name shadows the
        // static property of the same name.
        return Anb_Table.name;
      }
      case "`tedbastebandi`": {
        return tedbastebandi;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Anb model, Number id) {
    model.dbId = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(Anb model) {
    // This returns the model's dbId as the current id of the auto-increment column.
    return model.dbId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "dbId";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Anb model) {
    values.put("`shka`", model.shka);
    values.put("`rdf_anbars`", model.rdf_anbars);
    values.put("`mojkajoz`", model.mojkajoz);
    values.put("`mojkavah`", model.mojkavah);
    values.put("`MojodiPish_vah`", model.MojodiPish_vah);
    values.put("`MojodiPish_joz`", model.MojodiPish_joz);
    values.put("`name`", model.name);
    values.put("`tedbastebandi`", model.tedbastebandi);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Anb model) {
    values.put("`dbId`", model.dbId);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Anb model, int start) {
    statement.bindLong(1 + start, model.shka);
    statement.bindLong(2 + start, model.rdf_anbars);
    statement.bindDouble(3 + start, model.mojkajoz);
    statement.bindDouble(4 + start, model.mojkavah);
    statement.bindDouble(5 + start, model.MojodiPish_vah);
    statement.bindDouble(6 + start, model.MojodiPish_joz);
    statement.bindStringOrNull(7 + start, model.name);
    statement.bindDouble(8 + start, model.tedbastebandi);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Anb model) {
    statement.bindLong(1, model.dbId);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Anb model) {
    statement.bindLong(1, model.dbId);
    statement.bindLong(2, model.shka);
    statement.bindLong(3, model.rdf_anbars);
    statement.bindDouble(4, model.mojkajoz);
    statement.bindDouble(5, model.mojkavah);
    statement.bindDouble(6, model.MojodiPish_vah);
    statement.bindDouble(7, model.MojodiPish_joz);
    statement.bindStringOrNull(8, model.name);
    statement.bindDouble(9, model.tedbastebandi);
    statement.bindLong(10, model.dbId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Anb model) {
    statement.bindLong(1, model.dbId);
  }

  @Override
  public final String getInsertStatementQuery() {
    // This form omits dbId so that AUTOINCREMENT picks the new key.
    return "INSERT INTO `Anb`(`shka`,`rdf_anbars`,`mojkajoz`,`mojkavah`,`MojodiPish_vah`,`MojodiPish_joz`,`name`,`tedbastebandi`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // This form writes dbId explicitly, in the same order as bindToStatement.
    return "INSERT INTO `Anb`(`dbId`,`shka`,`rdf_anbars`,`mojkajoz`,`mojkavah`,`MojodiPish_vah`,`MojodiPish_joz`,`name`,`tedbastebandi`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Anb` SET `dbId`=?,`shka`=?,`rdf_anbars`=?,`mojkajoz`=?,`mojkavah`=?,`MojodiPish_vah`=?,`MojodiPish_joz`=?,`name`=?,`tedbastebandi`=? WHERE `dbId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Anb` WHERE `dbId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Example: a row with shka 5, rdf_anbars 2 and dbId 7 exists, and another Anb with shka 5,
    // rdf_anbars 2 is inserted without dbId. REPLACE deletes row 7 and inserts the new row under a
    // fresh AUTOINCREMENT id.
    return "CREATE TABLE IF NOT EXISTS `Anb`(`dbId` INTEGER PRIMARY KEY AUTOINCREMENT, `shka` INTEGER, `rdf_anbars` INTEGER, `mojkajoz` REAL, `mojkavah` REAL, `MojodiPish_vah` REAL, `MojodiPish_joz` REAL, `name` TEXT, `tedbastebandi` REAL, UNIQUE(`shka`,`rdf_anbars`) ON CONFLICT REPLACE)";
  }

  @Override
  public final ModelSaver<Anb> createSingleModelSaver() {
    return new AutoIncrementModelSaver<Anb>();
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Anb model) {
    model.dbId = cursor.getLongOrDefault("dbId");
    model.shka = cursor.getLongOrDefault("shka");
    model.rdf_anbars = cursor.getIntOrDefault("rdf_anbars");
    model.mojkajoz = cursor.getFloatOrDefault("mojkajoz");
    model.mojkavah = cursor.getFloatOrDefault("mojkavah");
    model.MojodiPish_vah = cursor.getFloatOrDefault("MojodiPish_vah");
    model.MojodiPish_joz = cursor.getFloatOrDefault("MojodiPish_joz");
    model.name = cursor.getStringOrDefault("name");
    model.tedbastebandi = cursor.getDoubleOrDefault("tedbastebandi");
  }

  @Override
  public final boolean exists(Anb model, DatabaseWrapper wrapper) {
    return model.dbId > 0
    && SQLite.selectCountOf()
    .from(Anb.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Anb model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(dbId.eq(model.dbId));
    return clause;
  }
}
