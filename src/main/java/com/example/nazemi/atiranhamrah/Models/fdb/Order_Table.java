/*
 * Maps the Order model to the `Order` SQLite table through DBFlow's ModelAdapter. Static Property
 * objects name the columns, and fixed SQL strings create, insert, update and delete rows. The bind
 * methods copy model fields into statement parameters or ContentValues in the same column order
 * those strings list. Reading runs the other way in loadFromCursor, which also issues a second
 * query to rebuild the linked Visit from visit_dbId. orderId is the autoincrement key: the plain
 * insert query leaves it out for SQLite to assign, and updateAutoIncrement writes the assigned
 * number back onto the model. A column change must be made in the properties, every query string
 * and every bind method together, or parameter positions shift.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import android.content.ContentValues;

import com.example.nazemi.atiranhamrah.Models.Service_Input.Visit;
import com.example.nazemi.atiranhamrah.Models.Service_Input.Visit_Table;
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

public final class Order_Table extends ModelAdapter<Order> {

  /**
   * Primary key column; the creation query declares it INTEGER PRIMARY KEY AUTOINCREMENT, and
   * exists, delete and update all match rows on it.
   */
  public static final Property<Integer> orderId = new Property<Integer>(Order.class, "orderId");

  /**
   * Column holding the dbId of the linked Visit; the binders read it from model.visit, so the
   * model keeps the whole Visit object rather than this number.
   */
  public static final Property<Integer> visit_dbId = new Property<Integer>(Order.class, "visit_dbId");

  /**
   * Double to match the REAL column and bindDouble, whereas DiscountPrice and TotalPrice are
   * INTEGER columns bound with bindLong.
   */
  public static final Property<Double> RawPrice = new Property<Double>(Order.class, "RawPrice");

  public static final Property<Integer> DiscountPrice = new Property<Integer>(Order.class, "DiscountPrice");

  public static final Property<Integer> TotalPrice = new Property<Integer>(Order.class, "TotalPrice");

  public static final Property<Long> Created = new Property<Long>(Order.class, "Created");

  public static final Property<String> Description = new Property<String>(Order.class, "Description");

  public static final Property<String> Stamp = new Property<String>(Order.class, "Stamp");

  public static final Property<Integer> test = new Property<Integer>(Order.class, "test");

  public static final Property<String> name = new Property<String>(Order.class, "name");

  public static final Property<Long> pishFactNo = new Property<Long>(Order.class, "pishFactNo");

  /**
   * Listed in the same order as the columns of getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{orderId, visit_dbId, RawPrice, DiscountPrice, TotalPrice, Created, Description, Stamp, test, name, pishFactNo};

  @Override
  public final Class<Order> getModelClass() {
    return Order.class;
  }

  @Override
  public final String getTableName() {
    // Back-quoted because ORDER is an SQL keyword; every query string here repeats the quoted
    // form.
    return "`Order`";
  }

  @Override
  public final Order newInstance() {
    return new Order();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either form: "orderId" becomes "`orderId`" and hits the
    // first case, while an already quoted name is left as is.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`orderId`": {
        return orderId;
      }
      case "`visit_dbId`": {
        return visit_dbId;
      }
      case "`RawPrice`": {
        return RawPrice;
      }
      case "`DiscountPrice`": {
        return DiscountPrice;
      }
      case "`TotalPrice`": {
        return TotalPrice;
      }
      case "`Created`": {
        return Created;
      }
      case "`Description`": {
        return Description;
      }
      case "`Stamp`": {
        return Stamp;
      }
      case "`test`": {
        return test;
      }
      case "`name`": {
        return name;
      }
      case "`pishFactNo`": {
        return pishFactNo;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Order model, Number id) {
    // intValue narrows the row id SQLite assigned to the int orderId field.
    model.orderId = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(Order model) {
    // An unsaved model still has orderId 0 here, the same value exists treats as never stored.
    return model.orderId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "orderId";
  }

  @Override
  public final ModelSaver<Order> createSingleModelSaver() {
    return new AutoIncrementModelSaver<Order>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Order model) {
    // Only the Visit's key is written; a null visit stores SQL NULL rather than 0, and the Visit
    // row itself is not saved by this method.
    if (model.visit != null) {
      values.put("`visit_dbId`", model.visit.dbId);
    } else {
      values.putNull("`visit_dbId`");
    }

    values.put("`RawPrice`", model.RawPrice);
    values.put("`DiscountPrice`", model.DiscountPrice);
    values.put("`TotalPrice`", model.TotalPrice);
    values.put("`Created`", model.Created);
    values.put("`Description`", model.Description);
    values.put("`Stamp`", model.Stamp);
    values.put("`test`", model.test);
    // name is read through getName, the one field not accessed directly; loadFromCursor mirrors it
    // with setName.
    values.put("`name`", model.getName());
    values.put("`pishFactNo`", model.pishFactNo);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Order model) {
    // Adds the key first and then the same ten columns the insert binder writes.
    values.put("`orderId`", model.orderId);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Order model, int start) {
    // start shifts every position: with start 0 the ten parameters of getInsertStatementQuery are
    // filled from 1, and bindToStatement passes start 1 so visit_dbId lands on 2 after orderId.
    if (model.visit != null) {
      statement.bindLong(1 + start, model.visit.dbId);
    } else {
      statement.bindNull(1 + start);
    }

    statement.bindDouble(2 + start, model.RawPrice);
    statement.bindLong(3 + start, model.DiscountPrice);
    statement.bindLong(4 + start, model.TotalPrice);
    statement.bindLong(5 + start, model.Created);
    statement.bindStringOrNull(6 + start, model.Description);
    statement.bindStringOrNull(7 + start, model.Stamp);
    statement.bindLong(8 + start, model.test);
    statement.bindStringOrNull(9 + start, model.getName());
    statement.bindLong(10 + start, model.pishFactNo);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Order model) {
    // Position 1 takes orderId for getCompiledStatementQuery, which is why the remaining columns
    // are bound with start 1.
    statement.bindLong(1, model.orderId);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Order model) {
    // Positions 1 to 11 follow the SET list of getUpdateStatementQuery, which rewrites orderId
    // with its own value.
    statement.bindLong(1, model.orderId);
    if (model.visit != null) {
      statement.bindLong(2, model.visit.dbId);
    } else {
      statement.bindNull(2);
    }

    statement.bindDouble(3, model.RawPrice);
    statement.bindLong(4, model.DiscountPrice);
    statement.bindLong(5, model.TotalPrice);
    statement.bindLong(6, model.Created);
    statement.bindStringOrNull(7, model.Description);
    statement.bindStringOrNull(8, model.Stamp);
    statement.bindLong(9, model.test);
    statement.bindStringOrNull(10, model.getName());
    statement.bindLong(11, model.pishFactNo);
    // The twelfth parameter is the WHERE key, so the row updated is the one whose orderId the
    // model carries.
    statement.bindLong(12, model.orderId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Order model) {
    statement.bindLong(1, model.orderId);
  }

  @Override
  public final String getInsertStatementQuery() {
    // orderId is left out so SQLite assigns the next autoincrement value.
    return "INSERT INTO `Order`(`visit_dbId`,`RawPrice`,`DiscountPrice`,`TotalPrice`,`Created`,`Description`,`Stamp`,`test`,`name`,`pishFactNo`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Order`(`orderId`,`visit_dbId`,`RawPrice`,`DiscountPrice`,`TotalPrice`,`Created`,`Description`,`Stamp`,`test`,`name`,`pishFactNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Order` SET `orderId`=?,`visit_dbId`=?,`RawPrice`=?,`DiscountPrice`=?,`TotalPrice`=?,`Created`=?,`Description`=?,`Stamp`=?,`test`=?,`name`=?,`pishFactNo`=? WHERE `orderId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Order` WHERE `orderId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The Visit table name is resolved at runtime through FlowManager; both actions are NO ACTION,
    // so deleting or changing a Visit does not cascade to orders.
    return "CREATE TABLE IF NOT EXISTS `Order`(`orderId` INTEGER PRIMARY KEY AUTOINCREMENT, `visit_dbId` INTEGER, `RawPrice` REAL, `DiscountPrice` INTEGER, `TotalPrice` INTEGER, `Created` INTEGER, `Description` TEXT, `Stamp` TEXT, `test` INTEGER, `name` TEXT, `pishFactNo` INTEGER, FOREIGN KEY(`visit_dbId`) REFERENCES " + FlowManager.getTableName(Visit.class) + "(`dbId`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Order model) {
    // The OrDefault getters fall back to a default when a column is absent or NULL, so rows from
    // partial projections still load.
    model.orderId = cursor.getIntOrDefault("orderId");
    // getColumnIndex gives -1 when the query did not select visit_dbId, and that case, like a NULL
    // value, leaves visit null.
    int index_visit_dbId_Visit_Table = cursor.getColumnIndex("visit_dbId");
    if (index_visit_dbId_Visit_Table != -1 && !cursor.isNull(index_visit_dbId_Visit_Table)) {
      // Each loaded Order with a visit_dbId costs one more query here; querySingle yields null
      // when no Visit has that dbId.
      model.visit = SQLite.select()
      .from(Visit.class).where()    .and(Visit_Table.dbId.eq(cursor.getInt(index_visit_dbId_Visit_Table)))
      .querySingle();
    } else {
      model.visit = null;
    }
    model.RawPrice = cursor.getDoubleOrDefault("RawPrice");
    model.DiscountPrice = cursor.getIntOrDefault("DiscountPrice");
    model.TotalPrice = cursor.getIntOrDefault("TotalPrice");
    model.Created = cursor.getLongOrDefault("Created");
    model.Description = cursor.getStringOrDefault("Description");
    model.Stamp = cursor.getStringOrDefault("Stamp");
    model.test = cursor.getIntOrDefault("test");
    model.setName(cursor.getStringOrDefault("name"));
    model.pishFactNo = cursor.getLongOrDefault("pishFactNo");
  }

  @Override
  public final boolean exists(Order model, DatabaseWrapper wrapper) {
    // A key of 0 or less short-circuits to false with no query; otherwise a count query on the
    // primary key decides.
    return model.orderId > 0 && SQLite.selectCountOf()
    .from(Order.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Order model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(orderId.eq(model.orderId));
    return clause;
  }

  public Order_Table(DatabaseDefinition holder) {
    super(holder);
  }
}
