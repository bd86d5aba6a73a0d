/*
 * Plain Serializable holder of seven public fields, with no behaviour or table mapping of its own.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import java.io.Serializable;

public class PishFactor implements Serializable {
    public int shfacfo;
    public String date;
    public String visitor;
    public String customer;
    public String description;
    public double price;
    public int status;
}
