/*
 * Serializable record of four public strings: name, phone, status, url.
 */
package draravo.iess.http.callback.entity;

import java.io.Serializable;

public class MyAddressItem implements Serializable {
    public String name;
    public String phone;
    public String status;
    public String url;
}
