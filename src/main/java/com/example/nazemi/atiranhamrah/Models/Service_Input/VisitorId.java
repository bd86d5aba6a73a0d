/*
 * Serializable value that holds a numeric Rdf and a string DT, and bases equality and hashing on
 * Rdf alone. Two instances with the same Rdf but different DT therefore count as equal, for
 * example as keys in a HashSet.
 */
package com.example.nazemi.atiranhamrah.Models.Service_Input;

import com.example.nazemi.atiranhamrah.Models.fdb.Order;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class VisitorId implements Serializable {

    public String DT ;
    public long Rdf;

    public void setRdf(long rdf) {
        Rdf = rdf;
    }

    public void setDT(String DT) {
        this.DT = DT;
    }

    public VisitorId() {
    }

    public VisitorId (long Rdf){
        this.Rdf = Rdf;
    }



    public VisitorId(long rdf, int VisRdf, int Shmo, int Duration, long createdT, long Sent, String Description, float SentLng, float sentLat, float SaveLat, float SaveLng, int sysID, List<Order> ordeList) {
        Rdf = rdf;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses of VisitorId.
        if (o==null || !(o instanceof VisitorId)) return false;
        VisitorId visitor = (VisitorId) o;
        if (Rdf!=visitor.Rdf) return false;
        return true;
    }


    @Override
    public int hashCode() {
        // Hashes only Rdf, the same field equals compares, so equal objects always have equal hash
        // codes.
        return Objects.hash(Rdf);
    }



}
