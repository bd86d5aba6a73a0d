/*
 * Maps DTOCompany objects to and from rows of a SQLite table as a DBFlow ModelAdapter. The table
 * has twelve TEXT columns and is keyed on Name. Static Property objects name each column for query
 * building, and getProperty resolves a column name to one of them. The bind methods fill the
 * prepared INSERT, UPDATE and DELETE strings by parameter position, so the column order in those
 * strings and in the bind calls must stay the same. loadFromCursor reads a row back into a model.
 * Logo is a byte array in the model and a String in the database, converted both ways by one
 * ByteConverter owned by the adapter instance.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import android.content.ContentValues;

import com.example.nazemi.atiranhamrah.util.ByteConverter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class DTOCompany_Table extends ModelAdapter<DTOCompany> {

  /** Columns **/
  public static final Property<String> Name = new Property<String>(DTOCompany.class, "Name");

  public static final Property<String> Address = new Property<String>(DTOCompany.class, "Address");

  public static final Property<String> Tel1 = new Property<String>(DTOCompany.class, "Tel1");

  public static final Property<String> Tel2 = new Property<String>(DTOCompany.class, "Tel2");

  public static final Property<String> Fax = new Property<String>(DTOCompany.class, "Fax");

  public static final Property<String> CEgh = new Property<String>(DTOCompany.class, "CEgh");

  public static final Property<String> CMeli = new Property<String>(DTOCompany.class, "CMeli");

  public static final Property<String> CPos = new Property<String>(DTOCompany.class, "CPos");

  public static final Property<String> VisName = new Property<String>(DTOCompany.class, "VisName");

  public static final Property<String> VisCell = new Property<String>(DTOCompany.class, "VisCell");

  public static final Property<String> BaseImageUrl = new Property<String>(DTOCompany.class, "BaseImageUrl");

  /**
   * Logo's database type is the String the converter produces, and its model type is byte[]. The
   * getter looks up the adapter registered for the model class through FlowManager and returns
   * that instance's converter, because typeConverterByteConverter is an instance field that a
   * static initializer cannot reach. The cast assumes the registered adapter is this class.
   */
  public static final TypeConvertedProperty<String, byte[]> Logo = new TypeConvertedProperty<String, byte[]>(
    DTOCompany.class, "Logo", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        DTOCompany_Table adapter = (DTOCompany_Table)
            FlowManager.getInstanceAdapter(modelClass);
        return adapter.typeConverterByteConverter;
      }
    });

  /**
   * Same order as the columns in the INSERT and CREATE statements below; getAllColumnProperties
   * returns this array itself.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Name,Address,Tel1,Tel2,Fax,CEgh,CMeli,CPos,VisName,VisCell,BaseImageUrl,Logo};

  /**
   * Used by all three bind methods, by loadFromCursor and, through the Logo property's getter, by
   * queries on that column.
   */
  private final ByteConverter typeConverterByteConverter = new ByteConverter();

  public DTOCompany_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DTOCompany> getModelClass() {
    return DTOCompany.class;
  }

  @Override
  public final String getTableName() {
    return "`DTOCompany`";
  }

  @Override
  public final DTOCompany newInstance() {
    return new DTOCompany();
  }

  @Override
  public final Property getProperty(String name) {
    // Names are accepted with or without backticks, because quoteIfNeeded wraps a bare name: both
    // "Tel1" and "`Tel1`" become "`Tel1`" and return Tel1. Matching is case-sensitive, so "tel1"
    // reaches the default branch and throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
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
      case "`CEgh`": {
        return CEgh;
      }
      case "`CMeli`": {
        return CMeli;
      }
      case "`CPos`": {
        return CPos;
      }
      case "`VisName`": {
        return VisName;
      }
      case "`VisCell`": {
        return VisCell;
      }
      case "`BaseImageUrl`": {
        return BaseImageUrl;
      }
      case "`Logo`": {
        return Logo;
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
  public final void bindToInsertValues(ContentValues values, DTOCompany model) {
    // Keys are the backtick-quoted column names, the same forms getProperty matches.
    values.put("`Name`", model.Name);
    values.put("`Address`", model.Address);
    values.put("`Tel1`", model.Tel1);
    values.put("`Tel2`", model.Tel2);
    values.put("`Fax`", model.Fax);
    values.put("`CEgh`", model.CEgh);
    values.put("`CMeli`", model.CMeli);
    values.put("`CPos`", model.CPos);
    values.put("`VisName`", model.VisName);
    values.put("`VisCell`", model.VisCell);
    values.put("`BaseImageUrl`", model.BaseImageUrl);
    // The converter runs only on a non-null array; a null Logo is stored as SQL NULL without being
    // passed to it.
    String refLogo = null;
    if (model.Logo != null) {
      refLogo = typeConverterByteConverter.getDBValue(model.Logo);
    }
    values.put("`Logo`", refLogo);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DTOCompany model, int start) {
    // start shifts every parameter index. With start 0, Name binds to 1 and Logo to 12, matching
    // the twelve placeholders in getCompiledStatementQuery. A nonzero start places the twelve
    // values after that many earlier parameters.
    statement.bindStringOrNull(1 + start, model.Name);
    statement.bindStringOrNull(2 + start, model.Address);
    statement.bindStringOrNull(3 + start, model.Tel1);
    statement.bindStringOrNull(4 + start, model.Tel2);
    statement.bindStringOrNull(5 + start, model.Fax);
    statement.bindStringOrNull(6 + start, model.CEgh);
    statement.bindStringOrNull(7 + start, model.CMeli);
    statement.bindStringOrNull(8 + start, model.CPos);
    statement.bindStringOrNull(9 + start, model.VisName);
    statement.bindStringOrNull(10 + start, model.VisCell);
    statement.bindStringOrNull(11 + start, model.BaseImageUrl);
    String refLogo = null;
    if (model.Logo != null) {
      refLogo = typeConverterByteConverter.getDBValue(model.Logo);
    }
    statement.bindStringOrNull(12 + start, refLogo);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DTOCompany model) {
    // Positions 1 to 12 fill the SET list in declared order. Position 13 fills WHERE `Name`=? with
    // the same model.Name as position 1, so the row updated is the one whose key equals the
    // model's current Name.
    statement.bindStringOrNull(1, model.Name);
    statement.bindStringOrNull(2, model.Address);
    statement.bindStringOrNull(3, model.Tel1);
    statement.bindStringOrNull(4, model.Tel2);
    statement.bindStringOrNull(5, model.Fax);
    statement.bindStringOrNull(6, model.CEgh);
    statement.bindStringOrNull(7, model.CMeli);
    statement.bindStringOrNull(8, model.CPos);
    statement.bindStringOrNull(9, model.VisName);
    statement.bindStringOrNull(10, model.VisCell);
    statement.bindStringOrNull(11, model.BaseImageUrl);
    String refLogo = null;
    if (model.Logo != null) {
      refLogo = typeConverterByteConverter.getDBValue(model.Logo);
    }
    statement.bindStringOrNull(12, refLogo);
    statement.bindStringOrNull(13, model.Name);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DTOCompany model) {
    // Binds the only placeholder of the DELETE string, the Name key.
    statement.bindStringOrNull(1, model.Name);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DTOCompany`(`Name`,`Address`,`Tel1`,`Tel2`,`Fax`,`CEgh`,`CMeli`,`CPos`,`VisName`,`VisCell`,`BaseImageUrl`,`Logo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DTOCompany` SET `Name`=?,`Address`=?,`Tel1`=?,`Tel2`=?,`Fax`=?,`CEgh`=?,`CMeli`=?,`CPos`=?,`VisName`=?,`VisCell`=?,`BaseImageUrl`=?,`Logo`=? WHERE `Name`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DTOCompany` WHERE `Name`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this statement a no-op on a database that already has the table. Logo is
    // TEXT because the converter stores the array as a String.
    return "CREATE TABLE IF NOT EXISTS `DTOCompany`(`Name` TEXT, `Address` TEXT, `Tel1` TEXT, `Tel2` TEXT, `Fax` TEXT, `CEgh` TEXT, `CMeli` TEXT, `CPos` TEXT, `VisName` TEXT, `VisCell` TEXT, `BaseImageUrl` TEXT, `Logo` TEXT, PRIMARY KEY(`Name`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DTOCompany model) {
    // The getStringOrDefault reads fall back to a default instead of throwing when a column is
    // missing from the cursor or holds NULL.
    model.Name = cursor.getStringOrDefault("Name");
    model.Address = cursor.getStringOrDefault("Address");
    model.Tel1 = cursor.getStringOrDefault("Tel1");
    model.Tel2 = cursor.getStringOrDefault("Tel2");
    model.Fax = cursor.getStringOrDefault("Fax");
    model.CEgh = cursor.getStringOrDefault("CEgh");
    model.CMeli = cursor.getStringOrDefault("CMeli");
    model.CPos = cursor.getStringOrDefault("CPos");
    model.VisName = cursor.getStringOrDefault("VisName");
    model.VisCell = cursor.getStringOrDefault("VisCell");
    model.BaseImageUrl = cursor.getStringOrDefault("BaseImageUrl");
    // getColumnIndex returns -1 when the cursor's projection lacks Logo. That case and a NULL
    // value both go through getModelValue(null), so the converter decides what an absent logo
    // becomes.
    int index_Logo = cursor.getColumnIndex("Logo");
    if (index_Logo != -1 && !cursor.isNull(index_Logo)) {
      model.Logo = typeConverterByteConverter.getModelValue(cursor.getString(index_Logo));
    } else {
      model.Logo = typeConverterByteConverter.getModelValue(null);
    }
  }

  @Override
  public final boolean exists(DTOCompany model, DatabaseWrapper wrapper) {
    // Counts rows that match the primary-key clause, so the answer depends on Name alone; the
    // other fields may differ from the stored row.
    return SQLite.selectCountOf()
    .from(DTOCompany.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DTOCompany model) {
    // Builds the condition Name = model.Name that exists uses to find the row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Name.eq(model.Name));
    return clause;
  }
}
