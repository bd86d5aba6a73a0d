/*
 * Maps DTOLine objects to and from rows of a SQLite table as a DBFlow ModelAdapter. The table has
 * eleven columns keyed on the integer LineID. Static Property objects name each column, and
 * getProperty resolves names to them. The bind methods fill the prepared INSERT, UPDATE and DELETE
 * strings by parameter position, so those strings and the bind calls must keep the same column
 * order. loadFromCursor copies a row back into a model. LineID, kind_f and Eteb are primitives, so
 * they are always bound and never stored as NULL from a model.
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

public final class DTOLine_Table extends ModelAdapter<DTOLine> {

  /** Columns **/
  public static final Property<Integer> LineID = new Property<Integer>(DTOLine.class, "LineID");

  public static final Property<String> Name = new Property<String>(DTOLine.class, "Name");

  public static final Property<String> Address = new Property<String>(DTOLine.class, "Address");

  public static final Property<String> Tel1 = new Property<String>(DTOLine.class, "Tel1");

  public static final Property<String> Tel2 = new Property<String>(DTOLine.class, "Tel2");

  public static final Property<String> Fax = new Property<String>(DTOLine.class, "Fax");

  public static final Property<String> ShSabt = new Property<String>(DTOLine.class, "ShSabt");

  public static final Property<String> CPos = new Property<String>(DTOLine.class, "CPos");

  public static final Property<String> CEgh = new Property<String>(DTOLine.class, "CEgh");

  public static final Property<Integer> kind_f = new Property<Integer>(DTOLine.class, "kind_f");

  public static final Property<Double> Eteb = new Property<Double>(DTOLine.class, "Eteb");

  /**
   * Same order as the columns in the INSERT and CREATE statements below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{LineID,Name,Address,Tel1,Tel2,Fax,ShSabt,CPos,CEgh,kind_f,Eteb};

  public DTOLine_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DTOLine> getModelClass() {
    return DTOLine.class;
  }

  @Override
  public final String getTableName() {
    return "`DTOLine`";
  }

  @Override
  public final DTOLine newInstance() {
    return new DTOLine();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks to a bare name, so "LineID" and "`LineID`" both resolve to
    // LineID. Any other spelling, including a different letter case, throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`LineID`": {
        return LineID;
      }
      case "`Name`": {
        return Name;
      }
      case "`Address`": {
        return Address;
      }
      case "`Tel1`": {
        return Tel1;
      }
      case "`Tel2`": {
        return Tel2;
      }
      case "`Fax`": {
        return Fax;
      }
      case "`ShSabt`": {
        return ShSabt;
      }
      case "`CPos`": {
        return CPos;
      }
      case "`CEgh`": {
        return CEgh;
      }
      case "`kind_f`": {
        return kind_f;
      }
      case "`Eteb`": {
        return Eteb;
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
  public final void bindToInsertValues(ContentValues values, DTOLine model) {
    // LineID is always written, so a model whose ID was never assigned inserts key 0.
    values.put("`LineID`", model.LineID);
    values.put("`Name`", model.Name);
    values.put("`Address`", model.Address);
    values.put("`Tel1`", model.Tel1);
    values.put("`Tel2`", model.Tel2);
    values.put("`Fax`", model.Fax);
    values.put("`ShSabt`", model.ShSabt);
    values.put("`CPos`", model.CPos);
    values.put("`CEgh`", model.CEgh);
    values.put("`kind_f`", model.kind_f);
    values.put("`Eteb`", model.Eteb);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DTOLine model, int start) {
    // The int fields go through bindLong and Eteb through bindDouble, with no null branch because
    // primitives cannot be null. With start 0 the indexes run from 1 to 11, matching the eleven
    // placeholders.
    statement.bindLong(1 + start, model.LineID);
    statement.bindStringOrNull(2 + start, model.Name);
    statement.bindStringOrNull(3 + start, model.Address);
    statement.bindStringOrNull(4 + start, model.Tel1);
    statement.bindStringOrNull(5 + start, model.Tel2);
    statement.bindStringOrNull(6 + start, model.Fax);
    statement.bindStringOrNull(7 + start, model.ShSabt);
    statement.bindStringOrNull(8 + start, model.CPos);
    statement.bindStringOrNull(9 + start, model.CEgh);
    statement.bindLong(10 + start, model.kind_f);
    statement.bindDouble(11 + start, model.Eteb);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DTOLine model) {
    // Positions 1 to 11 fill the SET list. Position 12 binds LineID again for WHERE `LineID`=?, so
    // the row updated is the one keyed by the model's current LineID.
    statement.bindLong(1, model.LineID);
    statement.bindStringOrNull(2, model.Name);
    statement.bindStringOrNull(3, model.Address);
    statement.bindStringOrNull(4, model.Tel1);
    statement.bindStringOrNull(5, model.Tel2);
    statement.bindStringOrNull(6, model.Fax);
    statement.bindStringOrNull(7, model.ShSabt);
    statement.bindStringOrNull(8, model.CPos);
    statement.bindStringOrNull(9, model.CEgh);
    statement.bindLong(10, model.kind_f);
    statement.bindDouble(11, model.Eteb);
    statement.bindLong(12, model.LineID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DTOLine model) {
    // The single placeholder of the DELETE string is the LineID key.
    statement.bindLong(1, model.LineID);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DTOLine`(`LineID`,`Name`,`Address`,`Tel1`,`Tel2`,`Fax`,`ShSabt`,`CPos`,`CEgh`,`kind_f`,`Eteb`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DTOLine` SET `LineID`=?,`Name`=?,`Address`=?,`Tel1`=?,`Tel2`=?,`Fax`=?,`ShSabt`=?,`CPos`=?,`CEgh`=?,`kind_f`=?,`Eteb`=? WHERE `LineID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DTOLine` WHERE `LineID`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Column types follow the field types: int fields become INTEGER, Eteb becomes REAL and the
    // strings become TEXT.
    return "CREATE TABLE IF NOT EXISTS `DTOLine`(`LineID` INTEGER, `Name` TEXT, `Address` TEXT, `Tel1` TEXT, `Tel2` TEXT, `Fax` TEXT, `ShSabt` TEXT, `CPos` TEXT, `CEgh` TEXT, `kind_f` INTEGER, `Eteb` REAL, PRIMARY KEY(`LineID`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DTOLine model) {
    // The OrDefault reads fall back to a default instead of throwing when a column is absent from
    // the cursor or holds NULL.
    model.LineID = cursor.getIntOrDefault("LineID");
    model.Name = cursor.getStringOrDefault("Name");
    model.Address = cursor.getStringOrDefault("Address");
    model.Tel1 = cursor.getStringOrDefault("Tel1");
    model.Tel2 = cursor.getStringOrDefault("Tel2");
    model.Fax = cursor.getStringOrDefault("Fax");
    model.ShSabt = cursor.getStringOrDefault("ShSabt");
    model.CPos = cursor.getStringOrDefault("CPos");
    model.CEgh = cursor.getStringOrDefault("CEgh");
    model.kind_f = cursor.getIntOrDefault("kind_f");
    model.Eteb = cursor.getDoubleOrDefault("Eteb");
  }

  @Override
  public final boolean exists(DTOLine model, DatabaseWrapper wrapper) {
    // The match is by LineID alone through getPrimaryConditionClause, whatever the other fields
    // hold.
    return SQLite.selectCountOf()
    .from(DTOLine.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DTOLine model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(LineID.eq(model.LineID));
    return clause;
  }
}
