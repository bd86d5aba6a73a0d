/*
 * Maps PishDaryaftMultiFactor objects to and from the SQLite table of the same name for DBFlow.
 * Each static Property names one column for query building, and ALL_COLUMN_PROPERTIES lists them
 * in table order. The bind methods fill the placeholders of the query strings below in that same
 * column order. Adding or moving a column therefore means changing the properties, every bind
 * method, every query and loadFromCursor together. The PishDaryaft link is kept as a foreign-key
 * column holding the linked row's GhnoPishDaryaft, and a second query reads it back when a row is
 * loaded.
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

public final class PishDaryaftMultiFactor_Table extends ModelAdapter<PishDaryaftMultiFactor> {
  /**
   * Primary Key
   */
  public static final Property<Integer> RowID = new Property<Integer>(PishDaryaftMultiFactor.class, "RowID");

  public static final Property<Integer> GhnoPishDaryaft = new Property<Integer>(PishDaryaftMultiFactor.class, "GhnoPishDaryaft");

  public static final Property<Integer> Shfacfo = new Property<Integer>(PishDaryaftMultiFactor.class, "Shfacfo");

  public static final Property<Double> Price = new Property<Double>(PishDaryaftMultiFactor.class, "Price");

  public static final Property<Integer> PishDaryaft_GhnoPishDaryaft = new Property<Integer>(PishDaryaftMultiFactor.class, "PishDaryaft_GhnoPishDaryaft");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{RowID,GhnoPishDaryaft,Shfacfo,Price,PishDaryaft_GhnoPishDaryaft};

  public PishDaryaftMultiFactor_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PishDaryaftMultiFactor> getModelClass() {
    return PishDaryaftMultiFactor.class;
  }

  @Override
  public final String getTableName() {
    return "`PishDaryaftMultiFactor`";
  }

  @Override
  public final PishDaryaftMultiFactor newInstance() {
    return new PishDaryaftMultiFactor();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either Price or `Price`. The match is case-sensitive, and
    // any other name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`RowID`": {
        return RowID;
      }
      case "`GhnoPishDaryaft`": {
        return GhnoPishDaryaft;
      }
      case "`Shfacfo`": {
        return Shfacfo;
      }
      case "`Price`": {
        return Price;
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
  public final void updateAutoIncrement(PishDaryaftMultiFactor model, Number id) {
    // Called after an insert to copy the id SQLite generated back onto the model; intValue narrows
    // a value above the int range.
    model.RowID = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(PishDaryaftMultiFactor model) {
    return model.RowID;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "RowID";
  }

  @Override
  public final ModelSaver<PishDaryaftMultiFactor> createSingleModelSaver() {
    // The saver uses getAutoIncrementingId and updateAutoIncrement to handle the generated RowID.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PishDaryaftMultiFactor model) {
    // RowID is left out here so SQLite assigns it on insert; bindToContentValues adds it for other
    // writes.
    values.put("`GhnoPishDaryaft`", model.GhnoPishDaryaft);
    values.put("`Shfacfo`", model.Shfacfo);
    values.put("`Price`", model.Price);
    // The link is stored as the linked row's GhnoPishDaryaft, which is independent of this model's
    // own GhnoPishDaryaft field; when there is no link, NULL is stored.
    if (model.PishDaryaft != null) {
      values.put("`PishDaryaft_GhnoPishDaryaft`", model.PishDaryaft.GhnoPishDaryaft);
    } else {
      values.putNull("`PishDaryaft_GhnoPishDaryaft`");
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, PishDaryaftMultiFactor model) {
    // RowID is put before the shared columns so the values cover every column of the table.
    values.put("`RowID`", model.RowID);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PishDaryaftMultiFactor model, int start) {
    statement.bindLong(start + 1, model.GhnoPishDaryaft);
    statement.bindLong(start + 2, model.Shfacfo);
    statement.bindDouble(start + 3, model.Price);
    if (model.PishDaryaft != null) {
      statement.bindLong(start + 4, model.PishDaryaft.GhnoPishDaryaft);
    } else {
      statement.bindNull(start + 4);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, PishDaryaftMultiFactor model) {
    statement.bindLong(1, model.RowID);
    // Start 1 shifts the shared columns to positions 2 to 5, after RowID at 1, matching the five
    // placeholders of getCompiledStatementQuery.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PishDaryaftMultiFactor model) {
    // Positions 1 to 5 fill the SET list in table order, and position 6 is the WHERE key, so the
    // row is matched and rewritten with the same RowID.
    statement.bindLong(1, model.RowID);
    statement.bindLong(2, model.GhnoPishDaryaft);
    statement.bindLong(3, model.Shfacfo);
    statement.bindDouble(4, model.Price);
    if (model.PishDaryaft != null) {
      statement.bindLong(5, model.PishDaryaft.GhnoPishDaryaft);
    } else {
      statement.bindNull(5);
    }
    statement.bindLong(6, model.RowID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PishDaryaftMultiFactor model) {
    statement.bindLong(1, model.RowID);
  }

  @Override
  public final String getInsertStatementQuery() {
    // There are four placeholders and no RowID, so the table's AUTOINCREMENT supplies the key.
    return "INSERT INTO `PishDaryaftMultiFactor`(`GhnoPishDaryaft`,`Shfacfo`,`Price`,`PishDaryaft_GhnoPishDaryaft`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PishDaryaftMultiFactor`(`RowID`,`GhnoPishDaryaft`,`Shfacfo`,`Price`,`PishDaryaft_GhnoPishDaryaft`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PishDaryaftMultiFactor` SET `RowID`=?,`GhnoPishDaryaft`=?,`Shfacfo`=?,`Price`=?,`PishDaryaft_GhnoPishDaryaft`=? WHERE `RowID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PishDaryaftMultiFactor` WHERE `RowID`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The referenced table name is looked up at run time. NO ACTION on both update and delete
    // means that removing a PishDaryaft leaves rows here pointing at a key that no longer exists.
    return "CREATE TABLE IF NOT EXISTS `PishDaryaftMultiFactor`(`RowID` INTEGER PRIMARY KEY AUTOINCREMENT, `GhnoPishDaryaft` INTEGER, `Shfacfo` INTEGER, `Price` REAL, `PishDaryaft_GhnoPishDaryaft` INTEGER, FOREIGN KEY(`PishDaryaft_GhnoPishDaryaft`) REFERENCES " + FlowManager.getTableName(PishDaryaft.class) + "(`GhnoPishDaryaft`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PishDaryaftMultiFactor model) {
    model.RowID = cursor.getIntOrDefault("RowID");
    model.GhnoPishDaryaft = cursor.getIntOrDefault("GhnoPishDaryaft");
    model.Shfacfo = cursor.getIntOrDefault("Shfacfo");
    model.Price = cursor.getDoubleOrDefault("Price");
    // A result without this column gives -1, and a NULL value means no link; in either case
    // PishDaryaft becomes null.
    int index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table = cursor.getColumnIndex("PishDaryaft_GhnoPishDaryaft");
    if (index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table != -1 && !cursor.isNull(index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table)) {
      // Each loaded row with a link runs one more SELECT against PishDaryaft, so loading n such
      // rows costs n extra queries.
      model.PishDaryaft = SQLite.select()
          .from(PishDaryaft.class)
          .where()
          .and(PishDaryaft_Table.GhnoPishDaryaft.eq(cursor.getInt(index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table))).querySingle();
    } else {
      model.PishDaryaft = null;
    }
  }

  @Override
  public final boolean exists(PishDaryaftMultiFactor model, DatabaseWrapper wrapper) {
    // An unsaved model still has RowID 0, so the count query is skipped and the result is false.
    return model.RowID > 0 && SQLite.selectCountOf()
    .from(PishDaryaftMultiFactor.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PishDaryaftMultiFactor model) {
    OperatorGroup clause = OperatorGroup.clause();
    // RowID alone identifies a row, and the update and delete queries filter on the same key.
    clause.and(RowID.eq(model.RowID));
    return clause;
  }
}
