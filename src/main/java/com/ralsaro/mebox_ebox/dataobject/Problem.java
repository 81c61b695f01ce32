/*
 * Describes one problem as parsed by Gson: its name and description, description files, a titbit
 * sequence list, flags for project upload, existing submission and submission download, a solution
 * hint, and banner video and image links. It implements Serializable, so Java serialization can
 * write it as a whole object. That works only if every element in its non-empty lists is
 * Serializable too; otherwise writing it throws NotSerializableException. The fields are public
 * and are also exposed through getters and setters that only read or assign them.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Problem implements Serializable {
    /**
     * The id is a String here, not a number, so compare ids with equals rather than ==.
     */
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("problemDescriptionFileList")
    public List<ProblemDescriptionFile> problemDescriptionFileList;
    /**
     * Boxed Booleans such as this one stay null when their key is absent, so test them with
     * Boolean.TRUE.equals rather than by unboxing.
     */
    @SerializedName("uploadProject")
    public Boolean uploadProject;
    @SerializedName("titbitSequenceList")
    public List<TitbitSequence> titbitSequenceList;
    @SerializedName("hasSubmission")
    public Boolean hasSubmission;
    @SerializedName("solutionHint")
    public String solutionHint;
    @SerializedName("downloadSubmission")
    public Boolean downloadSubmission;
    @SerializedName("bannerVideoLink")
    public String bannerVideoLink;
    @SerializedName("bannerImageLink")
    public String bannerImageLink;

    public Boolean getHasSubmission() {
        return hasSubmission;
    }

    public void setHasSubmission(Boolean hasSubmission) {
        this.hasSubmission = hasSubmission;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes to it show up in
     * this problem.
     */
    public List<ProblemDescriptionFile> getProblemDescriptionFileList() {
        return problemDescriptionFileList;
    }

    public void setProblemDescriptionFileList(List<ProblemDescriptionFile> problemDescriptionFileList) {
        this.problemDescriptionFileList = problemDescriptionFileList;
    }

    public Boolean getUploadProject() {
        return uploadProject;
    }

    public void setUploadProject(Boolean uploadProject) {
        this.uploadProject = uploadProject;
    }

    public List<TitbitSequence> getTitbitSequenceList() {
        return titbitSequenceList;
    }

    public void setTitbitSequenceList(List<TitbitSequence> titbitSequenceList) {
        this.titbitSequenceList = titbitSequenceList;
    }

    public String getSolutionHint() {
        return solutionHint;
    }

    public void setSolutionHint(String solutionHint) {
        this.solutionHint = solutionHint;
    }

    public Boolean getDownloadSubmission() {
        return downloadSubmission;
    }

    public void setDownloadSubmission(Boolean downloadSubmission) {
        this.downloadSubmission = downloadSubmission;
    }

    public String getBannerVideoLink() {
        return bannerVideoLink;
    }

    public void setBannerVideoLink(String bannerVideoLink) {
        this.bannerVideoLink = bannerVideoLink;
    }

    public String getBannerImageLink() {
        return bannerImageLink;
    }

    public void setBannerImageLink(String bannerImageLink) {
        this.bannerImageLink = bannerImageLink;
    }
}
