package com.example.nazemi.atiranhamrah.Activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Only its text normaliser is used (by Setup1Activity); it has no screen of its own.
 */
public class Setup3Activity extends AppCompatActivity {

    /**
     * Typed text in the form the server expects: the invisible direction marks that right-to-left
     * keyboards add (Unicode format characters such as U+200E/U+200F) are removed and the
     * surrounding spaces trimmed.
     */
    public static String getRighFormat(String text) {
        // \p{Cf} removes every Unicode format character, the zero-width joiner and non-joiner
        // included, not just direction marks. trim() then drops leading and trailing characters up
        // to U+0020.
        return text.replaceAll("\\p{Cf}", "").trim();
    }
}
