/*
 * Holds an instruction's type, its general text and whether time has elapsed, read from JSON
 * through the @SerializedName keys.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class Instruction {

    @SerializedName("type")
    private String type;

    @SerializedName("generalInstruction")
    private String generalInstruction;

    /**
     * Boxed Boolean, so it is null when absent from the JSON. Test it against null before
     * unboxing.
     */
    @SerializedName("timeElapsed")
    private Boolean timeElapsed;

    public String getGeneralInstruction() {
        return generalInstruction;
    }

    public void setGeneralInstruction(String generalInstruction) {
        this.generalInstruction = generalInstruction;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getTimeElapsed() {
        return timeElapsed;
    }

    public void setTimeElapsed(Boolean timeElapsed) {
        this.timeElapsed = timeElapsed;
    }
}
