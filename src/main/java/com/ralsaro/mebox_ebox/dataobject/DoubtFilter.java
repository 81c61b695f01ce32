/*
 * Carries the options and choices for listing doubts: the available courses and skills, the ids
 * chosen from them, whether closed or opened items are included, sort settings and a paging
 * offset. Every field is private and has a getter and a setter, and Gson maps each field by its
 * @SerializedName key. toString prints all nine fields.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoubtFilter {

    @SerializedName("courseList")
    private List<AmphiSearch> courseList;

    @SerializedName("skillList")
    private List<AmphiSearch> skillList;

    /**
     * Ids of the chosen entries, stored as Long values, kept apart from the full option list in
     * courseList.
     */
    @SerializedName("selectedCourseList")
    private List<Long> selectedCourseList;

    @SerializedName("selectedSkillList")
    private List<Long> selectedSkillList;

    /**
     * selectClosed, selectOpened and sortById are boxed Booleans that stay null until they are set
     * or parsed, so unboxing them in an if would throw NullPointerException.
     */
    @SerializedName("selectClosed")
    private Boolean selectClosed;

    @SerializedName("selectOpened")
    private Boolean selectOpened;

    @SerializedName("sortById")
    private Boolean sortById;

    @SerializedName("sortingOrder")
    private String sortingOrder;

    /**
     * Integer rather than int, so an unset offset is null and not 0.
     */
    @SerializedName("offset")
    private Integer offset;

    public List<Long> getSelectedCourseList() {
        return selectedCourseList;
    }

    public void setSelectedCourseList(List<Long> selectedCourseList) {
        this.selectedCourseList = selectedCourseList;
    }

    public List<Long> getSelectedSkillList() {
        return selectedSkillList;
    }

    public void setSelectedSkillList(List<Long> selectedSkillList) {
        this.selectedSkillList = selectedSkillList;
    }

    public Boolean getSelectClosed() {
        return selectClosed;
    }

    public void setSelectClosed(Boolean selectClosed) {
        this.selectClosed = selectClosed;
    }

    public Boolean getSortById() {
        return sortById;
    }

    public void setSortById(Boolean sortById) {
        this.sortById = sortById;
    }

    public String getSortingOrder() {
        return sortingOrder;
    }

    public void setSortingOrder(String sortingOrder) {
        this.sortingOrder = sortingOrder;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public List<AmphiSearch> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<AmphiSearch> courseList) {
        this.courseList = courseList;
    }

    public List<AmphiSearch> getSkillList() {
        return skillList;
    }

    public void setSkillList(List<AmphiSearch> skillList) {
        this.skillList = skillList;
    }

    public Boolean getSelectOpened() {
        return selectOpened;
    }

    public void setSelectOpened(Boolean selectOpened) {
        this.selectOpened = selectOpened;
    }

    /**
     * Only sortingOrder is wrapped in single quotes. Lists and other values print through their
     * own toString, so a null field prints as null.
     */
    @Override
    public String toString() {
        return "DoubtFilter{" +
                "courseList=" + courseList +
                ", skillList=" + skillList +
                ", selectedCourseList=" + selectedCourseList +
                ", selectedSkillList=" + selectedSkillList +
                ", selectClosed=" + selectClosed +
                ", selectOpened=" + selectOpened +
                ", sortById=" + sortById +
                ", sortingOrder='" + sortingOrder + '\'' +
                ", offset=" + offset +
                '}';
    }
}
