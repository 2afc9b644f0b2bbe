/*
 * Serializable pair of an int icon value and a caption for one grid cell.
 */
package draravo.iess.entity;

import java.io.Serializable;

public class FunctionItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /* home的gridview中每一个item的图标 */
    public int function_icon;

    /* home的gridivew中每一个item的文字 */
    public String function_text;
}
