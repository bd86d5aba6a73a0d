/*
 * Maps Check objects to the SQLite table `Check` for DBFlow, with Id as the primary key and
 * customer_Shmo as a foreign key to the Customer table's Shmo column. The model holds a whole
 * Customer object in its customer field. On writes only that customer's Shmo is stored, and on
 * reads loadFromCursor runs one more query to load the Customer by that value. The bind methods
 * fill the placeholders of the fixed SQL strings in the same column order as
 * ALL_COLUMN_PROPERTIES, so adding or moving a column means changing all of them together.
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
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Check_Table extends ModelAdapter<Check> {

  public Check_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Check> getModelClass() {
    return Check.class;
  }

  @Override
  public final String getTableName() {
    return "`Check`";
  }

  @Override
  public final Check newInstance() {
    return new Check();
  }

  public static final Property<Integer> Id = new Property<Integer>(Check.class, "Id");

  public static final Property<Integer> Status = new Property<Integer>(Check.class, "Status");

  public static final Property<Integer> shmo = new Property<Integer>(Check.class, "shmo");

  public static final Property<String> Serial = new Property<String>(Check.class, "Serial");

  public static final Property<String> Bank = new Property<String>(Check.class, "Bank");

  public static final Property<String> Shobe = new Property<String>(Check.class, "Shobe");

  public static final Property<String> Date = new Property<String>(Check.class, "Date");

  public static final Property<String> SarDate = new Property<String>(Check.class, "SarDate");

  public static final Property<Double> Mablagh = new Property<Double>(Check.class, "Mablagh");

  /**
   * The bind methods fill this column from model.customer.Shmo, or with NULL when customer is
   * null.
   */
  public static final Property<Integer> customer_Shmo = new Property<Integer>(Check.class, "customer_Shmo");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,Status,shmo,Serial,Bank,Shobe,Date,SarDate,Mablagh,customer_Shmo};

  /**
   * Quotes a bare name first, so "Mablagh" and "`Mablagh`" both return Mablagh. A name that is not
   * a column of this table throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`Id`":{
        return Id;
      }
      case "`Status`":{
        return Status;
      }
      case "`shmo`":{
        return shmo;
      }
      case "`Serial`":{
        return Serial;
      }
      case "`Bank`":{
        return Bank;
      }
      case "`Shobe`":{
        return Shobe;
      }
      case "`Date`":{
        return Date;
      }
      case "`SarDate`":{
        return SarDate;
      }
      case "`Mablagh`":{
        return Mablagh;
      }
      case "`customer_Shmo`":{
        return customer_Shmo;
      }
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Check model) {
    values.put("`Id`", model.Id);
    values.put("`Status`", model.Status);
    values.put("`shmo`", model.shmo);
    values.put("`Serial`", model.Serial);
    values.put("`Bank`", model.Bank);
    values.put("`Shobe`", model.Shobe);
    values.put("`Date`", model.Date);
    values.put("`SarDate`", model.SarDate);
    values.put("`Mablagh`", model.Mablagh);
    // A missing customer is stored as SQL NULL rather than dereferenced, which leaves the check
    // with no customer link.
    if (model.customer != null) {
      values.put("`customer_Shmo`", model.customer.Shmo);
    } else {
      values.putNull("`customer_Shmo`");
    }
  }

  /**
   * Placeholders 1 to 10 are shifted by start. The customer key is always the tenth, and it is
   * bound as NULL when there is no customer.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Check model, int start) {
    statement.bindLong(1 + start, model.Id);
    statement.bindLong(2 + start, model.Status);
    statement.bindLong(3 + start, model.shmo);
    statement.bindStringOrNull(4 + start, model.Serial);
    statement.bindStringOrNull(5 + start, model.Bank);
    statement.bindStringOrNull(6 + start, model.Shobe);
    statement.bindStringOrNull(7 + start, model.Date);
    statement.bindStringOrNull(8 + start, model.SarDate);
    statement.bindDouble(9 + start, model.Mablagh);
    if (model.customer != null) {
      statement.bindLong(10 + start, model.customer.Shmo);
    } else {
      statement.bindNull(10 + start);
    }
  }

  /**
   * Binds ten SET values, then binds the model's Id again as placeholder 11 for the WHERE clause.
   * The row is therefore found by the Id the model holds now.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Check model) {
    statement.bindLong(1, model.Id);
    statement.bindLong(2, model.Status);
    statement.bindLong(3, model.shmo);
    statement.bindStringOrNull(4, model.Serial);
    statement.bindStringOrNull(5, model.Bank);
    statement.bindStringOrNull(6, model.Shobe);
    statement.bindStringOrNull(7, model.Date);
    statement.bindStringOrNull(8, model.SarDate);
    statement.bindDouble(9, model.Mablagh);
    if (model.customer != null) {
      statement.bindLong(10, model.customer.Shmo);
    } else {
      statement.bindNull(10);
    }
    statement.bindLong(11, model.Id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Check model) {
    statement.bindLong(1, model.Id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Check`(`Id`,`Status`,`shmo`,`Serial`,`Bank`,`Shobe`,`Date`,`SarDate`,`Mablagh`,`customer_Shmo`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Check` SET `Id`=?,`Status`=?,`shmo`=?,`Serial`=?,`Bank`=?,`Shobe`=?,`Date`=?,`SarDate`=?,`Mablagh`=?,`customer_Shmo`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Check` WHERE `Id`=?";
  }

  /**
   * The referenced table name is looked up through FlowManager at runtime rather than written into
   * the string. NO ACTION means changes to a customer row are not cascaded to its checks.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Check`(`Id` INTEGER, `Status` INTEGER, `shmo` INTEGER, `Serial` TEXT, `Bank` TEXT, `Shobe` TEXT, `Date` TEXT, `SarDate` TEXT, `Mablagh` REAL, `customer_Shmo` INTEGER, PRIMARY KEY(`Id`), FOREIGN KEY(`customer_Shmo`) REFERENCES " + FlowManager.getTableName(Customer.class) + "(`Shmo`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Check model) {
    model.Id = cursor.getIntOrDefault("Id");
    model.Status = cursor.getIntOrDefault("Status");
    model.shmo = cursor.getIntOrDefault("shmo");
    model.Serial = cursor.getStringOrDefault("Serial");
    model.Bank = cursor.getStringOrDefault("Bank");
    model.Shobe = cursor.getStringOrDefault("Shobe");
    model.Date = cursor.getStringOrDefault("Date");
    model.SarDate = cursor.getStringOrDefault("SarDate");
    model.Mablagh = cursor.getDoubleOrDefault("Mablagh");
    // An index of -1 means the query did not select customer_Shmo. In that case, or when the value
    // is NULL, customer is set to null rather than keeping an older object.
    int index_customer_Shmo_Customer_Table = cursor.getColumnIndex("customer_Shmo");
    if (index_customer_Shmo_Customer_Table != -1 && !cursor.isNull(index_customer_Shmo_Customer_Table)) {
      // Loads the Customer with a separate single-row query for each check read, so reading many
      // checks runs one extra query per check. querySingle yields null when no customer has that
      // Shmo.
      model.customer = SQLite.select()
      .from(Customer.class).where()
      .and(Customer_Table.Shmo.eq(cursor.getInt(index_customer_Shmo_Customer_Table)))
      .querySingle();
    } else {
      model.customer = null;
    }
  }

  @Override
  public final boolean exists(Check model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(Check.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Matches a check by Id alone. exists counts the rows that match this clause and returns true
   * when any row matches.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(Check model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.Id));
    return clause;
  }
}
