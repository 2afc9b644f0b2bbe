/*
 * Serializable pair of phone number and name, set by the constructor and left public.
 */
package draravo.iess.entity;

import java.io.Serializable;

public class PhoneContacter implements Serializable {
    public PhoneContacter(String phoneNumber, String name){
        this.phoneNumber = phoneNumber;
        this.name = name;
    }

    public String phoneNumber;
    public String name;
}
