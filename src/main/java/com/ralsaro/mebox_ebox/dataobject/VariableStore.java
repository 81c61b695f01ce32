package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

/**
 * This class is to be used as a container to received data and have it available regardless
 * of whether the Activity is alive or not.
 */
public class VariableStore
{
    /**
     * Primitive flags, so both read false until set.
     */
    @SerializedName("isShowDetailsInResult")
    public boolean isShowDetailsInResult;

    @SerializedName("isShowScoresInResult")
    public boolean isShowScoresInResult;

    @SerializedName("instance")
    private static VariableStore instance = null;

    /**
     * Lazy singleton; the first call creates it and later calls return the same object.
     */
    public static VariableStore getInstance()
    {
        if(instance == null) {
            instance = new VariableStore();
        }
        return instance;
    }
}
