/*
 * Callback contract with onPositiveClick, onNegativeClick and onNaturalClick hooks, each receiving
 * a Boolean.
 */
package com.example.nazemi.atiranhamrah.Dialogs;

public interface OnCustomDialogClickListener {
    void onPositiveClick(Boolean string);
    void onNegativeClick(Boolean string);
    void onNaturalClick(Boolean string);


}
