/*
 * Maps Kala to the SQLite table Kala for DBFlow: one Property per column, the insert, update,
 * delete and create SQL, binders that copy a Kala's fields into those statements, and a loader
 * that fills a Kala from a cursor. Column order is the same in ALL_COLUMN_PROPERTIES, the insert
 * and update SQL and every bind method, positions 1 to 17, so a column added or moved must change
 * in all of them together. Rows are identified only by Shka, which drives the delete, the update
 * WHERE, exists and the primary condition clause. Kala's Mojodi and Prices have no column here and
 * reach the database only through their own models.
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

public final class Kala_Table extends ModelAdapter<Kala> {
    /**
     * Primary Key
     */
    public static final Property<Long> Shka = new Property<Long>(Kala.class, "Shka");

    public static final Property<String> NaKa = new Property<String>(Kala.class, "NaKa");

    public static final Property<String> VahSanj = new Property<String>(Kala.class, "VahSanj");

    public static final Property<Long> MohVah = new Property<Long>(Kala.class, "MohVah");

    public static final Property<Boolean> Active = new Property<Boolean>(Kala.class, "Active");

    public static final Property<Double> MaxTaf = new Property<Double>(Kala.class, "MaxTaf");

    public static final Property<String> ExpirationDate = new Property<String>(Kala.class, "ExpirationDate");

    public static final Property<Integer> GroupRdf = new Property<Integer>(Kala.class, "GroupRdf");

    public static final Property<Float> FinalSalePrice = new Property<Float>(Kala.class, "FinalSalePrice");

    public static final Property<String> Coka = new Property<String>(Kala.class, "Coka");

    public static final Property<String> Bastebandi = new Property<String>(Kala.class, "Bastebandi");

    public static final Property<Double> PTax = new Property<Double>(Kala.class, "PTax");

    public static final Property<Float> PAvarez = new Property<Float>(Kala.class, "PAvarez");

    /**
     * A column here even though Kala hides the field from JSON.
     */
    public static final Property<String> MojodiJson = new Property<String>(Kala.class, "MojodiJson");

    public static final Property<Integer> ShowOrder = new Property<Integer>(Kala.class, "ShowOrder");

    public static final Property<String> PromotionText = new Property<String>(Kala.class, "PromotionText");

    public static final Property<String> PicUrl = new Property<String>(Kala.class, "PicUrl");

    /**
     * Same order as the insert SQL columns and bind positions; getAllColumnProperties returns this
     * array itself, so callers share it.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Shka, NaKa, VahSanj, MohVah, Active, MaxTaf, ExpirationDate, GroupRdf, FinalSalePrice, Coka, Bastebandi, PTax, PAvarez, MojodiJson, ShowOrder, PromotionText, PicUrl};

    public Kala_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Kala> getModelClass() {
        return Kala.class;
    }

    @Override
    public final String getTableName() {
        return "`Kala`";
    }

    @Override
    public final Kala newInstance() {
        return new Kala();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks only when missing, so "Shka" and "`Shka`" both resolve to
        // Shka; matching is case-sensitive, so "shka" falls to default.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`Shka`": {
                return Shka;
            }
            case "`NaKa`": {
                return NaKa;
            }
            case "`VahSanj`": {
                return VahSanj;
            }
            case "`MohVah`": {
                return MohVah;
            }
            case "`Active`": {
                return Active;
            }
            case "`MaxTaf`": {
                return MaxTaf;
            }
            case "`ExpirationDate`": {
                return ExpirationDate;
            }
            case "`GroupRdf`": {
                return GroupRdf;
            }
            case "`FinalSalePrice`": {
                return FinalSalePrice;
            }
            case "`Coka`": {
                return Coka;
            }
            case "`Bastebandi`": {
                return Bastebandi;
            }
            case "`PTax`": {
                return PTax;
            }
            case "`PAvarez`": {
                return PAvarez;
            }
            case "`MojodiJson`": {
                return MojodiJson;
            }
            case "`ShowOrder`": {
                return ShowOrder;
            }
            case "`PromotionText`": {
                return PromotionText;
            }
            case "`PicUrl`": {
                return PicUrl;
            }
            default:
                // Unknown names throw instead of returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Kala model) {
        // Keys are the backtick-quoted column names, matching the SQL below.
        values.put("`Shka`", model.Shka);
        values.put("`NaKa`", model.NaKa);
        values.put("`VahSanj`", model.VahSanj);
        values.put("`MohVah`", model.MohVah);
        // Stored as 1 or 0 because the column is INTEGER; loadFromCursor turns it back into a
        // boolean.
        values.put("`Active`", model.Active ? 1 : 0);
        values.put("`MaxTaf`", model.MaxTaf);
        values.put("`ExpirationDate`", model.ExpirationDate);
        values.put("`GroupRdf`", model.GroupRdf);
        values.put("`FinalSalePrice`", model.FinalSalePrice);
        values.put("`Coka`", model.Coka);
        values.put("`Bastebandi`", model.Bastebandi);
        values.put("`PTax`", model.PTax);
        values.put("`PAvarez`", model.PAvarez);
        values.put("`MojodiJson`", model.MojodiJson);
        values.put("`ShowOrder`", model.ShowOrder);
        values.put("`PromotionText`", model.PromotionText);
        values.put("`PicUrl`", model.PicUrl);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Kala model, int start) {
        // start shifts every position: with start 0, Shka binds at 1 and PicUrl at 17, matching
        // the ? order of getCompiledStatementQuery. Null strings go in as SQL NULL through
        // bindStringOrNull.
        statement.bindLong(1 + start, model.Shka);
        statement.bindStringOrNull(2 + start, model.NaKa);
        statement.bindStringOrNull(3 + start, model.VahSanj);
        statement.bindLong(4 + start, model.MohVah);
        statement.bindLong(5 + start, model.Active ? 1L : 0L);
        statement.bindDouble(6 + start, model.MaxTaf);
        statement.bindStringOrNull(7 + start, model.ExpirationDate);
        statement.bindLong(8 + start, model.GroupRdf);
        // The float is widened to double for binding, as PAvarez is at 13.
        statement.bindDouble(9 + start, model.FinalSalePrice);
        statement.bindStringOrNull(10 + start, model.Coka);
        statement.bindStringOrNull(11 + start, model.Bastebandi);
        statement.bindDouble(12 + start, model.PTax);
        statement.bindDouble(13 + start, model.PAvarez);
        statement.bindStringOrNull(14 + start, model.MojodiJson);
        statement.bindLong(15 + start, model.ShowOrder);
        statement.bindStringOrNull(16 + start, model.PromotionText);
        statement.bindStringOrNull(17 + start, model.PicUrl);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Kala model) {
        // Positions 1 to 17 fill the SET list in column order.
        statement.bindLong(1, model.Shka);
        statement.bindStringOrNull(2, model.NaKa);
        statement.bindStringOrNull(3, model.VahSanj);
        statement.bindLong(4, model.MohVah);
        statement.bindLong(5, model.Active ? 1L : 0L);
        statement.bindDouble(6, model.MaxTaf);
        statement.bindStringOrNull(7, model.ExpirationDate);
        statement.bindLong(8, model.GroupRdf);
        statement.bindDouble(9, model.FinalSalePrice);
        statement.bindStringOrNull(10, model.Coka);
        statement.bindStringOrNull(11, model.Bastebandi);
        statement.bindDouble(12, model.PTax);
        statement.bindDouble(13, model.PAvarez);
        statement.bindStringOrNull(14, model.MojodiJson);
        statement.bindLong(15, model.ShowOrder);
        statement.bindStringOrNull(16, model.PromotionText);
        statement.bindStringOrNull(17, model.PicUrl);
        // Position 18 is the WHERE key; it repeats the Shka bound at 1, so an update rewrites the
        // row in place and never changes its key.
        statement.bindLong(18, model.Shka);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Kala model) {
        // The delete SQL's only parameter, the primary key.
        statement.bindLong(1, model.Shka);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Kala`(`Shka`,`NaKa`,`VahSanj`,`MohVah`,`Active`,`MaxTaf`,`ExpirationDate`,`GroupRdf`,`FinalSalePrice`,`Coka`,`Bastebandi`,`PTax`,`PAvarez`,`MojodiJson`,`ShowOrder`,`PromotionText`,`PicUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Takes 18 parameters: 17 SET values, then the WHERE key.
        return "UPDATE `Kala` SET `Shka`=?,`NaKa`=?,`VahSanj`=?,`MohVah`=?,`Active`=?,`MaxTaf`=?,`ExpirationDate`=?,`GroupRdf`=?,`FinalSalePrice`=?,`Coka`=?,`Bastebandi`=?,`PTax`=?,`PAvarez`=?,`MojodiJson`=?,`ShowOrder`=?,`PromotionText`=?,`PicUrl`=? WHERE `Shka`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Kala` WHERE `Shka`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes creation repeatable; booleans map to INTEGER, float and double to
        // REAL, and Shka is the primary key.
        return "CREATE TABLE IF NOT EXISTS `Kala`(`Shka` INTEGER, `NaKa` TEXT, `VahSanj` TEXT, `MohVah` INTEGER, `Active` INTEGER, `MaxTaf` REAL, `ExpirationDate` TEXT, `GroupRdf` INTEGER, `FinalSalePrice` REAL, `Coka` TEXT, `Bastebandi` TEXT, `PTax` REAL, `PAvarez` REAL, `MojodiJson` TEXT, `ShowOrder` INTEGER, `PromotionText` TEXT, `PicUrl` TEXT, PRIMARY KEY(`Shka`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Kala model) {
        // Each OrDefault read yields null for text or zero for numbers when the column is absent
        // or NULL, so a partial projection still loads.
        model.Shka = cursor.getLongOrDefault("Shka");
        model.NaKa = cursor.getStringOrDefault("NaKa");
        model.VahSanj = cursor.getStringOrDefault("VahSanj");
        model.MohVah = cursor.getLongOrDefault("MohVah");
        // Read by index so that a missing or NULL column gives false.
        int index_Active = cursor.getColumnIndex("Active");
        if (index_Active != -1 && !cursor.isNull(index_Active)) {
            model.Active = cursor.getBoolean(index_Active);
        } else {
            model.Active = false;
        }
        model.MaxTaf = cursor.getDoubleOrDefault("MaxTaf");
        model.ExpirationDate = cursor.getStringOrDefault("ExpirationDate");
        model.GroupRdf = cursor.getIntOrDefault("GroupRdf");
        model.FinalSalePrice = cursor.getFloatOrDefault("FinalSalePrice");
        model.Coka = cursor.getStringOrDefault("Coka");
        model.Bastebandi = cursor.getStringOrDefault("Bastebandi");
        model.PTax = cursor.getDoubleOrDefault("PTax");
        model.PAvarez = cursor.getFloatOrDefault("PAvarez");
        model.MojodiJson = cursor.getStringOrDefault("MojodiJson");
        model.ShowOrder = cursor.getIntOrDefault("ShowOrder");
        model.PromotionText = cursor.getStringOrDefault("PromotionText");
        model.PicUrl = cursor.getStringOrDefault("PicUrl");
    }

    @Override
    public final boolean exists(Kala model, DatabaseWrapper wrapper) {
        // Counts rows matching the primary key clause; hasData is true when that count is above
        // zero.
        return SQLite.selectCountOf()
                .from(Kala.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Kala model) {
        // One condition, Shka equal to the model's Shka; exists relies on this clause.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(Shka.eq(model.Shka));
        return clause;
    }
}
