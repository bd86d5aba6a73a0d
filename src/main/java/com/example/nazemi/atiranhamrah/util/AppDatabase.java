/*
 * Declares the local DBFlow database's name and schema version, the migrations that bring an older
 * on-device schema up to that version, and bulk helpers that save, delete or insert lists and
 * arrays of DBFlow models. Each migration either adds columns to a model's table through
 * AlterTableMigration, queuing them in onPreMigrate, or runs raw CREATE, INSERT, DROP and ALTER
 * statements in migrate. DBFlow runs the migrations whose version lies above the device's stored
 * version and up to VERSION in ascending order, so a later migration can rely on tables made by an
 * earlier one. The helpers issue one statement per model and open no transaction themselves.
 */
package com.example.nazemi.atiranhamrah.util;

import com.example.nazemi.atiranhamrah.Models.Service_Input.Visit;
import com.example.nazemi.atiranhamrah.Models.fdb.Act;
import com.example.nazemi.atiranhamrah.Models.fdb.Anb;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.DTOCompany;
import com.example.nazemi.atiranhamrah.Models.fdb.KaGrp;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala;
import com.example.nazemi.atiranhamrah.Models.fdb.Message;
import com.example.nazemi.atiranhamrah.Models.fdb.OrderDetail;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaft;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

public class AppDatabase {
    public static final int VERSION = 28;
    public static final String NAME = "AppDatabase";

    /**
     * Adds INTEGER column Active to KaGrp's table; existing rows read NULL in it until written,
     * since the column is added with no default.
     */
    @Migration(version = 28, database = AppDatabase.class)
    public static class Migration28 extends AlterTableMigration<KaGrp> {

        public Migration28(Class<KaGrp> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "Active");
        }
    }

    /**
     * Kala's table is altered by four migrations (2, 9, 25 and 27), each adding a distinct column,
     * because SQLite rejects adding a column name the table already has; this one adds INTEGER
     * ShowOrder.
     */
    @Migration(version = 27, database = AppDatabase.class)
    public static class Migration27 extends AlterTableMigration<Kala> {

        public Migration27(Class<Kala> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "ShowOrder");
        }
    }

    /**
     * Adds TEXT column BaseImageUrl to DTOCompany's table, which gained Logo at version 17.
     */
    @Migration(version = 26, database = AppDatabase.class)
    public static class Migration26 extends AlterTableMigration<DTOCompany> {

        public Migration26(Class<DTOCompany> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "BaseImageUrl");
        }
    }

    /**
     * Adds TEXT column PicUrl to Kala's table.
     */
    @Migration(version = 25, database = AppDatabase.class)
    public static class Migration25 extends AlterTableMigration<Kala> {

        public Migration25(Class<Kala> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "PicUrl");
        }
    }

    /**
     * Adds TEXT column signPath to the table stored for Visit.
     */
    @Migration(version = 24, database = AppDatabase.class)
    public static class Migration24 extends AlterTableMigration<Visit> {

        public Migration24(Class<Visit> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "signPath");
        }
    }

    /**
     * Both TEXT columns are queued and applied in one migration, so a device moving from 22 to 23
     * gets LastFactorDate and LastVisitDate together.
     */
    @Migration(version = 23, database = AppDatabase.class)
    public static class Migration23 extends AlterTableMigration<Customer> {

        public Migration23(Class<Customer> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "LastFactorDate");
            addColumn(SQLiteType.TEXT, "LastVisitDate");
        }
    }

    /**
     * Adds REAL column Extra to PishDaryaft's table.
     */
    @Migration(version = 22, database = AppDatabase.class)
    public static class Migration22 extends AlterTableMigration<PishDaryaft> {

        public Migration22(Class<PishDaryaft> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.REAL, "Extra");
        }
    }

    /**
     * Creates PishDaryaft and three child tables that each point back to it through
     * PishDaryaft_GhnoPishDaryaft; IF NOT EXISTS leaves any table that is already present
     * untouched, keeping its existing columns.
     */
    @Migration(version = 20, database = AppDatabase.class)
    public static class Migration20 extends BaseMigration {
        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
        }

        @Override
        public void migrate(DatabaseWrapper database) {
              // GhnoPishDaryaft is an AUTOINCREMENT key, so SQLite assigns it on insert and never
              // reuses a deleted value.
              database.execSQL("CREATE TABLE IF NOT EXISTS `PishDaryaft`(`GhnoPishDaryaft` INTEGER PRIMARY KEY AUTOINCREMENT, `Naghd` REAL, `Extra` REAL, `Date` TEXT, `Comment` TEXT, `Shmo` INTEGER, `DateRecive` TEXT, `VisitorID` INTEGER, `SysID` INTEGER, `ClockTime` TEXT)");
              // NO ACTION means no cascade: deleting or rekeying a PishDaryaft row does not touch
              // these rows, and with foreign-key enforcement on, such a change is refused while
              // rows still point at it.
              database.execSQL("CREATE TABLE IF NOT EXISTS `PishDaryaftMultiFactor`(`RowID` INTEGER, `GhnoPishDaryaft` INTEGER, `Shfacfo` INTEGER, `Price` REAL, `PishDaryaft_GhnoPishDaryaft` INTEGER, PRIMARY KEY(`RowID`), FOREIGN KEY(`PishDaryaft_GhnoPishDaryaft`) REFERENCES " + FlowManager.getTableName(PishDaryaft.class) + "(`GhnoPishDaryaft`) ON UPDATE NO ACTION ON DELETE NO ACTION);");
              database.execSQL("CREATE TABLE IF NOT EXISTS `PishDaryaftGetCheck`(`RowID` INTEGER, `sardate` TEXT, `ShomareHesab` TEXT, `BankName` TEXT, `Shobe` TEXT, `Serial` TEXT, `Price` REAL, `PishDaryaft_GhnoPishDaryaft` INTEGER, PRIMARY KEY(`RowID`), FOREIGN KEY(`PishDaryaft_GhnoPishDaryaft`) REFERENCES " + FlowManager.getTableName(PishDaryaft.class) + "(`GhnoPishDaryaft`) ON UPDATE NO ACTION ON DELETE NO ACTION);");
              database.execSQL("CREATE TABLE IF NOT EXISTS `PishDaryaftPos`(`RowID` INTEGER, `price` REAL, `ShomarePeygiri` TEXT, `PosBankRdf` INTEGER, `PosName` TEXT, `PishDaryaft_GhnoPishDaryaft` INTEGER, PRIMARY KEY(`RowID`), FOREIGN KEY(`PishDaryaft_GhnoPishDaryaft`) REFERENCES " + FlowManager.getTableName(PishDaryaft.class) + "(`GhnoPishDaryaft`) ON UPDATE NO ACTION ON DELETE NO ACTION);");
        }
    }

    /**
     * Creates Bank and BankName, each keyed by Rdf with a Name.
     */
    @Migration(version = 19, database = AppDatabase.class)
    public static class Migration19 extends BaseMigration {
        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
        }

        @Override
        public void migrate(DatabaseWrapper database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `Bank`(`Rdf` INTEGER, `Name` TEXT, PRIMARY KEY(`Rdf`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `BankName`(`Rdf` INTEGER, `Name` TEXT, PRIMARY KEY(`Rdf`))");
        }
    }

    /**
     * Creates the Visitor table; SQLite has no boolean type, so saveUsername, savePassword and
     * isCurrent are INTEGER flags.
     */
    @Migration(version = 18, database = AppDatabase.class)
    public static class Migration18 extends BaseMigration {
        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
        }

        @Override
        public void migrate(DatabaseWrapper database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `Visitor`(`Id` INTEGER, `Username` TEXT, `Password` TEXT, `saveUsername` INTEGER, `savePassword` INTEGER, `isCurrent` INTEGER, PRIMARY KEY(`Id`))");
        }
    }

    /**
     * Adds TEXT column Logo to DTOCompany's table.
     */
    @Migration(version = 17, database = AppDatabase.class)
    public static class Migration17 extends AlterTableMigration<DTOCompany> {

        public Migration17(Class<DTOCompany> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "Logo");
        }
    }

    /**
     * Adds INTEGER columns HAct_id and ghno to Act's table.
     */
    @Migration(version = 16, database = AppDatabase.class)
    public static class Migration16 extends AlterTableMigration<Act> {

        public Migration16(Class<Act> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "HAct_id");
            addColumn(SQLiteType.INTEGER, "ghno");
        }
    }

    /**
     * Relies on AnbarName created at version 13; ascending order ensures that table exists when a
     * device upgrades from below 13.
     */
    @Migration(version = 15, database = AppDatabase.class)
    public static class Migration15 extends BaseMigration {
        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
        }

        // Rebuilds AnbarName with a SysId column and a unique (SysId, RdfAnbar) key
        @Override
        public void migrate(DatabaseWrapper database) {
            // SQLite's ALTER TABLE cannot add a UNIQUE constraint, so the table is rebuilt; ON
            // CONFLICT REPLACE makes a later insert with the same (SysId, RdfAnbar) delete the
            // earlier row instead of failing.
            database.execSQL("CREATE TABLE IF NOT EXISTS `AnbarNameTemp`(`dbId` INTEGER PRIMARY KEY AUTOINCREMENT,`SysId` INTEGER,`RdfAnbar` INTEGER,`Name` TEXT, UNIQUE(`SysId`,`RdfAnbar`) ON CONFLICT REPLACE);");
            // Every copied row gets SysId 0 and a fresh dbId; because RdfAnbar was the old primary
            // key, no two copied rows share (0, RdfAnbar), so the copy replaces nothing.
            database.execSQL("INSERT INTO `AnbarNameTemp`(`SysId`,`RdfAnbar`,`Name`) \n" +
                    "   SELECT 0,`RdfAnbar`,`Name` FROM `AnbarName`;");
            // Dropped only after the copy succeeds, and the rename then takes the old name so
            // AnbarName keeps its name with the new layout.
            database.execSQL("DROP TABLE `AnbarName`;");
            database.execSQL("ALTER TABLE `AnbarNameTemp` RENAME TO `AnbarName`;");
        }
    }


    /**
     * Registered for version 14; adds TEXT column _ActiveLine to SetInfo's table.
     */
    @Migration(version = 14, database = AppDatabase.class)
    public static class Migration13_2 extends AlterTableMigration<SetInfo> {

        public Migration13_2(Class<SetInfo> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "_ActiveLine");
        }
    }


    /**
     * Creates MyVisitor, where a repeated (VisRdf, SysId) pair replaces the earlier row, and the
     * first form of AnbarName, which version 15 rebuilds.
     */
    @Migration(version = 13, database = AppDatabase.class)
    public static class Migration13 extends BaseMigration {
        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
        }

        @Override
        public void migrate(DatabaseWrapper database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `MyVisitor`(`dbId` INTEGER PRIMARY KEY AUTOINCREMENT,`VisRdf` INTEGER,`SysId` INTEGER,`VisName` TEXT,`VisCell` TEXT, UNIQUE(`VisRdf`,`SysId`) ON CONFLICT REPLACE);");
            database.execSQL("CREATE TABLE IF NOT EXISTS `AnbarName`(`RdfAnbar` INTEGER PRIMARY KEY AUTOINCREMENT,`Name` TEXT);");
        }
    }

    @Migration(version = 12, database = AppDatabase.class)
    public static class Migration12 extends BaseMigration {
        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
        }

        @Override
        public void migrate(DatabaseWrapper database) {

        }
    }

    /**
     * Adds REAL column discountPercent to OrderDetail's table.
     */
    @Migration(version = 11, database = AppDatabase.class)
    public static class Migration11 extends AlterTableMigration<OrderDetail> {

        public Migration11(Class<OrderDetail> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.REAL, "discountPercent");
        }
    }

    /**
     * Creates a table named Update; the backticks are needed because UPDATE is an SQL keyword.
     */
    @Migration(version = 10, database = AppDatabase.class)
    public static class Migration10 extends BaseMigration {
        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
        }

        @Override
        public void migrate(DatabaseWrapper database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `Update`(`id` INTEGER,`force` INTEGER,`ok` INTEGER,`changes` TEXT,`link` TEXT, PRIMARY KEY(`id`));");
        }
    }

    /**
     * Adds TEXT column PromotionText to Kala's table.
     */
    @Migration(version = 9, database = AppDatabase.class)
    public static class Migration9 extends AlterTableMigration<Kala> {

        public Migration9(Class<Kala> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "PromotionText");
        }
    }

    /**
     * Adds REAL columns MojodiPish_vah and MojodiPish_joz to Anb's table.
     */
    @Migration(version = 8, database = AppDatabase.class)
    public static class Migration8 extends AlterTableMigration<Anb> {

        public Migration8(Class<Anb> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.REAL, "MojodiPish_vah");
            addColumn(SQLiteType.REAL, "MojodiPish_joz");
        }
    }

    /**
     * Creates the Masir table keyed by ID, storing Date as TEXT.
     */
    @Migration(version = 7, database = AppDatabase.class)
    public static class Migration7 extends BaseMigration {
        @Override
        public void onPreMigrate() {
            super.onPreMigrate();

        }

        @Override
        public void migrate(DatabaseWrapper database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `Masir`(`ID` INTEGER,`shomareMasir` INTEGER,`visRdf` INTEGER,`Date` TEXT, PRIMARY KEY(`ID`));");
        }
    }

    /**
     * Adds INTEGER column Masir to Customer's table; a column and a table sharing the name Masir
     * do not clash in SQLite.
     */
    @Migration(version = 6, database = AppDatabase.class)
    public static class Migration6 extends AlterTableMigration<Customer> {

        public Migration6(Class<Customer> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "Masir");
        }
    }

    /**
     * Adds CreateTime and ReadDate to the Message table, which version 4 creates first in
     * ascending order.
     */
    @Migration(version = 5, database = AppDatabase.class)
    public static class Migration5 extends AlterTableMigration<Message> {

        public Migration5(Class<Message> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "CreateTime");
            addColumn(SQLiteType.TEXT, "ReadDate");
        }
    }

    /**
     * Creates Message keyed by Id; isRead and isImportant are INTEGER flags.
     */
    @Migration(version = 4, database = AppDatabase.class)
    public static class Migration4 extends BaseMigration {
        @Override
        public void onPreMigrate() {
            super.onPreMigrate();

        }

        @Override
        public void migrate(DatabaseWrapper database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `Message`(`Id` INTEGER,`Status` INTEGER,`VisitorId` INTEGER,`isImportant` INTEGER,`Description` TEXT,`CreateDate` TEXT,`Title` TEXT,`isRead` INTEGER, PRIMARY KEY(`Id`));");
        }
    }

    /**
     * Adds INTEGER column foroshPrice_ShKa to Kala's table.
     */
    @Migration(version = 2, database = AppDatabase.class)
    public static class Migration2 extends AlterTableMigration<Kala> {

        public Migration2(Class<Kala> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "foroshPrice_ShKa");
        }
    }


    /**
     * Calls save on each model in list order; an empty list does nothing and a null list throws
     * NullPointerException.
     */
    public static <T extends BaseModel> void saveAll(final List<T> list) {
        for (final T x : list) {
            x.save();
        }
    }

    /**
     * Deletes each listed model on its own, leaving the table's other rows, unlike the deleteFirst
     * path of insertAll.
     */
    public static <T extends BaseModel> void removeAll(final List<T> list) {
        for (final T x : list) {
            x.delete();
        }
    }

    /**
     * Appends the models without clearing the table first.
     */
    public static <T extends BaseModel> void insertAll(final List<T> list) {
        insertAll(list, false);
    }

    /**
     * Replaces the table's contents, but only when the list has at least one element.
     */
    public static <T extends BaseModel> void deleteAndInsertAll(final List<T> list) {
        insertAll(list, true);
    }

    public static <T extends BaseModel> void insertAll(final List<T> list, boolean deleteFirst) {

        // With an empty list no delete runs, so deleteAndInsertAll with no data leaves the old
        // rows in place.
        if (deleteFirst && list != null && list.size()>0)
        {
            // The table is chosen from the first element's runtime class: for a list of Kala,
            // Kala's table is cleared, and elements of another model class in the same list are
            // inserted without their table being cleared.
            T t = list.get(0);
            Delete.table(t.getClass());
        }
        // A null list passes the guard above and throws NullPointerException here; each insert is
        // a separate statement, so rows before a failing one are already written and the table is
        // already cleared.
        for (final T x : list) {
            x.insert();
        }
    }

    /**
     * Array form of saveAll, saving each element in order.
     */
    public static void saveAll(final BaseModel[] list) {
        for (final BaseModel x : list) {
            x.save();
        }
    }

    public static void insertAll(final BaseModel[] list) {
        insertAll(list, false);
    }

    public static void deleteAndInsertAll(final BaseModel[] list) {
        insertAll(list, true);
    }

    /**
     * Same rules as the list version: clearing needs a non-null array with length above zero and
     * uses the runtime class of list[0], and a null array throws NullPointerException at the loop.
     */
    public static void insertAll(final BaseModel[] list, boolean deleteFirst) {

        if (deleteFirst && list != null && list.length>0)
        {
            BaseModel t = list[0];
            Delete.table(t.getClass());
        }
        for (final BaseModel x : list) {
            x.insert();
        }
    }

}
