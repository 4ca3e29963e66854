/*
 * Holds the suggested search words as a list of one-field entries, read with getGuess_words and
 * then getSearch_content.
 */
package com.valvaza.news.mctsearch.entity;

import java.util.List;

/**
 * The "guess you want to search" words that the server suggests.
 */
public class SearchGuess {
    /**
     * Null, not empty, until set.
     */
    private List<GuessWordsBean> guess_words;

    public List<GuessWordsBean> getGuess_words() {
        return guess_words;
    }

    public void setGuess_words(List<GuessWordsBean> guess_words) {
        this.guess_words = guess_words;
    }

    /**
     * Static, so entries can be created without a SearchGuess instance.
     */
    public static class GuessWordsBean {
        private String search_content;

        public String getSearch_content() {
            return search_content;
        }

        public void setSearch_content(String search_content) {
            this.search_content = search_content;
        }
    }
}
