/*
 * Maps PishDaryaftGetCheck to the `PishDaryaftGetCheck` SQLite table through DBFlow's
 * ModelAdapter. Property constants name the columns, and fixed SQL strings create, insert, update
 * and delete rows. The bind methods fill statement parameters or ContentValues in the order those
 * strings list. The parent link is stored only as PishDaryaft_GhnoPishDaryaft, the last column,
 * and loadFromCursor rebuilds the parent PishDaryaft with a second query. RowID is the
 * autoincrement key, left out of the plain insert and written back through updateAutoIncrement,
 * while PishDaryaft.loadLists filters this table on the parent column to gather a parent's checks.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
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

public final class PishDaryaftGetCheck_Table extends ModelAdapter<PishDaryaftGetCheck> {

  /**
   * Primary key, INTEGER PRIMARY KEY AUTOINCREMENT in the creation query; update, delete and
   * exists match on it.
   */
  public static final Property<Integer> RowID = new Property<Integer>(PishDaryaftGetCheck.class, "RowID");

  public static final Property<String> sardate = new Property<String>(PishDaryaftGetCheck.class, "sardate");

  public static final Property<String> ShomareHesab = new Property<String>(PishDaryaftGetCheck.class, "ShomareHesab");

  public static final Property<String> BankName = new Property<String>(PishDaryaftGetCheck.class, "BankName");

  public static final Property<String> Shobe = new Property<String>(PishDaryaftGetCheck.class, "Shobe");

  public static final Property<String> Serial = new Property<String>(PishDaryaftGetCheck.class, "Serial");

  public static final Property<Double> Price = new Property<Double>(PishDaryaftGetCheck.class, "Price");

  /**
   * Foreign key column holding the parent's GhnoPishDaryaft; the model carries the parent object
   * instead of this number.
   */
  public static final Property<Integer> PishDaryaft_GhnoPishDaryaft = new Property<Integer>(PishDaryaftGetCheck.class, "PishDaryaft_GhnoPishDaryaft");

  /**
   * Same order as the columns of getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{RowID, sardate, ShomareHesab, BankName, Shobe, Serial, Price, PishDaryaft_GhnoPishDaryaft};

  @Override
  public final Class<PishDaryaftGetCheck> getModelClass() {
    return PishDaryaftGetCheck.class;
  }

  @Override
  public final String getTableName() {
    return "`PishDaryaftGetCheck`";
  }

  @Override
  public final PishDaryaftGetCheck newInstance() {
    return new PishDaryaftGetCheck();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Property getProperty(String columnName) {
    // Quoting first lets "Price" and "`Price`" both reach the same case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`RowID`": {
        return RowID;
      }
      case "`sardate`": {
        return sardate;
      }
      case "`ShomareHesab`": {
        return ShomareHesab;
      }
      case "`BankName`": {
        return BankName;
      }
      case "`Shobe`": {
        return Shobe;
      }
      case "`Serial`": {
        return Serial;
      }
      case "`Price`": {
        return Price;
      }
      case "`PishDaryaft_GhnoPishDaryaft`": {
        return PishDaryaft_GhnoPishDaryaft;
      }
      default: {
        // Unknown names throw rather than returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(PishDaryaftGetCheck model, Number id) {
    // intValue narrows the row id SQLite assigned to the int RowID field.
    model.RowID = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(PishDaryaftGetCheck model) {
    // 0 until the model is saved, which exists treats as not stored.
    return model.RowID;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "RowID";
  }

  @Override
  public final ModelSaver<PishDaryaftGetCheck> createSingleModelSaver() {
    return new AutoIncrementModelSaver<PishDaryaftGetCheck>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PishDaryaftGetCheck model) {
    values.put("`sardate`", model.sardate);

    values.put("`ShomareHesab`", model.ShomareHesab);

    values.put("`BankName`", model.BankName);

    values.put("`Shobe`", model.Shobe);

    values.put("`Serial`", model.Serial);

    values.put("`Price`", model.Price);

    // Only the parent's GhnoPishDaryaft is written; without a parent the column gets SQL NULL,
    // which never equals a key, so loadLists finds the check under no parent.
    if (model.PishDaryaft != null) {
      values.put("`PishDaryaft_GhnoPishDaryaft`", model.PishDaryaft.GhnoPishDaryaft);
    } else {
      values.putNull("`PishDaryaft_GhnoPishDaryaft`");
    }

  }

  @Override
  public final void bindToContentValues(ContentValues values, PishDaryaftGetCheck model) {
    // Key first, then the seven columns the insert binder writes.
    values.put("`RowID`", model.RowID);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PishDaryaftGetCheck model, int start) {
    // With start 0 these fill the seven parameters of getInsertStatementQuery from 1;
    // bindToStatement passes start 1, shifting sardate to 2 behind RowID.
    statement.bindStringOrNull(1 + start, model.sardate);
    statement.bindStringOrNull(2 + start, model.ShomareHesab);
    statement.bindStringOrNull(3 + start, model.BankName);
    statement.bindStringOrNull(4 + start, model.Shobe);
    statement.bindStringOrNull(5 + start, model.Serial);
    statement.bindDouble(6 + start, model.Price);
    // The parent key is the seventh and last value, matching its place in every column list here.
    if (model.PishDaryaft != null) {
      statement.bindLong(7 + start, model.PishDaryaft.GhnoPishDaryaft);
    } else {
      statement.bindNull(7 + start);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, PishDaryaftGetCheck model) {
    // RowID takes position 1 of getCompiledStatementQuery.
    statement.bindLong(1, model.RowID);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PishDaryaftGetCheck model) {
    // Positions 1 to 8 follow the SET list, so RowID is rewritten with its own value.
    statement.bindLong(1, model.RowID);
    statement.bindStringOrNull(2, model.sardate);
    statement.bindStringOrNull(3, model.ShomareHesab);
    statement.bindStringOrNull(4, model.BankName);
    statement.bindStringOrNull(5, model.Shobe);
    statement.bindStringOrNull(6, model.Serial);
    statement.bindDouble(7, model.Price);
    if (model.PishDaryaft != null) {
      statement.bindLong(8, model.PishDaryaft.GhnoPishDaryaft);
    } else {
      statement.bindNull(8);
    }

    // The ninth parameter fills the WHERE clause, selecting the row by the model's RowID.
    statement.bindLong(9, model.RowID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PishDaryaftGetCheck model) {
    statement.bindLong(1, model.RowID);
  }

  @Override
  public final String getInsertStatementQuery() {
    // RowID is omitted so SQLite assigns it.
    return "INSERT INTO `PishDaryaftGetCheck`(`sardate`,`ShomareHesab`,`BankName`,`Shobe`,`Serial`,`Price`,`PishDaryaft_GhnoPishDaryaft`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PishDaryaftGetCheck`(`RowID`,`sardate`,`ShomareHesab`,`BankName`,`Shobe`,`Serial`,`Price`,`PishDaryaft_GhnoPishDaryaft`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PishDaryaftGetCheck` SET `RowID`=?,`sardate`=?,`ShomareHesab`=?,`BankName`=?,`Shobe`=?,`Serial`=?,`Price`=?,`PishDaryaft_GhnoPishDaryaft`=? WHERE `RowID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PishDaryaftGetCheck` WHERE `RowID`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The parent table name comes from FlowManager at runtime; NO ACTION on both events means
    // deleting or rekeying a PishDaryaft is not cascaded to its checks.
    return "CREATE TABLE IF NOT EXISTS `PishDaryaftGetCheck`(`RowID` INTEGER PRIMARY KEY AUTOINCREMENT, `sardate` TEXT, `ShomareHesab` TEXT, `BankName` TEXT, `Shobe` TEXT, `Serial` TEXT, `Price` REAL, `PishDaryaft_GhnoPishDaryaft` INTEGER, FOREIGN KEY(`PishDaryaft_GhnoPishDaryaft`) REFERENCES " + FlowManager.getTableName(PishDaryaft.class) + "(`GhnoPishDaryaft`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PishDaryaftGetCheck model) {
    model.RowID = cursor.getIntOrDefault("RowID");
    model.sardate = cursor.getStringOrDefault("sardate");
    model.ShomareHesab = cursor.getStringOrDefault("ShomareHesab");
    model.BankName = cursor.getStringOrDefault("BankName");
    model.Shobe = cursor.getStringOrDefault("Shobe");
    model.Serial = cursor.getStringOrDefault("Serial");
    model.Price = cursor.getDoubleOrDefault("Price");
    // -1 means the query did not select the parent column; that case and a NULL value both leave
    // PishDaryaft null.
    int index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table = cursor.getColumnIndex("PishDaryaft_GhnoPishDaryaft");
    if (index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table != -1 && !cursor.isNull(index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table)) {
      // Each loaded check with a parent value runs one more query, so n such checks cost n extra
      // queries; querySingle gives null if no parent row has that key.
      model.PishDaryaft = SQLite.select()
      .from(PishDaryaft.class).where()    .and(PishDaryaft_Table.GhnoPishDaryaft.eq(cursor.getInt(index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table)))
      .querySingle();
    } else {
      model.PishDaryaft = null;
    }
  }

  @Override
  public final boolean exists(PishDaryaftGetCheck model, DatabaseWrapper wrapper) {
    // RowID of 0 or less returns false without querying; otherwise a count on the key decides.
    return model.RowID > 0 && SQLite.selectCountOf()
    .from(PishDaryaftGetCheck.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PishDaryaftGetCheck model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Key condition built from RowID alone, used by exists.
    clause.and(RowID.eq(model.RowID));
    return clause;
  }

  public PishDaryaftGetCheck_Table(DatabaseDefinition holder) {
    super(holder);
  }
}
