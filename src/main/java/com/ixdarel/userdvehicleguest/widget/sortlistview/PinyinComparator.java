/*
 * Sorts SortModels by their sortLetters; "#" is compared as "{", a char after 'z', so those
 * entries sort last.
 */
package com.ixdarel.userdvehicleguest.widget.sortlistview;

import java.util.Comparator;

/**
 * 按首字母排序,"#"排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        return key(o1).compareTo(key(o2));
    }

    private static String key(SortModel model) {
        return "#".equals(model.getSortLetters()) ? "{" : model.getSortLetters();
    }
}
