/*
 * Represents a Kala row as a DBFlow model keyed by Shka, with Jackson deciding which members reach
 * JSON. getPrices and getMojodi lazily query the related ForoshPrice row and the Anb rows for this
 * Shka and cache them in fields. The save and insert overrides first write whichever of those
 * children are cached, then pass NaKa through App.replaceChars, then write the row itself.
 * getForoshp picks one of five prices from the cached ForoshPrice. The picture methods split the
 * semicolon-separated PicUrl and prefix each name with a storage folder chosen by Android version.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import android.os.Build;
import android.os.Environment;

import com.example.nazemi.atiranhamrah.App;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Object class that maps to table Kala in the database.
 */
@JsonIgnoreProperties("modelAdapter")
public class Kala extends BaseModel implements Serializable {
    /**
     * Primary key of the row, per Kala_Table; equals, hashCode and both lazy queries go by this
     * value, so it must be set before getPrices or getMojodi is called.
     */
    public long Shka;
    public String NaKa;
    public String VahSanj;
    public long MohVah;
    public boolean Active;
    public double MaxTaf;
    public String ExpirationDate;
    public int GroupRdf;
    public float FinalSalePrice;
    public String Coka;
    public String Bastebandi;
    public double PTax;
    public float PAvarez;
    /**
     * Hidden from JSON but still stored as its own column by Kala_Table.
     */
    @JsonIgnore
    public String MojodiJson;
    public int ShowOrder;
    public String PromotionText;

    public String PicUrl;
    /**
     * Not a table column: filled by getMojodi or by JSON, and each element is written out by save
     * and insert.
     */
    public List<Anb> Mojodi;

    /**
     * Not a column either; cached by getPrices, replaced by setPrices, and written out by save and
     * insert when non-null.
     */
    private ForoshPrice Prices;

    public String getPromotionText() {
        return PromotionText;
    }

    public void setPromotionText(String promotionText) {
        PromotionText = promotionText;
    }

    public Kala() {
    }

    /**
     * Leaves PicUrl, ShowOrder, MojodiJson and both cached child fields at their defaults.
     */
    public Kala(long Shka, String NaKa, String VahSanj, long MohVah, boolean Active, double MaxTaf, String ExpirationDate, int GroupRdf, float FinalSalePrice, String Coka, String Bastebandi, double PTax, float PAvarez, String promotionText) {
        this.Shka = Shka;
        this.NaKa = NaKa;
        this.VahSanj = VahSanj;
        this.MohVah = MohVah;
        this.Active = Active;
        this.MaxTaf = MaxTaf;
        this.ExpirationDate = ExpirationDate;
        this.GroupRdf = GroupRdf;
        this.FinalSalePrice = FinalSalePrice;
        this.Coka = Coka;
        this.Bastebandi = Bastebandi;
        this.PTax = PTax;
        this.PAvarez = PAvarez;
        PromotionText = promotionText;
    }

    public void setShka(long Shka) {
        this.Shka = Shka;
    }

    public long getShka() {
        return Shka;
    }

    public void setNaKa(String NaKa) {
        this.NaKa = NaKa;
    }

    public String getNaKa() {
        return this.NaKa;
    }

    public void setVahSanj(String VahSanj) {
        this.VahSanj = VahSanj;
    }

    public String getVahSanj() {
        return this.VahSanj;
    }

    public void setMohVah(long MohVah) {
        this.MohVah = MohVah;
    }

    public long getMohVah() {
        return this.MohVah;
    }

    public void setActive(boolean Active) {
        this.Active = Active;
    }

    public boolean getActive() {
        return this.Active;
    }

    public void setMaxTaf(double MaxTaf) {
        this.MaxTaf = MaxTaf;
    }

    public double getMaxTaf() {
        return this.MaxTaf;
    }

    public void setExpirationDate(String ExpirationDate) {
        this.ExpirationDate = ExpirationDate;
    }

    public String getExpirationDate() {
        return this.ExpirationDate;
    }

    public void setGroupRdf(int GroupRdf) {
        this.GroupRdf = GroupRdf;
    }

    public int getGroupRdf() {
        return this.GroupRdf;
    }

    public void setFinalSalePrice(float FinalSalePrice) {
        this.FinalSalePrice = FinalSalePrice;
    }

    public float getFinalSalePrice() {
        return this.FinalSalePrice;
    }

    public void setCoka(String Coka) {
        this.Coka = Coka;
    }

    public String getCoka() {
        return this.Coka;
    }

    public void setBastebandi(String Bastebandi) {
        this.Bastebandi = Bastebandi;
    }

    public String getBastebandi() {
        return this.Bastebandi;
    }

    public void setPTax(double PTax) {
        this.PTax = PTax;
    }

    public double getPTax() {
        return this.PTax;
    }

    public void setPAvarez(float PAvarez) {
        this.PAvarez = PAvarez;
    }

    public float getPAvarez() {
        return this.PAvarez;
    }

    public ForoshPrice getPrices() {
        // Queries only while the cache is null, so when no ForoshPrice row matches Shka,
        // querySingle yields null and every later call queries again.
        if (Prices == null) {
            Prices = SQLite.select()

                    .from(ForoshPrice.class)
                    .where(ForoshPrice_Table.shka.eq(Shka))
                    .querySingle();
        }
        return Prices;
    }

    public void setPrices(ForoshPrice Prices) {
        this.Prices = Prices;
    }

    @JsonIgnore
    public List<Anb> getMojodi() {
        // Uses the cached list when one exists; getMojodi(true) forces a reload.
        return getMojodi(false);
    }

    /**
     * Builds the same allowed rdf_anbars list as getMojodi(boolean) and prunes the already cached
     * Mojodi list against it without querying; does nothing when Mojodi is null.
     */
    private void filterMojodi() {
        if (Mojodi != null) {
            List<Integer> rdfAnbs = new ArrayList<>();
            SetInfo setInfo = App.getSetInfo();
            if (setInfo != null) {
                String inventoryNum = setInfo.get_InventoryNum();
                if (inventoryNum != null) {
                    String[] InvntryStr = inventoryNum.split("-");
                    for (int i = 0; i < InvntryStr.length; i++) {
                        rdfAnbs.add(Integer.valueOf(InvntryStr[i]));
                    }
                }
            } else {
                rdfAnbs.add(1);
            }

            for (Anb a : Mojodi) {
                for (int rdf : rdfAnbs) {
                    if (a.rdf_anbars != rdf) {
                        Mojodi.remove(a);
                    }
                }
            }
        }
    }

    @JsonIgnore
    public List<Anb> getMojodi(boolean refresh) {
        // A refresh assigns a new list to Mojodi, so references taken earlier keep pointing at the
        // old list.
        if (Mojodi == null || refresh) {
            List<Integer> rdfAnbs = new ArrayList<>();
            // Allowed rdf_anbars values: with no SetInfo only 1; otherwise each dash-separated
            // part of the inventory number, e.g. "2-5" gives 2 and 5, and a non-numeric part makes
            // Integer.valueOf throw NumberFormatException. With SetInfo but no inventory number
            // the list stays empty.
            SetInfo setInfo = App.getSetInfo();
            if (setInfo != null) {
                String inventoryNum = setInfo.get_InventoryNum();
                if (inventoryNum != null) {
                    String[] InvntryStr = inventoryNum.split("-");
                    for (int i = 0; i < InvntryStr.length; i++) {
                        rdfAnbs.add(Integer.valueOf(InvntryStr[i]));
                    }
                }
            } else {
                rdfAnbs.add(1);
            }

            // E.g. Shka 7 with "2-5" selects Anb rows whose shka is 7 and rdf_anbars is 2 or 5.
            Mojodi = SQLite.select()
                    .from(Anb.class)
                    .where(Anb_Table.shka.eq(getShka()))
                    .and(Anb_Table.rdf_anbars.in(rdfAnbs))
                    .queryList();
        }
        return Mojodi;
    }

    public boolean isActive() {
        return Active;
    }

    @Override
    public boolean save() {
        // Children go first and only when already cached: the fields are read directly, so saving
        // never triggers the lazy queries.
        if (Mojodi != null) {
            for (int i = 0; i < Mojodi.size(); i++) {
                Mojodi.get(i).save();
            }
        }
        if (Prices != null) {
            Prices.save();
        }
        // NaKa is rewritten on this object itself, not only in the stored row.
        setNaKa(App.replaceChars(getNaKa()));
        return super.save();
    }

    @Override
    public boolean save(DatabaseWrapper wrapper) {
        // Same order as save(), with the wrapper passed down so children and row are written
        // through one database wrapper.
        if (Mojodi != null) {
            for (int i = 0; i < Mojodi.size(); i++) {
                Mojodi.get(i).save(wrapper);
            }
        }
        if (Prices != null) {
            Prices.save(wrapper);
        }
        setNaKa(App.replaceChars(getNaKa()));
        return super.save(wrapper);
    }

    @Override
    public long insert(DatabaseWrapper wrapper) {
        // Mirrors save(wrapper) but calls insert, not save, on each child and on the row.
        if (Mojodi != null) {
            for (int i = 0; i < Mojodi.size(); i++) {
                Mojodi.get(i).insert(wrapper);
            }
        }
        if (Prices != null) {
            Prices.insert(wrapper);
        }
        setNaKa(App.replaceChars(getNaKa()));
        return super.insert(wrapper);
    }


    @JsonIgnore
    public float getForoshp(int priceN) {
        // Returned when there is no ForoshPrice row or priceN is outside 1 to 5: getForoshp(3)
        // gives getForosh3(), getForoshp(0) gives 99. getPrices may run a query first.
        float fp = 99;
        ForoshPrice foroshPrice = getPrices();
        if (foroshPrice == null) {
            return fp;
        }

        switch (priceN) {
            case 1:
                fp = foroshPrice.getForosh1();
                break;
            case 2:
                fp = foroshPrice.getForosh2();
                break;
            case 3:
                fp = foroshPrice.getForosh3();
                break;
            case 4:
                fp = foroshPrice.getForosh4();
                break;
            case 5:
                fp = foroshPrice.getForosh5();
                break;
            default:
                break;
        }
        return fp;
    }

    @Override
    public boolean equals(Object obj) {
        // Two Kala are equal when their Shka values match; every other field is ignored.
        return ((Kala) obj).getShka() == getShka();
    }

    /**
     * By Shka, as equals is.
     */
    @Override
    public int hashCode() {
        // Same fold as Long.hashCode, so equal Shka values give equal hashes; Shka 5 gives 5.
        return (int) (getShka() ^ (getShka() >>> 32));
    }

    public String getFirstPic() {
        if (PicUrl == null) {
            return null;
        }
        // E.g. "a.jpg;b.jpg" gives "a.jpg"; a value without semicolons is returned whole.
        String[] strings = PicUrl.split(";");
        return strings[0];
    }

    public String[] getPics() {
        // Empty array when App.isEmpty(PicUrl), otherwise each semicolon-separated name in order.
        if (App.isEmpty(PicUrl)) {
            return new String[0];
        }
        return PicUrl.split(";");
    }

    public String getFullPicUri() {
        // Null when App.isEmpty(PicUrl); otherwise the folder plus the first name, e.g.
        // "a.jpg;b.jpg" gives the folder path + "/a.jpg".
        if (App.isEmpty(PicUrl)) {
            return null;
        }
        String folder_main = App.getMainFolder();
        File storageDir;
        // Above Android Q the folder sits under the app's own external Pictures directory; on Q
        // and below it sits under the shared external storage root; both end in
        // App.getMainFolder().
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            storageDir = new File(FlowManager.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + folder_main);
        } else {
            storageDir = new File(Environment.getExternalStorageDirectory(), folder_main);
        }

        return storageDir.getAbsolutePath() + "/" + getFirstPic();
    }

    public ArrayList<String> getFullPicsUri() {
        // Null only when PicUrl is null; an empty PicUrl passes this check and yields an empty
        // list through getPics.
        if (PicUrl == null) {
            return null;
        }
        String folder_main = App.getMainFolder();
        File storageDir;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            storageDir = new File(FlowManager.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + folder_main);
        } else {
            storageDir = new File(Environment.getExternalStorageDirectory(), folder_main);
        }

        ArrayList<String> fullUris = new ArrayList<>();
        // One full path per name from getPics, in order, using the same folder rule as
        // getFullPicUri.
        for (String pic : getPics()) {
            fullUris.add(storageDir.getAbsolutePath() + "/" + pic);
        }
        return fullUris;
    }


}
