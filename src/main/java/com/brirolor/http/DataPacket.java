package com.brirolor.http;

import java.util.List;

/**
 * One page of a paged list: the total row count and the rows of the page.
 */
public class DataPacket<T> {
    private int Total;
    private List<T> Rows;

    public int getTotal() {
        return Total;
    }

    public List<T> getRows() {
        return Rows;
    }
}
