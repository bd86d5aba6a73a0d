/*
 * Plain serializable holder of three double amounts, two date strings and one integer.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import java.io.Serializable;

public class NotPaidFactor implements Serializable{

    public double Total;
    public double Daryafti;
    public double Remain;
    public String Date;
    public String SarDate;
    public int Shfacfo;
}
