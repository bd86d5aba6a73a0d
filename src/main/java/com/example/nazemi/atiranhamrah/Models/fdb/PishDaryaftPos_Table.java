/*
 * Maps PishDaryaftPos objects to and from their SQLite table for DBFlow. Each static Property
 * names one column for queries, and ALL_COLUMN_PROPERTIES lists them in table order. The bind
 * methods fill the placeholders of the query strings below in that same order. Adding or moving a
 * column therefore means changing the properties, every bind method, every query and
 * loadFromCursor together. The link to PishDaryaft is stored as a foreign-key column holding the
 * linked row's GhnoPishDaryaft, and a separate query fetches it on load. PosName is persisted here
 * even though the model keeps it out of JSON.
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

public final class PishDaryaftPos_Table extends ModelAdapter<PishDaryaftPos> {
  /**
   * Primary Key
   */
  public static final Property<Integer> RowID = new Property<Integer>(PishDaryaftPos.class, "RowID");

  public static final Property<Double> price = new Property<Double>(PishDaryaftPos.class, "price");

  public static final Property<String> ShomarePeygiri = new Property<String>(PishDaryaftPos.class, "ShomarePeygiri");

  public static final Property<Integer> PosBankRdf = new Property<Integer>(PishDaryaftPos.class, "PosBankRdf");

  public static final Property<String> PosName = new Property<String>(PishDaryaftPos.class, "PosName");

  public static final Property<Integer> PishDaryaft_GhnoPishDaryaft = new Property<Integer>(PishDaryaftPos.class, "PishDaryaft_GhnoPishDaryaft");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{RowID,price,ShomarePeygiri,PosBankRdf,PosName,PishDaryaft_GhnoPishDaryaft};

  public PishDaryaftPos_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PishDaryaftPos> getModelClass() {
    return PishDaryaftPos.class;
  }

  @Override
  public final String getTableName() {
    return "`PishDaryaftPos`";
  }

  @Override
  public final PishDaryaftPos newInstance() {
    return new PishDaryaftPos();
  }

  @Override
  public final Property getProperty(String columnName) {
    // After quoting, price and `price` both match. The lowercase column name must be passed
    // exactly, and unknown names throw.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`RowID`": {
        return RowID;
      }
      case "`price`": {
        return price;
      }
      case "`ShomarePeygiri`": {
        return ShomarePeygiri;
      }
      case "`PosBankRdf`": {
        return PosBankRdf;
      }
      case "`PosName`": {
        return PosName;
      }
      case "`PishDaryaft_GhnoPishDaryaft`": {
        return PishDaryaft_GhnoPishDaryaft;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(PishDaryaftPos model, Number id) {
    // Writes the generated key back after an insert; intValue narrows a value past the int range.
    model.RowID = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(PishDaryaftPos model) {
    return model.RowID;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "RowID";
  }

  @Override
  public final ModelSaver<PishDaryaftPos> createSingleModelSaver() {
    // The saver relies on getAutoIncrementingId and updateAutoIncrement to manage RowID.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PishDaryaftPos model) {
    // RowID is omitted so SQLite assigns it, and ContentValues keeps null strings as SQL NULL.
    values.put("`price`", model.price);
    values.put("`ShomarePeygiri`", model.ShomarePeygiri);
    values.put("`PosBankRdf`", model.PosBankRdf);
    values.put("`PosName`", model.PosName);
    // When there is no linked PishDaryaft, NULL is stored; otherwise the linked row's
    // GhnoPishDaryaft is written as the foreign key.
    if (model.PishDaryaft != null) {
      values.put("`PishDaryaft_GhnoPishDaryaft`", model.PishDaryaft.GhnoPishDaryaft);
    } else {
      values.putNull("`PishDaryaft_GhnoPishDaryaft`");
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, PishDaryaftPos model) {
    // Adds RowID in front of the shared columns so every table column is present.
    values.put("`RowID`", model.RowID);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PishDaryaftPos model, int start) {
    statement.bindDouble(start + 1, model.price);
    // bindStringOrNull turns a null string into SQL NULL instead of failing the bind.
    statement.bindStringOrNull(start + 2, model.ShomarePeygiri);
    statement.bindLong(start + 3, model.PosBankRdf);
    statement.bindStringOrNull(start + 4, model.PosName);
    if (model.PishDaryaft != null) {
      statement.bindLong(start + 5, model.PishDaryaft.GhnoPishDaryaft);
    } else {
      statement.bindNull(start + 5);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, PishDaryaftPos model) {
    statement.bindLong(1, model.RowID);
    // With start 1, the shared columns land at positions 2 to 6, after RowID at 1, matching the
    // six placeholders of getCompiledStatementQuery.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PishDaryaftPos model) {
    // Positions 1 to 6 fill the SET list in table order, and position 7 is the WHERE key, so the
    // row keeps its RowID.
    statement.bindLong(1, model.RowID);
    statement.bindDouble(2, model.price);
    statement.bindStringOrNull(3, model.ShomarePeygiri);
    statement.bindLong(4, model.PosBankRdf);
    statement.bindStringOrNull(5, model.PosName);
    if (model.PishDaryaft != null) {
      statement.bindLong(6, model.PishDaryaft.GhnoPishDaryaft);
    } else {
      statement.bindNull(6);
    }
    statement.bindLong(7, model.RowID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PishDaryaftPos model) {
    statement.bindLong(1, model.RowID);
  }

  @Override
  public final String getInsertStatementQuery() {
    // There are five placeholders without RowID, letting AUTOINCREMENT pick the key.
    return "INSERT INTO `PishDaryaftPos`(`price`,`ShomarePeygiri`,`PosBankRdf`,`PosName`,`PishDaryaft_GhnoPishDaryaft`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PishDaryaftPos`(`RowID`,`price`,`ShomarePeygiri`,`PosBankRdf`,`PosName`,`PishDaryaft_GhnoPishDaryaft`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PishDaryaftPos` SET `RowID`=?,`price`=?,`ShomarePeygiri`=?,`PosBankRdf`=?,`PosName`=?,`PishDaryaft_GhnoPishDaryaft`=? WHERE `RowID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PishDaryaftPos` WHERE `RowID`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The parent table's name is resolved at run time. With NO ACTION on update and delete,
    // removing a PishDaryaft leaves these rows holding a key with no parent.
    return "CREATE TABLE IF NOT EXISTS `PishDaryaftPos`(`RowID` INTEGER PRIMARY KEY AUTOINCREMENT, `price` REAL, `ShomarePeygiri` TEXT, `PosBankRdf` INTEGER, `PosName` TEXT, `PishDaryaft_GhnoPishDaryaft` INTEGER, FOREIGN KEY(`PishDaryaft_GhnoPishDaryaft`) REFERENCES " + FlowManager.getTableName(PishDaryaft.class) + "(`GhnoPishDaryaft`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PishDaryaftPos model) {
    model.RowID = cursor.getIntOrDefault("RowID");
    model.price = cursor.getDoubleOrDefault("price");
    model.ShomarePeygiri = cursor.getStringOrDefault("ShomarePeygiri");
    model.PosBankRdf = cursor.getIntOrDefault("PosBankRdf");
    model.PosName = cursor.getStringOrDefault("PosName");
    // -1 means the result set lacks the column, as with a partial projection; with that or a NULL
    // value, the link stays null.
    int index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table = cursor.getColumnIndex("PishDaryaft_GhnoPishDaryaft");
    if (index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table != -1 && !cursor.isNull(index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table)) {
      // A row with a link triggers one extra SELECT on PishDaryaft, so a list of n linked rows
      // costs n more queries.
      model.PishDaryaft = SQLite.select()
          .from(PishDaryaft.class)
          .where()
          .and(PishDaryaft_Table.GhnoPishDaryaft.eq(cursor.getInt(index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table))).querySingle();
    } else {
      model.PishDaryaft = null;
    }
  }

  @Override
  public final boolean exists(PishDaryaftPos model, DatabaseWrapper wrapper) {
    // RowID 0, the value of a never-saved model, returns false without querying.
    return model.RowID > 0 && SQLite.selectCountOf()
    .from(PishDaryaftPos.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PishDaryaftPos model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The key alone is the row's identity, and the update and delete queries filter on the same
    // column.
    clause.and(RowID.eq(model.RowID));
    return clause;
  }
}
