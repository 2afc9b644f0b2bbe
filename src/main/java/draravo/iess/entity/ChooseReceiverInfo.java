/*
 * Serializable record of one receiver choice with the same fields and constants as the chat
 * package's ChooseReceiverInfo. Being a separate class, an instance of one cannot be cast to the
 * other.
 */
package draravo.iess.entity;

import java.io.Serializable;

public class ChooseReceiverInfo implements Serializable{

    public int type;

    public static final int QUN = 1;
    public static final int QUN_NAME= 1;
    public static final int QUN_GROUP_NAME= 2;

    public String id;
    public String name;
    public String avatar;
    /*第一类群的孩子们的id*/
    public int classify;

    /*第二类群群id*/
    public int parentIndex;
    public static final int QUN_CHILD_NAME= 3;

    public static final int COLLEAGUE = 2;
    public static final int COLLEAGUE_GRUOP = 1;
    public static final int COLLEAGUE_CHILD = 2;
}
