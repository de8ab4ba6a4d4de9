package com.seltetix.hotel.parser;

public class ParserScene extends ParserPlace
{
    public ParserScene(double centerLatitude, double centerLongitude, int radius, int pageNo, int pageSize, int sceneId)
    {
        // Only the scene id varies; every other filter argument is fixed here.
        super(centerLatitude, centerLongitude, radius, pageNo, pageSize, -1, null, sceneId, null, false, false);
    }
}
