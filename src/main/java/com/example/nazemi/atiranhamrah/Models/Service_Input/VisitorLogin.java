/*
 * Serializable holder of a username and password; newInstance copies both fields from a Visitor
 * into a new object and leaves the Visitor unchanged.
 */
package com.example.nazemi.atiranhamrah.Models.Service_Input;

import com.example.nazemi.atiranhamrah.Models.fdb.Visitor;

import java.io.Serializable;

public  class  VisitorLogin implements Serializable {
    public  String Username,Password;
    public static VisitorLogin newInstance(Visitor visitor){
        VisitorLogin visitorService = new VisitorLogin();
        visitorService.Username=visitor.Username;
        visitorService.Password=visitor.Password;
        return visitorService;
    }

}
