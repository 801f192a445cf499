/*
 * Holds one brand's name, id and sort letter; SortAdapter and PinyinComparator read sortLetters,
 * so it must be set, and non-empty for the adapter's charAt(0), before sorting or display.
 */
package com.ixdarel.userdvehicleguest.widget.sortlistview;

/**
 * 按拼音首字母排序的品牌
 */
public class SortModel {
    private String name;
    private String brandId;
    //拼音首字母,非字母为"#"
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
