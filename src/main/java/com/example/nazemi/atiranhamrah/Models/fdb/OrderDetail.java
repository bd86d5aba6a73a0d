/*
 * One line of an Order: product id, three prices, a BigDecimal quantity and unit price, a count, a
 * storage reference and a discount percentage. It is stored as a DBFlow model and serialised by
 * Jackson the same way Order is. The order field links a detail to its parent, and
 * Order.loadOrderDetails finds details through the order_orderId column. Setters assign directly,
 * except setDiscountPercent, which caps at 100.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.math.BigDecimal;

@JsonIgnoreProperties(value = {"modelAdapter"})
public class OrderDetail extends BaseModel implements Serializable {

    // Copies only ProductID, the three prices, UnitCount, DetailCount and JozPrice. Description,
    // RdfAnbar, discountPercent, shmo, orderDetailID and order keep their defaults, so the copy is
    // unsaved and tied to no order. The BigDecimal objects are shared, which is harmless because
    // BigDecimal is immutable.
    public OrderDetail(OrderDetail orderDetail) {
        ProductID = orderDetail.ProductID;
        RawPrice=orderDetail.RawPrice;
        DiscountPrice=orderDetail.DiscountPrice;
        TotalPrice=orderDetail.TotalPrice;
        UnitCount=orderDetail.UnitCount;
        DetailCount=orderDetail.DetailCount;
        JozPrice=orderDetail.JozPrice;
    }
    @JsonIgnore
    public int orderDetailID;

    public int ProductID;

    public double RawPrice;

    public double DiscountPrice;

    public double TotalPrice;

    // UnitCount and JozPrice are null on a detail built with the no-argument constructor until
    // set.
    public BigDecimal UnitCount;

    public int DetailCount;

    public BigDecimal JozPrice;

    public String Description;

    @JsonIgnore
    public int shmo;

    public int RdfAnbar;

    public double discountPercent;

    @JsonIgnore
    public int getRdfAnbar() {
        return RdfAnbar;
    }

    public void setRdfAnbar(int rdfAnbar) {
        RdfAnbar = rdfAnbar;
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        // Caps only the upper end: 150 becomes 100, while negative values pass unchanged. Writing
        // the public field directly skips the cap.
        this.discountPercent = discountPercent > 100 ? 100 : discountPercent;
    }

    // Package-private and ignored by Jackson, so serialising a detail does not recurse back into
    // the parent Order and its Details.
    @JsonIgnore
    Order order;

    public OrderDetail() {
    }

    // Description, RdfAnbar and discountPercent are not taken here and keep their defaults.
    public OrderDetail(int ProductID, double RawPrice, double DiscountPrice, double TotalPrice, BigDecimal UnitCount, int DetailCount, BigDecimal JozPrice) {
        this.ProductID = ProductID;
        this.RawPrice = RawPrice;
        this.DiscountPrice = DiscountPrice;
        this.TotalPrice = TotalPrice;
        this.UnitCount = UnitCount;
        this.DetailCount = DetailCount;
        this.JozPrice = JozPrice;
    }

    public void setProductID(int s) {
        this.ProductID = s;
    }

    @JsonIgnore
    public int getProductID() {
        return this.ProductID;
    }

    public void setRawPrice(double s) {
        this.RawPrice = s;
    }

    @JsonIgnore
    public double getRawPrice() {
        return this.RawPrice;
    }

    public void setDiscountPrice(double s) {
        this.DiscountPrice = s;
    }

    @JsonIgnore
    public double getDiscountPrice() {
        return this.DiscountPrice;
    }

    public void setTotalPrice(double s) {
        this.TotalPrice = s;
    }

    @JsonIgnore
    public double getTotalPrice() {
        return this.TotalPrice;
    }

    public void setUnitCount(BigDecimal s) {
        this.UnitCount = s;
    }

    @JsonIgnore
    public BigDecimal getUnitCount() {
        return this.UnitCount;
    }

    public void setDetailCount(int s) {
        this.DetailCount = s;
    }

    @JsonIgnore
    public int getDetailCount() {
        return this.DetailCount;
    }

    public void setJozPrice(BigDecimal s) {
        this.JozPrice = s;
    }

    @JsonIgnore
    public BigDecimal getJozPrice() {
        return this.JozPrice;
    }

    public void setOrderDetailID(int orderDetailID) { this.orderDetailID = orderDetailID; }

    @JsonIgnore
    public int getOrderDetailID() { return this.orderDetailID; }

    @JsonIgnore
    public Order getOrder() {return order;}

    public void setOrder(Order order) {this.order = order;}
    @JsonIgnore
    public int getShmo() {
        return shmo;
    }

    public void setShmo(int shmo) {
        this.shmo = shmo;
    }
}
