/*
 * Holds one header image address read from the JSON header list.
 */
package be.melvono.hcpl.toerke.model;

public class DynamicHeader {

    public String imageurl;

}
