package com.example.nazemi.atiranhamrah.util;

import com.example.nazemi.atiranhamrah.Models.Service_Input.Visit;
import com.example.nazemi.atiranhamrah.Models.Service_Input.Visit_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Act;
import com.example.nazemi.atiranhamrah.Models.fdb.Act_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Anb;
import com.example.nazemi.atiranhamrah.Models.fdb.Anb_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.AnbarName_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.AtiranLocation_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.BankName_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Bank_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Check_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.CustGrp_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.DTOCompany;
import com.example.nazemi.atiranhamrah.Models.fdb.DTOCompany_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.DTOLine_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.ForoshPrice_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.KaGrp;
import com.example.nazemi.atiranhamrah.Models.fdb.KaGrp_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.LastPrice_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Masir_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Message;
import com.example.nazemi.atiranhamrah.Models.fdb.Message_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.MyVisitor_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.OrderDetail;
import com.example.nazemi.atiranhamrah.Models.fdb.OrderDetail_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Order_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaft;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaftGetCheck_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaftMultiFactor_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaftPos_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaft_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.SailFactor_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Update_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Visitor_Table;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * Definition of AppDatabase (file AppDatabase.db, version AppDatabase.VERSION): the 29 table
 * adapters, Anb's two indexes and the migrations of AppDatabase registered under their versions.
 * Parent tables are listed before the tables whose foreign keys point at them.
 */
public final class AppDatabase_Database extends DatabaseDefinition {

  public AppDatabase_Database(DatabaseHolder holder) {
    // Order matters: a parent table precedes the tables whose foreign keys point to it. For
    // example, Customer_Table must stay ahead of Check_Table, whose customer_Shmo column refers to
    // it.
    addModelAdapter(new Act_Table(this), holder);
    addModelAdapter(new Anb_Table(this), holder);
    addModelAdapter(new AnbarName_Table(this), holder);
    addModelAdapter(new AtiranLocation_Table(this), holder);
    addModelAdapter(new Bank_Table(this), holder);
    addModelAdapter(new BankName_Table(this), holder);
    addModelAdapter(new Customer_Table(this), holder);
    addModelAdapter(new Check_Table(this), holder);
    addModelAdapter(new CustGrp_Table(this), holder);
    addModelAdapter(new DTOCompany_Table(this), holder);
    addModelAdapter(new DTOLine_Table(this), holder);
    addModelAdapter(new ForoshPrice_Table(this), holder);
    addModelAdapter(new KaGrp_Table(this), holder);
    addModelAdapter(new Kala_Table(this), holder);
    addModelAdapter(new LastPrice_Table(this), holder);
    addModelAdapter(new Masir_Table(this), holder);
    addModelAdapter(new Message_Table(this), holder);
    addModelAdapter(new MyVisitor_Table(this), holder);
    addModelAdapter(new Visit_Table(this), holder);
    addModelAdapter(new Order_Table(this), holder);
    // Unlike the other adapters, this one's constructor also takes the holder.
    addModelAdapter(new OrderDetail_Table(holder, this), holder);
    addModelAdapter(new PishDaryaft_Table(this), holder);
    addModelAdapter(new PishDaryaftGetCheck_Table(this), holder);
    addModelAdapter(new PishDaryaftMultiFactor_Table(this), holder);
    addModelAdapter(new PishDaryaftPos_Table(this), holder);
    addModelAdapter(new SailFactor_Table(this), holder);
    addModelAdapter(new SetInfo_Table(this), holder);
    addModelAdapter(new Update_Table(this), holder);
    addModelAdapter(new Visitor_Table(this), holder);

    // The indexes are registered after the adapters, since they belong to Anb_Table, which is
    // already added.
    addIndex(Anb_Table.index_firstIndex);
    addIndex(Anb_Table.index_secondIndex);

    // Each migration is keyed by the version it upgrades to. When the app upgrades, every
    // migration whose key is above the installed version and up to VERSION runs, in key order.
    addMigration(2, new AppDatabase.Migration2(Kala.class));
    addMigration(4, new AppDatabase.Migration4());
    addMigration(5, new AppDatabase.Migration5(Message.class));
    addMigration(6, new AppDatabase.Migration6(Customer.class));
    addMigration(7, new AppDatabase.Migration7());
    addMigration(8, new AppDatabase.Migration8(Anb.class));
    addMigration(9, new AppDatabase.Migration9(Kala.class));
    addMigration(10, new AppDatabase.Migration10());
    addMigration(11, new AppDatabase.Migration11(OrderDetail.class));
    addMigration(12, new AppDatabase.Migration12());
    addMigration(13, new AppDatabase.Migration13());
    // The key, not the class name, decides when it runs: Migration13_2 belongs to version 14.
    addMigration(14, new AppDatabase.Migration13_2(SetInfo.class));
    addMigration(15, new AppDatabase.Migration15());
    addMigration(16, new AppDatabase.Migration16(Act.class));
    addMigration(17, new AppDatabase.Migration17(DTOCompany.class));
    addMigration(18, new AppDatabase.Migration18());
    addMigration(19, new AppDatabase.Migration19());
    addMigration(20, new AppDatabase.Migration20());
    // There is no entry for 21, so an upgrade across version 21 runs nothing for it, just as for
    // 3.
    addMigration(22, new AppDatabase.Migration22(PishDaryaft.class));
    addMigration(23, new AppDatabase.Migration23(Customer.class));
    addMigration(24, new AppDatabase.Migration24(Visit.class));
    addMigration(25, new AppDatabase.Migration25(Kala.class));
    addMigration(26, new AppDatabase.Migration26(DTOCompany.class));
    addMigration(27, new AppDatabase.Migration27(Kala.class));
    // Raising AppDatabase.VERSION above 28 needs an entry here with the new version as key for
    // each schema change.
    addMigration(28, new AppDatabase.Migration28(KaGrp.class));
  }

  @Override
  public final String getDatabaseName() {
    // The file name comes from AppDatabase; changing it makes the app open a new, empty database.
    return AppDatabase.NAME;
  }

  @Override
  public final int getDatabaseVersion() {
    // Compared with the version stored in the installed file to decide which migrations run.
    return AppDatabase.VERSION;
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    // Ties this definition to AppDatabase, the class that names the database.
    return AppDatabase.class;
  }
}
