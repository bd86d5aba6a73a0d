/*
 * Maps AtiranLocation objects to and from the SQLite table AtiranLocation for DBFlow, and exposes
 * each column as a typed Property for queries. The key id is AUTOINCREMENT: the plain insert path
 * leaves it out, and updateAutoIncrement stores the assigned value back in the model. The
 * compiled, update and delete statements bind id explicitly. loadFromCursor fills an instance made
 * by newInstance, and exists and getPrimaryConditionClause match rows on id alone. The placeholder
 * indexes in each bind method must follow the column order of its query string.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class AtiranLocation_Table extends ModelAdapter<AtiranLocation> {

  public static final Property<Integer> id = new Property<Integer>(AtiranLocation.class, "id");

  public static final Property<Integer> ShMo = new Property<Integer>(AtiranLocation.class, "ShMo");

  public static final Property<String> CPUID = new Property<String>(AtiranLocation.class, "CPUID");

  public static final Property<Long> DT = new Property<Long>(AtiranLocation.class, "DT");

  public static final Property<Float> Longitude = new Property<Float>(AtiranLocation.class, "Longitude");

  public static final Property<Float> Latitude = new Property<Float>(AtiranLocation.class, "Latitude");

  public static final Property<Float> Altitude = new Property<Float>(AtiranLocation.class, "Altitude");

  public static final Property<Float> Accuracy = new Property<Float>(AtiranLocation.class, "Accuracy");

  public static final Property<Float> Speed = new Property<Float>(AtiranLocation.class, "Speed");

  public static final Property<Float> Bearing = new Property<Float>(AtiranLocation.class, "Bearing");

  public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, ShMo, CPUID, DT, Longitude, Latitude, Altitude, Accuracy, Speed, Bearing};

  public AtiranLocation_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AtiranLocation> getModelClass() {
    return AtiranLocation.class;
  }

  @Override
  public final String getTableName() {
    return "`AtiranLocation`";
  }

  @Override
  public final AtiranLocation newInstance() {
    return new AtiranLocation();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both "Speed" and "`Speed`" reach the backticked cases; a name from
    // another table falls to the IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`ShMo`": {
        return ShMo;
      }
      case "`CPUID`": {
        return CPUID;
      }
      case "`DT`": {
        return DT;
      }
      case "`Longitude`": {
        return Longitude;
      }
      case "`Latitude`": {
        return Latitude;
      }
      case "`Altitude`": {
        return Altitude;
      }
      case "`Accuracy`": {
        return Accuracy;
      }
      case "`Speed`": {
        return Speed;
      }
      case "`Bearing`": {
        return Bearing;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(AtiranLocation model, Number id) {
    // Receives the key SQLite chose on insert; intValue keeps only the low 32 bits of a key beyond
    // Integer.MAX_VALUE.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(AtiranLocation model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<AtiranLocation> createSingleModelSaver() {
    return new AutoIncrementModelSaver<AtiranLocation>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, AtiranLocation model) {
    // id is omitted so SQLite assigns the next AUTOINCREMENT value; bindToContentValues puts id
    // first and then calls this for writes that carry the key.
    contentValues.put("`ShMo`", model.ShMo);
    contentValues.put("`CPUID`", model.CPUID);
    contentValues.put("`DT`", model.DT);
    contentValues.put("`Longitude`", model.Longitude);
    contentValues.put("`Latitude`", model.Latitude);
    contentValues.put("`Altitude`", model.Altitude);
    contentValues.put("`Accuracy`", model.Accuracy);
    contentValues.put("`Speed`", model.Speed);
    contentValues.put("`Bearing`", model.Bearing);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, AtiranLocation model) {
    contentValues.put("`id`", model.id);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AtiranLocation model, int start) {
    // With start 0 this fills ?1..?9 of getInsertStatementQuery; bindToStatement passes 1, so the
    // same nine fields land in ?2..?10 of getCompiledStatementQuery after id takes ?1.
    statement.bindLong(1 + start, model.ShMo);
    // A null CPUID is bound as SQL NULL, and loadFromCursor reads such a NULL back as null.
    statement.bindStringOrNull(2 + start, model.CPUID);
    statement.bindLong(3 + start, model.DT);
    // The float fields are widened to double for the REAL columns, and getFloatOrDefault narrows
    // them back on load, so a stored value returns unchanged.
    statement.bindDouble(4 + start, model.Longitude);
    statement.bindDouble(5 + start, model.Latitude);
    statement.bindDouble(6 + start, model.Altitude);
    statement.bindDouble(7 + start, model.Accuracy);
    statement.bindDouble(8 + start, model.Speed);
    statement.bindDouble(9 + start, model.Bearing);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AtiranLocation model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AtiranLocation model) {
    // Eleven placeholders: ten for SET, then id for WHERE. For a model with id 12 the statement
    // sets id to 12 and matches WHERE id=12, rewriting every column of that row.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.ShMo);
    statement.bindStringOrNull(3, model.CPUID);
    statement.bindLong(4, model.DT);
    statement.bindDouble(5, model.Longitude);
    statement.bindDouble(6, model.Latitude);
    statement.bindDouble(7, model.Altitude);
    statement.bindDouble(8, model.Accuracy);
    statement.bindDouble(9, model.Speed);
    statement.bindDouble(10, model.Bearing);
    statement.bindLong(11, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AtiranLocation model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `AtiranLocation`(`ShMo`,`CPUID`,`DT`,`Longitude`,`Latitude`,`Altitude`,`Accuracy`,`Speed`,`Bearing`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AtiranLocation`(`id`,`ShMo`,`CPUID`,`DT`,`Longitude`,`Latitude`,`Altitude`,`Accuracy`,`Speed`,`Bearing`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AtiranLocation` SET `id`=?,`ShMo`=?,`CPUID`=?,`DT`=?,`Longitude`=?,`Latitude`=?,`Altitude`=?,`Accuracy`=?,`Speed`=?,`Bearing`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AtiranLocation` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Unlike AnbarName, there is no UNIQUE constraint, so saving two new models with identical
    // readings gives two rows with different ids.
    return "CREATE TABLE IF NOT EXISTS `AtiranLocation`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `ShMo` INTEGER, `CPUID` TEXT, `DT` INTEGER, `Longitude` REAL, `Latitude` REAL, `Altitude` REAL, `Accuracy` REAL, `Speed` REAL, `Bearing` REAL)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AtiranLocation model) {
    // Each getter returns its default (0, 0L, 0f or null) when the column is absent from the
    // cursor or NULL; CPUID here replaces the value the field initializer set during newInstance.
    model.id = cursor.getIntOrDefault("id");
    model.ShMo = cursor.getIntOrDefault("ShMo");
    model.CPUID = cursor.getStringOrDefault("CPUID");
    model.DT = cursor.getLongOrDefault("DT");
    model.Longitude = cursor.getFloatOrDefault("Longitude");
    model.Latitude = cursor.getFloatOrDefault("Latitude");
    model.Altitude = cursor.getFloatOrDefault("Altitude");
    model.Accuracy = cursor.getFloatOrDefault("Accuracy");
    model.Speed = cursor.getFloatOrDefault("Speed");
    model.Bearing = cursor.getFloatOrDefault("Bearing");
  }

  @Override
  public final boolean exists(AtiranLocation model, DatabaseWrapper wrapper) {
    // An id of 0 or less marks a model with no stored key, so false comes back without a query;
    // otherwise one row must match the id clause.
    return model.id > 0 && SQLite.selectCountOf()
    .from(AtiranLocation.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AtiranLocation model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
