/*
 * Plain holder for a saved word: its id, text and the name of the table it came from. Equality and
 * hashing use only word and table_name, so the same word from two tables counts as two entries
 * while two rows with different ids but the same word and table count as one.
 */
package com.pelvolia.alllang.model;

import android.text.TextUtils;

/**
 * One row of the history, fav_list or favorites table. Two entries are equal when word and
 * table_name are, which is how Tab3Fragment finds a word already in the history.
 */
public class WordFavorite {
    private String wordId;
    private String word;
    /**
     * Public as well as reachable through its getter and setter; both paths change the same field
     * that equals and hashCode use.
     */
    public String table_name;

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTable_name() {
        return table_name;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WordFavorite)) {
            return false;
        }
        WordFavorite other = (WordFavorite) o;
        // TextUtils.equals treats two nulls as equal, so two entries with neither word nor table
        // are equal.
        return TextUtils.equals(word, other.word) && TextUtils.equals(table_name, other.table_name);
    }

    @Override
    public int hashCode() {
        // Nulls hash as the text "null", which keeps this in line with equals; for example word
        // "a" and table "b" give 97 * 31 + 98 = 3105.
        return String.valueOf(word).hashCode() * 31 + String.valueOf(table_name).hashCode();
    }
}
