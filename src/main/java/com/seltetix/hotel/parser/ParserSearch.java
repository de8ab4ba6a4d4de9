package com.seltetix.hotel.parser;

public class ParserSearch extends ParserPlace
{
    public ParserSearch(double centerLatitude, double centerLongitude, int radius, int pageNo, int pageSize, String[] searchEntrys)
    {
        // Search entries go through as given; the category array {1, 2} is fixed for every search.
        super(centerLatitude, centerLongitude, radius, pageNo, pageSize, -1, searchEntrys, -1, new int[]{1, 2}, false, false);
    }
}
