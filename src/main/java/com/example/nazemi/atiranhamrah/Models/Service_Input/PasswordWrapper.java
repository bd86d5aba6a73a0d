package com.example.nazemi.atiranhamrah.Models.Service_Input;

/**
 * Holds a single password value, so that it is serialised as an object with a password field.
 */
public class PasswordWrapper {
    public String password;
    public PasswordWrapper(String password1){
        this.password = password1;
    }

    public void setPassword(String password) {
        this.password = password;
    }


    public String getPassword() {
        return password;
    }
}
