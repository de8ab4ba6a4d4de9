/*
 * Checked exception with an optional detail message and no added fields or behavior.
 */
package com.seltetix.hotel.netdata;

public class NotfoundException extends Exception{

    private static final long serialVersionUID = 1L;

    public NotfoundException() {
        super() ;
    }

    public NotfoundException( String detailMessage) {
        super(detailMessage);
    }
 
}
