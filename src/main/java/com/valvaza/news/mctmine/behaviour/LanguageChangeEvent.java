package com.valvaza.news.mctmine.behaviour;

/**
 * Posted when the user picks another language in settings; languageIndex as LanguageUtils numbers
 * them (1 Chinese, 2 Khmer, 3 English).
 */
public class LanguageChangeEvent {

    private final int languageIndex;

    public LanguageChangeEvent(int languageIndex) {
        this.languageIndex = languageIndex;
    }

    public int getLanguageIndex() {
        return languageIndex;
    }
}
