/*
 * Describes a language: its id, name, keywords and jsRep text, plus three Boolean flags named
 * showCompile, showLog and showTerminate. The fields are public and each has a read-only getter.
 * The boxed flags are null when the JSON leaves them out.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class Language {

    @SerializedName("jsRep")
    public String jsRep;

    @SerializedName("keywords")
    public String keywords;

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("showCompile")
    public Boolean showCompile;

    @SerializedName("showLog")
    public Boolean showLog;

    @SerializedName("showTerminate")
    public Boolean showTerminate;

    public String getJsRep() {
        return jsRep;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getShowCompile() {
        return showCompile;
    }

    public Boolean getShowLog() {
        return showLog;
    }

    public Boolean getShowTerminate() {
        return showTerminate;
    }
}
