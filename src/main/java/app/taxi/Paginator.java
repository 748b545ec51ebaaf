/*
 * Cuts one page from a list as a subList view, pages counted from 1: page 2 of size 10 spans
 * indices 10 to 19, clamped to the list end; non-positive arguments throw.
 */
package app.taxi;

import java.util.Collections;
import java.util.List;

public abstract class Paginator {

    public static List paginate(List list, int pageNum, int pageSize) {
        String errorMsg;
        if (pageSize <= 0 || pageNum <= 0) {
            errorMsg = "invalid page size: " + pageSize;
            throw new IllegalArgumentException(errorMsg);
        }
        int fromIndex = (pageNum - 1) * pageSize;
        if (list == null || list.size() < fromIndex){
            return Collections.emptyList();
        }
        int toIndex = Math.min(pageSize + fromIndex, list.size());
        return list.subList(fromIndex, toIndex);
    }
}
