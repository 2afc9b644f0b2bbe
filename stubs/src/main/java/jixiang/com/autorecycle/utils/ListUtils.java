// Stand-in for the autorecycle banner library's ListUtils: the size of a list, 0 for null.
package jixiang.com.autorecycle.utils;

import java.util.List;

public class ListUtils {
    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
