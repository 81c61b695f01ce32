/*
 * Groups a list of KMapList entries with an orientation, a submission id, an existing K-map
 * string, output variable names, and acceptance and size flags, all read from JSON.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KMaps {


    @SerializedName("moreThanSix")
    public Boolean moreThanSix;

    @SerializedName("kMapSubmissionId")
    public String kMapSubmissionId;

    @SerializedName("kMapOrientation")
    public String kMapOrientation;

    @SerializedName("kMapSubmisionAccepted")
    public Boolean kMapSubmisionAccepted;

    @SerializedName("existingKmap")
    public String existingKmap;


    @SerializedName("outputVariablesList")
    public List outputVariablesList;

    @SerializedName("kMapList")
    public List<KMapList> kMapList;

}
