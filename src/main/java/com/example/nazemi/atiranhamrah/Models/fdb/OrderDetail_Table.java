/*
 * Maps OrderDetail objects to and from rows of the SQLite table `OrderDetail` through a DBFlow
 * ModelAdapter. Static Property objects name each column for queries. The bind methods copy model
 * fields into ContentValues or prepared statements in the same column order as the SQL strings
 * further down, and loadFromCursor reads a row back into a model. The two BigDecimal fields are
 * stored as TEXT through one converter taken from the DatabaseHolder in the constructor. The
 * linked Order is stored only as its orderId and is fetched again with a separate query when a row
 * is loaded.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BigDecimalConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.math.BigDecimal;

public final class OrderDetail_Table extends ModelAdapter<OrderDetail> {


public final static Property<Integer> orderDetailID = new Property<Integer>(OrderDetail.class, "orderDetailID");

public final static Property<Integer> shmo = new Property<Integer>(OrderDetail.class, "shmo");

public final static Property<Integer> ProductID = new Property<Integer>(OrderDetail.class, "ProductID");

public final static Property<Double> RawPrice = new Property<Double>(OrderDetail.class, "RawPrice");

public final static Property<Double> DiscountPrice = new Property<Double>(OrderDetail.class, "DiscountPrice");

public final static Property<Double> TotalPrice = new Property<Double>(OrderDetail.class, "TotalPrice");

/**
 * The converter is an instance field of the adapter, not a static one, so this getter looks up the
 * registered OrderDetail adapter through FlowManager each time the property needs to convert a
 * value.
 */
public final static TypeConvertedProperty<String,BigDecimal> UnitCount = new TypeConvertedProperty<>(OrderDetail.class, "UnitCount", true,
new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
        OrderDetail_Table adapter = (OrderDetail_Table)
            FlowManager.getInstanceAdapter(modelClass);
        return adapter.global_typeConverterBigDecimalConverter;
    }
  });

public final static Property<Integer> DetailCount = new Property<Integer>(OrderDetail.class, "DetailCount");

/**
 * Resolves the converter the same way as UnitCount, so both TEXT-backed columns convert through
 * the one BigDecimalConverter instance.
 */
public final static TypeConvertedProperty<String,BigDecimal> JozPrice = new TypeConvertedProperty<>(OrderDetail.class, "JozPrice", true,
new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
        OrderDetail_Table adapter = (OrderDetail_Table)
            FlowManager.getInstanceAdapter(modelClass);
        return adapter.global_typeConverterBigDecimalConverter;
    }
  });

public final static Property<Double> discountPercent = new Property<Double>(OrderDetail.class, "discountPercent");

public final static Property<Integer> RdfAnbar = new Property<Integer>(OrderDetail.class, "RdfAnbar");

/**
 * Holds the orderId of the referenced Order, not a field of its own on the model; it is read from
 * and written to model.order.
 */
public final static Property<Integer> order_orderId = new Property<Integer>(OrderDetail.class, "order_orderId");

/**
 * The order of these properties matches the column order of getCompiledStatementQuery, with
 * orderDetailID first.
 */
public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{orderDetailID, shmo, ProductID, RawPrice, DiscountPrice, TotalPrice, UnitCount, DetailCount, JozPrice, discountPercent, RdfAnbar, order_orderId};

/**
 * Used in both directions: getDBValue turns a BigDecimal into TEXT on write, and getModelValue
 * turns the TEXT back on read.
 */
private final BigDecimalConverter global_typeConverterBigDecimalConverter;

  public OrderDetail_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast requires the holder to register a BigDecimalConverter for BigDecimal; any other
    // converter type fails here with a ClassCastException when the adapter is built.
    global_typeConverterBigDecimalConverter = (BigDecimalConverter) holder.getTypeConverterForClass(BigDecimal.class);
}

  @Override
  public final Class<OrderDetail> getModelClass() {
    return OrderDetail.class;
  }

  @Override
  public final String getTableName() {
    return "`OrderDetail`";
  }

  @Override
  public final OrderDetail newInstance() {
    return new OrderDetail();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks to a bare name, so "shmo" and "`shmo`" both resolve; any name
    // outside these twelve columns reaches the default branch and throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`orderDetailID`": {
        return orderDetailID;
      }
      case "`shmo`": {
        return shmo;
      }
      case "`ProductID`": {
        return ProductID;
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
      case "`UnitCount`": {
        return UnitCount;
      }
      case "`DetailCount`": {
        return DetailCount;
      }
      case "`JozPrice`": {
        return JozPrice;
      }
      case "`discountPercent`": {
        return discountPercent;
      }
      case "`RdfAnbar`": {
        return RdfAnbar;
      }
      case "`order_orderId`": {
        return order_orderId;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(OrderDetail model, Number id) {
    // The saver passes the new row id here after an insert; intValue keeps only the low 32 bits of
    // an id above Integer.MAX_VALUE.
    model.orderDetailID= id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(OrderDetail model) {
    // A value of 0 marks a model that has not been saved yet, which exists() relies on.
    return model.orderDetailID;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "orderDetailID";
  }

  @Override
  public final ModelSaver<OrderDetail> createSingleModelSaver() {
    // This saver inserts through the statement that leaves out orderDetailID, so SQLite assigns
    // the key, and then writes the key back through updateAutoIncrement.
    return new AutoIncrementModelSaver<OrderDetail>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, OrderDetail model) {
    // orderDetailID is left out so that an insert lets AUTOINCREMENT choose the key;
    // bindToContentValues adds it when the full row is needed.
    values.put("`shmo`", model.shmo);
    values.put("`ProductID`", model.ProductID);
    values.put("`RawPrice`", model.RawPrice);
    values.put("`DiscountPrice`", model.DiscountPrice);
    values.put("`TotalPrice`", model.TotalPrice);
    // A null BigDecimal is stored as SQL NULL and is never passed to the converter.
    String refUnitCount = null;
    if (model.UnitCount != null) {
      refUnitCount = global_typeConverterBigDecimalConverter.getDBValue(model.UnitCount);
    }
    values.put("`UnitCount`", refUnitCount);
    values.put("`DetailCount`", model.DetailCount);
    String refJozPrice = null;
    if (model.JozPrice != null) {
      refJozPrice = global_typeConverterBigDecimalConverter.getDBValue(model.JozPrice);
    }
    values.put("`JozPrice`", refJozPrice);
    values.put("`discountPercent`", model.discountPercent);
    values.put("`RdfAnbar`", model.RdfAnbar);
    // Only the foreign key is written; the Order itself is not saved by this adapter, so its
    // orderId must already be the one stored in the Order table.
    if (model.order != null) {
      values.put("`order_orderId`", model.order.orderId);
    } else {
      values.putNull("`order_orderId`");
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, OrderDetail model) {
    // The key is put first, and then all the other columns are added by reusing the insert
    // binding.
    values.put("`orderDetailID`", model.orderDetailID);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, OrderDetail model, int start) {
    // Positions are offset by start: with start 0 these fill the 11 placeholders of
    // getInsertStatementQuery, from shmo at 1 to order_orderId at 11.
    statement.bindLong(1 + start, model.shmo);
    statement.bindLong(2 + start, model.ProductID);
    statement.bindDouble(3 + start, model.RawPrice);
    statement.bindDouble(4 + start, model.DiscountPrice);
    statement.bindDouble(5 + start, model.TotalPrice);
    String refUnitCount = null;
    if (model.UnitCount != null) {
      refUnitCount = global_typeConverterBigDecimalConverter.getDBValue(model.UnitCount);
    }
    statement.bindStringOrNull(6 + start, refUnitCount);
    statement.bindLong(7 + start, model.DetailCount);
    String refJozPrice = null;
    if (model.JozPrice != null) {
      refJozPrice = global_typeConverterBigDecimalConverter.getDBValue(model.JozPrice);
    }
    statement.bindStringOrNull(8 + start, refJozPrice);
    statement.bindDouble(9 + start, model.discountPercent);
    statement.bindLong(10 + start, model.RdfAnbar);
    // A missing Order binds NULL, so the row has no link rather than a link to order 0.
    if (model.order != null) {
      statement.bindLong(11 + start, model.order.orderId);
    } else {
      statement.bindNull(11 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, OrderDetail model) {
    statement.bindLong(1, model.orderDetailID);
    // Passing start 1 shifts every insert column one place to the right, so shmo lands at 2 after
    // the key at 1, which fills the 12 placeholders of getCompiledStatementQuery.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, OrderDetail model) {
    // The update statement takes 13 parameters: the 12 SET values in column order, and then the
    // key again at 13 for the WHERE clause. Adding or reordering a column means changing the
    // indexes here as well as the query string.
    statement.bindLong(1, model.orderDetailID);
    statement.bindLong(2, model.shmo);
    statement.bindLong(3, model.ProductID);
    statement.bindDouble(4, model.RawPrice);
    statement.bindDouble(5, model.DiscountPrice);
    statement.bindDouble(6, model.TotalPrice);
    String refUnitCount = null;
    if (model.UnitCount != null) {
      refUnitCount = global_typeConverterBigDecimalConverter.getDBValue(model.UnitCount);
    }
    statement.bindStringOrNull(7, refUnitCount);
    statement.bindLong(8, model.DetailCount);
    String refJozPrice = null;
    if (model.JozPrice != null) {
      refJozPrice = global_typeConverterBigDecimalConverter.getDBValue(model.JozPrice);
    }
    statement.bindStringOrNull(9, refJozPrice);
    statement.bindDouble(10, model.discountPercent);
    statement.bindLong(11, model.RdfAnbar);
    if (model.order != null) {
      statement.bindLong(12, model.order.orderId);
    } else {
      statement.bindNull(12);
    }
    statement.bindLong(13, model.orderDetailID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, OrderDetail model) {
    // Only the key is bound, which matches the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.orderDetailID);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `OrderDetail`(`shmo`,`ProductID`,`RawPrice`,`DiscountPrice`,`TotalPrice`,`UnitCount`,`DetailCount`,`JozPrice`,`discountPercent`,`RdfAnbar`,`order_orderId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `OrderDetail`(`orderDetailID`,`shmo`,`ProductID`,`RawPrice`,`DiscountPrice`,`TotalPrice`,`UnitCount`,`DetailCount`,`JozPrice`,`discountPercent`,`RdfAnbar`,`order_orderId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `OrderDetail` SET `orderDetailID`=?,`shmo`=?,`ProductID`=?,`RawPrice`=?,`DiscountPrice`=?,`TotalPrice`=?,`UnitCount`=?,`DetailCount`=?,`JozPrice`=?,`discountPercent`=?,`RdfAnbar`=?,`order_orderId`=? WHERE `orderDetailID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `OrderDetail` WHERE `orderDetailID`=?";
  }

  @Override
  public final String getCreationQuery() {
    // UnitCount and JozPrice are TEXT columns because they hold converted BigDecimal strings. The
    // Order table name is looked up through FlowManager each time the query is built.
    return "CREATE TABLE IF NOT EXISTS `OrderDetail`(`orderDetailID` INTEGER PRIMARY KEY AUTOINCREMENT, `shmo` INTEGER, `ProductID` INTEGER, `RawPrice` REAL, `DiscountPrice` REAL, `TotalPrice` REAL, `UnitCount` TEXT, `DetailCount` INTEGER, `JozPrice` TEXT, `discountPercent` REAL, `RdfAnbar` INTEGER, `order_orderId` INTEGER, FOREIGN KEY(`order_orderId`) REFERENCES " + FlowManager.getTableName(Order.class) + "(`orderId`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, OrderDetail model) {
    // The OrDefault getters give the type's default, 0 or 0.0, when a column is absent from the
    // cursor or holds NULL, so such fields never stay at an older value.
    model.orderDetailID = cursor.getIntOrDefault("orderDetailID");
    model.shmo = cursor.getIntOrDefault("shmo");
    model.ProductID = cursor.getIntOrDefault("ProductID");
    model.RawPrice = cursor.getDoubleOrDefault("RawPrice");
    model.DiscountPrice = cursor.getDoubleOrDefault("DiscountPrice");
    model.TotalPrice = cursor.getDoubleOrDefault("TotalPrice");
    // A column that is missing (index -1) or NULL is not read from the cursor; null is handed to
    // the converter instead.
    int index_UnitCount = cursor.getColumnIndex("UnitCount");
    if (index_UnitCount != -1 && !cursor.isNull(index_UnitCount)) {
      model.UnitCount = global_typeConverterBigDecimalConverter.getModelValue(cursor.getString(index_UnitCount));
    } else {
      model.UnitCount = global_typeConverterBigDecimalConverter.getModelValue(null);
    }
    model.DetailCount = cursor.getIntOrDefault("DetailCount");
    int index_JozPrice = cursor.getColumnIndex("JozPrice");
    if (index_JozPrice != -1 && !cursor.isNull(index_JozPrice)) {
      model.JozPrice = global_typeConverterBigDecimalConverter.getModelValue(cursor.getString(index_JozPrice));
    } else {
      model.JozPrice = global_typeConverterBigDecimalConverter.getModelValue(null);
    }
    model.discountPercent = cursor.getDoubleOrDefault("discountPercent");
    model.RdfAnbar = cursor.getIntOrDefault("RdfAnbar");
    // For each loaded row that has an order id, a separate SELECT is run on the Order table.
    // querySingle leaves model.order null if no Order has that id, for example id 7 with no
    // matching orderId 7.
    int index_order_orderId_Order_Table = cursor.getColumnIndex("order_orderId");
    if (index_order_orderId_Order_Table != -1 && !cursor.isNull(index_order_orderId_Order_Table)) {
      model.order = SQLite.select()
          .from(Order.class)
          .where()
          .and(Order_Table.orderId.eq(cursor.getInt(index_order_orderId_Order_Table)))
          .querySingle();
    } else  {
      model.order = null;
    }
  }

  @Override
  public final boolean exists(OrderDetail model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model is treated as unsaved without touching the database; any
    // other id runs a count query on the key clause.
    return model.orderDetailID > 0 && SQLite.selectCountOf()
    .from(OrderDetail.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(OrderDetail model) {
    // Matches on the primary key alone, so two models with the same orderDetailID address the same
    // row even if their other fields differ.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(orderDetailID.eq(model.orderDetailID));
    return clause;
  }
}
