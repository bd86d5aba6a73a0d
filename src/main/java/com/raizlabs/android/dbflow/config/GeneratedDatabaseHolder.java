package com.raizlabs.android.dbflow.config;

import com.example.nazemi.atiranhamrah.util.AppDatabase_Database;
import com.raizlabs.android.dbflow.converter.BigDecimalConverter;

import java.math.BigDecimal;

/**
 * The app's database registry, which FlowManager.init loads by this class name. The shared
 * BigDecimal converter is registered before the database, because OrderDetail_Table takes it from
 * here in its constructor.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

  public GeneratedDatabaseHolder() {
    // Must come before putDatabase, or OrderDetail_Table finds no BigDecimal converter when it is
    // built.
    typeConverters.put(BigDecimal.class, new BigDecimalConverter());
    putDatabase(new AppDatabase_Database(this));
  }
}
