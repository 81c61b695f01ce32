package com.ralsaro.mebox_ebox.library.multiSelectionSpinner;

/**
 * One item of a MultiSelectDialog: the id reported when it is selected and the name shown.
 */
public class MultiSelectDialogModel {

    private Integer id;
    private String name;

    public MultiSelectDialogModel(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
