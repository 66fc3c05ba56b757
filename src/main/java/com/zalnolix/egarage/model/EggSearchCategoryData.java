package com.zalnolix.egarage.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable category node with a boxed categoryType, a list of ChildBean children and selection
 * state. The mutable fields are selected and selectCount on the parent and select on each child.
 */
public class EggSearchCategoryData implements Serializable {
    private long categoryId;
    private String categoryName;
    private Integer categoryType;
    private List<ChildBean> secondCategoryList;
    private boolean selected;
    /**
     * Stored, not computed: toggling a child's select leaves this count unchanged, so after two of
     * three children are selected it still reads 0 until set.
     */
    private int selectCount;

    public long getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
    public Integer getCategoryType() { return categoryType; }
    public List<ChildBean> getSecondCategoryList() { return secondCategoryList; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public int getSelectCount() { return selectCount; }
    public void setSelectCount(int selectCount) { this.selectCount = selectCount; }

    public static class ChildBean implements Serializable {
        private long categoryId;
        private String categoryName;
        private boolean select;

        public long getCategoryId() { return categoryId; }
        public String getCategoryName() { return categoryName; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }
}
