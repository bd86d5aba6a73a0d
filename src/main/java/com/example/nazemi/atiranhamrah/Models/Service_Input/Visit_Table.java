/*
 * Maps the Visit model to a SQLite table named Visit for the DBFlow library. It declares a typed
 * Property for each of the 17 columns and the SQL text for create, insert, update and delete. It
 * also holds the methods that bind model fields to those statements' placeholders and read them
 * back from a cursor. The binding methods and SQL strings must list columns in the same order,
 * because values are matched by placeholder position. dbId is an autoincrement primary key: the
 * plain insert leaves it out so SQLite assigns it, while update, delete and existence checks all
 * match rows by it.
 */
package com.example.nazemi.atiranhamrah.Models.Service_Input;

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

public final class Visit_Table extends ModelAdapter<Visit> {
  /**
   * Primary Key
   */
  public static final Property<Integer> dbId = new Property<Integer>(Visit.class, "dbId");

  public static final Property<Long> VisitID = new Property<Long>(Visit.class, "VisitID");

  public static final Property<Integer> VisRdf = new Property<Integer>(Visit.class, "VisRdf");

  public static final Property<Integer> Shmo = new Property<Integer>(Visit.class, "Shmo");

  public static final Property<Integer> Duration = new Property<Integer>(Visit.class, "Duration");

  public static final Property<Long> Created = new Property<Long>(Visit.class, "Created");

  public static final Property<Long> Sent = new Property<Long>(Visit.class, "Sent");

  public static final Property<String> Description = new Property<String>(Visit.class, "Description");

  public static final Property<Float> SentLng = new Property<Float>(Visit.class, "SentLng");

  public static final Property<Float> SentLat = new Property<Float>(Visit.class, "SentLat");

  public static final Property<Float> SaveLat = new Property<Float>(Visit.class, "SaveLat");

  public static final Property<Float> SaveLng = new Property<Float>(Visit.class, "SaveLng");

  public static final Property<Integer> SysID = new Property<Integer>(Visit.class, "SysID");

  public static final Property<String> starttime = new Property<String>(Visit.class, "starttime");

  public static final Property<String> startIranianDate = new Property<String>(Visit.class, "startIranianDate");

  public static final Property<String> stopIranianDate = new Property<String>(Visit.class, "stopIranianDate");

  public static final Property<String> signPath = new Property<String>(Visit.class, "signPath");

  /**
   * Kept in the same column order as getCreationQuery and getCompiledStatementQuery, so any new
   * column must be added here, in the switch, in every SQL string and in every bind and load
   * method.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{dbId, VisitID, VisRdf, Shmo, Duration, Created, Sent, Description, SentLng, SentLat, SaveLat, SaveLng, SysID, starttime, startIranianDate, stopIranianDate, signPath};

  public Visit_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Visit> getModelClass() {
    return Visit.class;
  }

  @Override
  public final String getTableName() {
    return "`Visit`";
  }

  @Override
  public final Visit newInstance() {
    return new Visit();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so both "Shmo" and "`Shmo`" become "`Shmo`"
    // and return the Shmo property.
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`dbId`":
        return dbId;
      case "`VisitID`":
        return VisitID;
      case "`VisRdf`":
        return VisRdf;
      case "`Shmo`":
        return Shmo;
      case "`Duration`":
        return Duration;
      case "`Created`":
        return Created;
      case "`Sent`":
        return Sent;
      case "`Description`":
        return Description;
      case "`SentLng`":
        return SentLng;
      case "`SentLat`":
        return SentLat;
      case "`SaveLat`":
        return SaveLat;
      case "`SaveLng`":
        return SaveLng;
      case "`SysID`":
        return SysID;
      case "`starttime`":
        return starttime;
      case "`startIranianDate`":
        return startIranianDate;
      case "`stopIranianDate`":
        return stopIranianDate;
      case "`signPath`":
        return signPath;
      default:
        // Any name that is not one of this table's 17 columns ends here, including names that
        // differ only in letter case, because the switch compares strings exactly.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(Visit model, Number id) {
    // Receives the row id SQLite generated on insert; intValue narrows it to the int field.
    model.dbId = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(Visit model) {
    return model.dbId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "dbId";
  }

  @Override
  public final ModelSaver<Visit> createSingleModelSaver() {
    // Works with getAutoIncrementingColumnName and updateAutoIncrement so that the key SQLite
    // generates is written back into the model after a save.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Visit model) {
    // dbId is left out, so the stored row gets its key from AUTOINCREMENT rather than from the
    // model.
    values.put("`VisitID`", model.VisitID);
    values.put("`VisRdf`", model.VisRdf);
    values.put("`Shmo`", model.Shmo);
    values.put("`Duration`", model.Duration);
    values.put("`Created`", model.Created);
    values.put("`Sent`", model.Sent);
    values.put("`Description`", model.Description);
    values.put("`SentLng`", model.SentLng);
    values.put("`SentLat`", model.SentLat);
    values.put("`SaveLat`", model.SaveLat);
    values.put("`SaveLng`", model.SaveLng);
    values.put("`SysID`", model.SysID);
    values.put("`starttime`", model.starttime);
    values.put("`startIranianDate`", model.startIranianDate);
    values.put("`stopIranianDate`", model.stopIranianDate);
    values.put("`signPath`", model.signPath);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Visit model) {
    // Puts dbId first and then the other 16 columns, giving the full column set used when the key
    // is already known.
    values.put("`dbId`", model.dbId);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Visit model, int start) {
    // Positions are offset by start: with start 0 they fill the 16 placeholders of
    // getInsertStatementQuery; with start 1 (from bindToStatement) VisitID lands on 2 and signPath
    // on 17, after dbId on 1.
    statement.bindLong(1 + start, model.VisitID);
    statement.bindLong(2 + start, model.VisRdf);
    statement.bindLong(3 + start, model.Shmo);
    statement.bindLong(4 + start, model.Duration);
    statement.bindLong(5 + start, model.Created);
    statement.bindLong(6 + start, model.Sent);
    statement.bindStringOrNull(7 + start, model.Description);
    // The float coordinate fields are widened to double because the statement binds REAL values as
    // doubles.
    statement.bindDouble(8 + start, model.SentLng);
    statement.bindDouble(9 + start, model.SentLat);
    statement.bindDouble(10 + start, model.SaveLat);
    statement.bindDouble(11 + start, model.SaveLng);
    statement.bindLong(12 + start, model.SysID);
    statement.bindStringOrNull(13 + start, model.starttime);
    statement.bindStringOrNull(14 + start, model.startIranianDate);
    statement.bindStringOrNull(15 + start, model.stopIranianDate);
    statement.bindStringOrNull(16 + start, model.signPath);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Visit model) {
    // dbId takes placeholder 1 of getCompiledStatementQuery, so the remaining fields are shifted
    // by one.
    statement.bindLong(1, model.dbId);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Visit model) {
    // Placeholders 1 to 17 fill the SET list of getUpdateStatementQuery in column order, including
    // dbId, which is rewritten with its own value.
    statement.bindLong(1, model.dbId);
    statement.bindLong(2, model.VisitID);
    statement.bindLong(3, model.VisRdf);
    statement.bindLong(4, model.Shmo);
    statement.bindLong(5, model.Duration);
    statement.bindLong(6, model.Created);
    statement.bindLong(7, model.Sent);
    statement.bindStringOrNull(8, model.Description);
    statement.bindDouble(9, model.SentLng);
    statement.bindDouble(10, model.SentLat);
    statement.bindDouble(11, model.SaveLat);
    statement.bindDouble(12, model.SaveLng);
    statement.bindLong(13, model.SysID);
    statement.bindStringOrNull(14, model.starttime);
    statement.bindStringOrNull(15, model.startIranianDate);
    statement.bindStringOrNull(16, model.stopIranianDate);
    statement.bindStringOrNull(17, model.signPath);
    // Placeholder 18 is the WHERE dbId=? condition, so the update only touches the row whose key
    // matches the model.
    statement.bindLong(18, model.dbId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Visit model) {
    statement.bindLong(1, model.dbId);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Has 16 placeholders and omits dbId; pairs with bindToInsertStatement called with start 0.
    return "INSERT INTO `Visit`(`VisitID`,`VisRdf`,`Shmo`,`Duration`,`Created`,`Sent`,`Description`,`SentLng`,`SentLat`,`SaveLat`,`SaveLng`,`SysID`,`starttime`,`startIranianDate`,`stopIranianDate`,`signPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Has 17 placeholders, with dbId first; pairs with bindToStatement.
    return "INSERT INTO `Visit`(`dbId`,`VisitID`,`VisRdf`,`Shmo`,`Duration`,`Created`,`Sent`,`Description`,`SentLng`,`SentLat`,`SaveLat`,`SaveLng`,`SysID`,`starttime`,`startIranianDate`,`stopIranianDate`,`signPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Visit` SET `dbId`=?,`VisitID`=?,`VisRdf`=?,`Shmo`=?,`Duration`=?,`Created`=?,`Sent`=?,`Description`=?,`SentLng`=?,`SentLat`=?,`SaveLat`=?,`SaveLng`=?,`SysID`=?,`starttime`=?,`startIranianDate`=?,`stopIranianDate`=?,`signPath`=? WHERE `dbId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Visit` WHERE `dbId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run again without error once the table exists.
    return "CREATE TABLE IF NOT EXISTS `Visit`(`dbId` INTEGER PRIMARY KEY AUTOINCREMENT, `VisitID` INTEGER, `VisRdf` INTEGER, `Shmo` INTEGER, `Duration` INTEGER, `Created` INTEGER, `Sent` INTEGER, `Description` TEXT, `SentLng` REAL, `SentLat` REAL, `SaveLat` REAL, `SaveLng` REAL, `SysID` INTEGER, `starttime` TEXT, `startIranianDate` TEXT, `stopIranianDate` TEXT, `signPath` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Visit model) {
    // Each getXOrDefault returns a default (0 for numbers, null for strings) when the column is
    // absent from the cursor or holds NULL.
    model.dbId = cursor.getIntOrDefault("dbId");
    model.VisitID = cursor.getLongOrDefault("VisitID");
    model.VisRdf = cursor.getIntOrDefault("VisRdf");
    model.Shmo = cursor.getIntOrDefault("Shmo");
    model.Duration = cursor.getIntOrDefault("Duration");
    model.Created = cursor.getLongOrDefault("Created");
    model.Sent = cursor.getLongOrDefault("Sent");
    model.Description = cursor.getStringOrDefault("Description");
    model.SentLng = cursor.getFloatOrDefault("SentLng");
    model.SentLat = cursor.getFloatOrDefault("SentLat");
    model.SaveLat = cursor.getFloatOrDefault("SaveLat");
    model.SaveLng = cursor.getFloatOrDefault("SaveLng");
    model.SysID = cursor.getIntOrDefault("SysID");
    model.starttime = cursor.getStringOrDefault("starttime");
    model.startIranianDate = cursor.getStringOrDefault("startIranianDate");
    model.stopIranianDate = cursor.getStringOrDefault("stopIranianDate");
    model.signPath = cursor.getStringOrDefault("signPath");
  }

  @Override
  public final boolean exists(Visit model, DatabaseWrapper wrapper) {
    // A model with dbId 0 or below has never received a generated key, so false is returned
    // without running the count query.
    return model.dbId > 0 && SQLite.selectCountOf()
    .from(Visit.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Visit model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary-key condition used by exists matches on dbId alone.
    clause.and(dbId.eq(model.dbId));
    return clause;
  }
}
