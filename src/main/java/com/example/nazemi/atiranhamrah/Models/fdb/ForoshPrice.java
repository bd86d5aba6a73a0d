/*
 * ForoshPrice is a serializable DBFlow model for one record, identified by the long shka. It
 * carries five parallel groups of values: a float forosh, an int mp and a double pv for each index
 * 1 to 5. It also holds a name string naka, the int group_rdf and an activity flag. The flag is
 * stored as the String "t" or "f" but read as a boolean through isActive. The full constructor
 * accepts a boolean and converts it to that string form, while setActive accepts the raw string.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class ForoshPrice extends BaseModel implements Serializable
{

    public long shka;
    public float forosh1;
    public int mp1;
    public double pv1;
    public float forosh2;
    public int mp2;
    public double pv2;

    public long getShka()
    {
        return shka;
    }

    public void setShka(long shka)
    {
        this.shka = shka;
    }

    public float getForosh1()
    {
        return forosh1;
    }

    public void setForosh1(float forosh1)
    {
        this.forosh1 = forosh1;
    }

    public int getMp1()
    {
        return mp1;
    }

    public void setMp1(int mp1)
    {
        this.mp1 = mp1;
    }

    public double getPv1()
    {
        return pv1;
    }

    public void setPv1(double pv1)
    {
        this.pv1 = pv1;
    }

    public float getForosh2()
    {
        return forosh2;
    }

    public void setForosh2(float forosh2)
    {
        this.forosh2 = forosh2;
    }

    public int getMp2()
    {
        return mp2;
    }

    public void setMp2(int mp2)
    {
        this.mp2 = mp2;
    }

    public double getPv2()
    {
        return pv2;
    }

    public void setPv2(double pv2)
    {
        this.pv2 = pv2;
    }

    public float getForosh3()
    {
        return forosh3;
    }

    public void setForosh3(float forosh3)
    {
        this.forosh3 = forosh3;
    }

    public int getMp3()
    {
        return mp3;
    }

    public void setMp3(int mp3)
    {
        this.mp3 = mp3;
    }

    public double getPv3()
    {
        return pv3;
    }

    public void setPv3(double pv3)
    {
        this.pv3 = pv3;
    }

    public float getForosh4()
    {
        return forosh4;
    }

    public void setForosh4(float forosh4)
    {
        this.forosh4 = forosh4;
    }

    public int getMp4()
    {
        return mp4;
    }

    public void setMp4(int mp4)
    {
        this.mp4 = mp4;
    }

    public double getPv4()
    {
        return pv4;
    }

    public void setPv4(double pv4)
    {
        this.pv4 = pv4;
    }

    public float getForosh5()
    {
        return forosh5;
    }

    public void setForosh5(float forosh5)
    {
        this.forosh5 = forosh5;
    }

    public int getMp5()
    {
        return mp5;
    }

    public void setMp5(int mp5)
    {
        this.mp5 = mp5;
    }

    public double getPv5()
    {
        return pv5;
    }

    public void setPv5(double pv5)
    {
        this.pv5 = pv5;
    }

    public float forosh3;
    public int mp3;
    public double pv3;
    public float forosh4;
    public int mp4;
    public double pv4;
    public float forosh5;
    public int mp5;
    public double pv5;

    public String getNaka()
    {
        return naka;
    }

    public void setNaka(String naka)
    {
        this.naka = naka;
    }

    public String naka;

    public int getGroup_rdf()
    {
        return group_rdf;
    }

    public void setGroup_rdf(int group_rdf)
    {
        this.group_rdf = group_rdf;
    }

    /**
     * The comparison is exact and case-sensitive: any value other than "t", such as "T" or "true",
     * gives false.
     */
    public boolean isActive()
    {
        return active.equals("t")?true:false;
    }

    /**
     * Takes the raw stored string, not a boolean, so callers must pass "t" for the record to read
     * as active.
     */
    public void setActive(String active)
    {
        this.active = active;
    }

    public String active;

    public int group_rdf;
/**
 * The empty constructor leaves every numeric field at 0 and naka and active at null.
 */
public ForoshPrice(){}
    /**
     * Arguments run in field order: shka, then the forosh, mp and pv triple for each index 1 to 5,
     * then naka and group_rdf. The boolean is last.
     */
    public ForoshPrice(long shka, float forosh1, int mp1, double pv1, float forosh2, int mp2, double pv2, float forosh3, int mp3, double pv3, float forosh4, int mp4, double pv4, float forosh5, int mp5, double pv5, String naka, int group_rdf, boolean active)
    {
        this.shka = shka;
        this.forosh1 = forosh1;
        this.mp1 = mp1;
        this.pv1 = pv1;
        this.forosh2 = forosh2;
        this.mp2 = mp2;
        this.pv2 = pv2;
        this.forosh3 = forosh3;
        this.mp3 = mp3;
        this.pv3 = pv3;
        this.forosh4 = forosh4;
        this.mp4 = mp4;
        this.pv4 = pv4;
        this.forosh5 = forosh5;
        this.mp5 = mp5;
        this.pv5 = pv5;
        this.naka = naka;
        this.group_rdf = group_rdf;
        // isActive() treats "t" as active
        this.active = active ? "t" : "f";
    }
}
