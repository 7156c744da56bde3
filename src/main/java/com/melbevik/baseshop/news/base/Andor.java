/*
 * Gson fills status from the JSON reply; there is no setter, so nothing else writes it.
 */
package com.melbevik.baseshop.news.base;

/**
 * Reply of the review switch (do=andor): {"status":int}.
 */
public class Andor {
    private int status;

    public int getStatus() {
        return status;
    }
}
