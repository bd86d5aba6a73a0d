/*
 * Order is a DBFlow model that Jackson also serialises to JSON. Fields marked @JsonIgnore stay
 * local. The getters carry @JsonIgnore so each value is emitted once, under its public field name.
 * The JSON therefore holds the prices, Created, Description, Stamp and the Details list. Details
 * are filled in memory through the constructor and the add methods, or reloaded from the
 * OrderDetail table by orderId.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.example.nazemi.atiranhamrah.Models.Service_Input.Visit;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the adapter that BaseModel exposes out of the JSON.
 */
@JsonIgnoreProperties(value = {"modelAdapter"})
public class Order extends BaseModel implements Serializable{

    @JsonIgnore
    public int orderId;

    @JsonIgnore
    public long pishFactNo;

    @JsonIgnore
    public int test;

    // Private and reached only through getName/setName, which Jackson also ignores.
    @JsonIgnore
    private String name;

    public double RawPrice;

    public int DiscountPrice;

    public int TotalPrice;

    public long Created;

    public String Description;

    public String Stamp;

    @JsonIgnore
    public Visit visit;

    // Starts empty so addOrderDetail works on a new Order. The full constructor, setOrderDetails
    // and loadOrderDetails replace it; a null passed to them makes addOrderDetail throw.
    public List<OrderDetail> Details = new ArrayList<>();

    // CreatedT is stored in Created; orderId, pishFactNo, name and visit keep their defaults.
    public Order(double RawPrice,int DiscountPrice,int TotalPrice,long CreatedT,String Description, String Stamp ,List<OrderDetail> Details){

        this.RawPrice = RawPrice;
        this.DiscountPrice = DiscountPrice;
        this.TotalPrice = TotalPrice;
        this.Created =CreatedT;
        this.Description = Description;
        this.Stamp = Stamp;
        // The list is kept by reference, so later changes made through the caller's list show up
        // here.
        this.Details = Details;

    }

    public Order() {
    }

    @JsonIgnore
    public int getOrderId() { return orderId;}

    public void setOrderId(int orderId) {this.orderId = orderId;}

    public void setRawPrice(double s){
        this.RawPrice =s;
    }
    @JsonIgnore
    public double getRawPrice(){
        return this.RawPrice;
    }
    public void setDiscountPrice(int s){
        this.DiscountPrice =s;
    }
    @JsonIgnore
    public int getDiscountPrice(){
        return this.DiscountPrice;
    }

    public void setTotalPrice(int s){
        this.TotalPrice =s;
    }
    @JsonIgnore
    public int getTotalPrice(){
        return this.TotalPrice;
    }

    public void setCreatedT(long s){
        this.Created =s;
    }
    @JsonIgnore
    public long getCreatedT(){
        return this.Created;
    }

    public void setDescription(String s){
        this.Description =s;
    }
    @JsonIgnore
    public String getDescription(){
        return this.Description;
    }

    public void setStamp(String s){
        this.Stamp =s;
    }
    @JsonIgnore
    public String getStamp(){
        return this.Stamp;
    }

    @JsonIgnore
    public Visit getVisit() {
        return visit;
    }

    public void setVisit(Visit visit) {
        this.visit = visit;
    }

    @JsonIgnore
    public List<OrderDetail> getOrderDetails() {return Details;}

    public void loadOrderDetails() {
        // Replaces Details with the stored rows whose order_orderId equals orderId. Any details
        // added only in memory are dropped. With orderId still 0, only rows stored under key 0
        // match.
        this.Details = SQLite.select().from(OrderDetail.class).where(OrderDetail_Table.order_orderId.eq(this.orderId)).queryList();
    }

    public void setOrderDetails(List<OrderDetail> Details) { this.Details = Details;}

    public void addOrderDetail(OrderDetail d) { this.Details.add(d);}

    @JsonIgnore
    public String getName() {return name;}

    @JsonIgnore
    public void setName(String name) {this.name = name;}

    public long getPishFactNo() {
        return pishFactNo;
    }

    public void setPishFactNo(long pishFactNo) {
        this.pishFactNo = pishFactNo;
    }
}
