/*
 * Holds the optional inputs of a request as public fields for Jackson to serialize, such as a
 * visit, customer, location list, payment record or visitor filter; a caller fills only the ones a
 * request needs and leaves the rest null, next to an optional security token.
 */
package com.example.nazemi.atiranhamrah.server;

import com.example.nazemi.atiranhamrah.Models.Service_Input.PasswordWrapper;
import com.example.nazemi.atiranhamrah.Models.Service_Input.SecurityToken;
import com.example.nazemi.atiranhamrah.Models.Service_Input.Visit;
import com.example.nazemi.atiranhamrah.Models.Service_Input.VisitorId;
import com.example.nazemi.atiranhamrah.Models.Service_Input.VisitorLogin;
import com.example.nazemi.atiranhamrah.Models.fdb.AtiranLocation;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaft;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.Models.fdb.TabletCustomer;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

public class ServiceInputObjs {
    public Visit visit;
    public PasswordWrapper password;
    public TabletCustomer customer;
    public AtiranLocation location;
    public SetInfo setInfo;
    public VisitorLogin visitorLogin;
    public List<AtiranLocation> locations;
    public PishDaryaft pishDaryaft;
    public VisitorId visitorFilter;
    public List<VisitorId> visitorsFilter;
    public SecurityToken token;

    @JsonIgnore
    public boolean isOtherNull(){
        return password == null&&
                location == null&&
                visit == null&&
                locations == null&&
                customer == null&&
                setInfo == null&&
                visitorLogin == null&&
                pishDaryaft == null&&
                visitorsFilter == null&&
                visitorFilter == null;
    }
}
