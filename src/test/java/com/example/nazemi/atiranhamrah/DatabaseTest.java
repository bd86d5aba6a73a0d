package com.example.nazemi.atiranhamrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.nazemi.atiranhamrah.Models.fdb.Anb;
import com.example.nazemi.atiranhamrah.Models.fdb.Bank;
import com.example.nazemi.atiranhamrah.Models.fdb.BankName;
import com.example.nazemi.atiranhamrah.Models.fdb.KaGrp;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.util.AppDatabase;
import com.example.nazemi.atiranhamrah.util.Updatable;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app's database (AppDatabase on the DBFlow stand-in) through the app's own code.
 */
public class DatabaseTest extends AppTestCase {

    @Test
    public void savedModelsComeBackByKeyAndSortedByName() throws Exception {
        bank(2, "کارتخوان ملت").save();
        Bank b = bank(1, "کارتخوان سامان");
        b.save();
        b.Name = "کارتخوان آینده";
        b.save();   // same key: updated, not added
        assertEquals(Arrays.asList("کارتخوان آینده", "کارتخوان ملت"), names(App.getAllBanks()));

        // App.getSetInfo reads the settings row back by its id
        storeActivation();
        Field f = App.class.getDeclaredField("setInfo");
        f.setAccessible(true);
        f.set(null, null);
        assertEquals(server.address(), App.getSetInfo().get_serverAdd());
        assertEquals("test-device-1", App.getSetInfo().get_DevSerial());
    }

    @Test
    public void deleteAndInsertAllReplacesTheTable() {
        AppDatabase.deleteAndInsertAll(Arrays.asList(bankName(1, "ملت"), bankName(2, "صادرات")));
        AppDatabase.deleteAndInsertAll(Arrays.asList(bankName(3, "ملی")));
        assertEquals(Arrays.asList("ملی"), names(App.getAllBankNames()));
        AppDatabase.deleteAndInsertAll(new ArrayList<BankName>());   // an empty list keeps the table
        assertEquals(Arrays.asList("ملی"), names(App.getAllBankNames()));
    }

    @Test
    public void syncKalasListsProductsWithTheirStockOfTheChosenWarehouses() {
        SetInfo si = storeActivation();
        si.set_InventoryNum("1-2");
        si.save();
        kala(101, "نوشابه", anb(101, 1, 10), anb(101, 2, 5), anb(101, 3, 1)).save();
        kala(102, "آب معدنی", anb(102, 3, 7)).save();   // stock only in warehouse 3: not listed
        kala(103, "دوغ", anb(103, 2, 4)).save();
        final boolean[] done = {false};
        App.syncKalas(new Updatable() {
            @Override
            public void onUpdate(Object o) {
                done[0] = true;
            }
        });
        waitFor("syncKalas", new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
        assertEquals(2, App.kalaList.size());
        assertEquals("دوغ", App.kalaList.get(0).getNaKa());   // ordered by name
        assertEquals(Arrays.asList(2), warehouses(App.kalaList.get(0)));
        assertEquals("نوشابه", App.kalaList.get(1).getNaKa());
        assertEquals(Arrays.asList(1, 2), warehouses(App.kalaList.get(1)));
    }

    @Test
    public void upgradeFromVersion27RunsMigration28() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // let App.onCreate's queries finish on the transaction queue
        waitFor("start-up products", new Callable<Boolean>() {
            public Boolean call() {
                return App.kalaList != null;
            }
        });
        final boolean[] queueDone = {false};
        FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                queueDone[0] = true;
            }
        }).execute();
        waitFor("transaction queue", new Callable<Boolean>() {
            public Boolean call() {
                return queueDone[0];
            }
        });
        // FlowManager.init with another context closes the open database
        FlowManager.init(new FlowConfig.Builder(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        }).build());

        // the file an install of version 27 left: KaGrp without the Active column
        app.deleteDatabase("AppDatabase.db");
        File file = app.getDatabasePath("AppDatabase.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `KaGrp`(`GroupRdf` INTEGER, `GroupName` TEXT, PRIMARY KEY(`GroupRdf`))");
        old.execSQL("INSERT INTO `KaGrp` VALUES (10, 'نوشیدنی')");
        old.setVersion(27);
        old.close();

        FlowManager.init(new FlowConfig.Builder(app).build());
        List<KaGrp> groups = SQLite.select().from(KaGrp.class).queryList();
        assertEquals(1, groups.size());
        assertEquals(10, groups.get(0).GroupRdf);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(AppDatabase.VERSION, db.getVersion());
        Cursor c = db.rawQuery("SELECT * FROM `KaGrp` LIMIT 0", null);
        assertTrue(Arrays.asList(c.getColumnNames()).contains("Active"));
        c.close();
        db.close();
    }

    private static Bank bank(int rdf, String name) {
        Bank b = new Bank();
        b.Rdf = rdf;
        b.Name = name;
        return b;
    }

    private static BankName bankName(int rdf, String name) {
        BankName b = new BankName();
        b.Rdf = rdf;
        b.Name = name;
        return b;
    }

    private static Kala kala(long shka, String name, Anb... stock) {
        Kala k = new Kala();
        k.Shka = shka;
        k.NaKa = name;
        k.Mojodi = new ArrayList<>(Arrays.asList(stock));
        return k;
    }

    private static Anb anb(long shka, int warehouse, float count) {
        Anb a = new Anb();
        a.shka = shka;
        a.rdf_anbars = warehouse;
        a.mojkajoz = count;
        return a;
    }

    private static List<Integer> warehouses(Kala k) {
        List<Integer> out = new ArrayList<>();
        for (Anb a : k.Mojodi)
            out.add(a.rdf_anbars);
        return out;
    }

    private static List<String> names(List<?> rows) {
        List<String> out = new ArrayList<>();
        for (Object r : rows)
            out.add(r instanceof Bank ? ((Bank) r).Name : ((BankName) r).Name);
        return out;
    }
}
