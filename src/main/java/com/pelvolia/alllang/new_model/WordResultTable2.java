/*
 * Mutable holder for one result row with four strings: a language, two words and the search word.
 * It has only the default constructor, so every field stays null until its setter is called.
 */
package com.pelvolia.alllang.new_model;

public class WordResultTable2 {
    private String Language;
    private String word1;
    private String searchword;
    private String word2;

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public String getWord1() {
        return word1;
    }

    public void setWord1(String word1) {
        this.word1 = word1;
    }

    public String getSearchword() {
        return searchword;
    }

    public void setSearchword(String searchword) {
        this.searchword = searchword;
    }

    public String getWord2() {
        return word2;
    }

    public void setWord2(String word2) {
        this.word2 = word2;
    }

}
