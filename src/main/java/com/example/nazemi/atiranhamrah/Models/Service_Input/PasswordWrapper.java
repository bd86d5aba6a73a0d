/*
 * Holds one password string in a public field, set through the constructor or setter and read back
 * through the getter.
 */
package com.example.nazemi.atiranhamrah.Models.Service_Input;

public class PasswordWrapper {
    public String password;
    public PasswordWrapper(String password){
        this.password = password;
    }

    public void setPassword(String password) {
        this.password = password;
    }


    public String getPassword() {
        return password;
    }
}
