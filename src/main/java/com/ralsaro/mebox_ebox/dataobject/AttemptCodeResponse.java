/*
 * Describes the component a user is attempting, as returned in a response that extends
 * ResponseHeader. It covers the component's identity and type, paging, timing, finish and
 * checkpoint flags, and nested objects for several component kinds and a quiz. Gson fills fields
 * by their @SerializedName keys, except sessionMode, which has no annotation and so binds by its
 * own field name. getInstance hands out one lazily created object that is separate from any
 * instance Gson parses, so code sharing data through it must copy values in with setters or the
 * public fields.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttemptCodeResponse extends ResponseHeader {
        @SerializedName("amphiResource")
        public AmphiResource amphiResource;

        @SerializedName("compClassname")
        public String compClassname;

        @SerializedName("compName")
        public String compName;

        /**
         * Initialised to 0, so getCompNumber returns 0 rather than null when the key is missing.
         * An explicit JSON null still overrides it.
         */
        @SerializedName("compNumber")
        public Integer compNumber = 0;

        @SerializedName("compdescription")
        public String compdescription;

        /**
         * A primitive long, so a missing key leaves 0, which callers cannot tell apart from a real
         * id of 0.
         */
        @SerializedName("compid")
        public long compid;

        @SerializedName("componentType")
        public String componentType;

        /**
         * This and each nested component object below stays null unless its key is present, so
         * callers must check the one they use before reading from it.
         */
        @SerializedName("contestComponent")
        public ContestComponent contestComponent;

        @SerializedName("controlledSession")
        public boolean controlledSession;

        @SerializedName("dbmsComponent")
        public DbmsComponent dbmsComponent;

        /**
         * Read through this getter; since the field is public, writers assign it directly.
         */
        public DbmsComponent getDbmsComponent() {
            return dbmsComponent;
        }


        @SerializedName("digitalComponent")
        public DigitalComponent digitalComponent;

        public DigitalComponent getDigitalComponent() {
            return digitalComponent;
        }

        public void setDigitalComponent(DigitalComponent digitalComponent) {
            this.digitalComponent = digitalComponent;
        }


        /**
         * Bound from a JSON array of strings; null, not empty, when absent.
         */
        @SerializedName("enabledPageList")
        public List<String> enabledPageList;

        @SerializedName("mobileEnable")
        public Boolean mobileEnable;

        public QuestionnaireComponent getQuestionnaireComponent() {
            return questionnaireComponent;
        }

        public void setQuestionnaireComponent(QuestionnaireComponent questionnaireComponent) {
            this.questionnaireComponent = questionnaireComponent;
        }

        /**
         * keyRequired, keyType and pageCount are private, so outside code reaches them only
         * through their getters and setters.
         */
        @SerializedName("keyRequired")
        private Boolean keyRequired;

        @SerializedName("keyType")
        private String keyType;

        @SerializedName("pageCount")
        private Integer pageCount;

        @SerializedName("firststep")
        public String firststep;

        public String getFirststep() {
            return firststep;
        }

        public void setFirststep(String firststep) {
            this.firststep = firststep;
        }

        public String getLaststep() {
            return laststep;
        }

        public void setLaststep(String laststep) {
            this.laststep = laststep;
        }

        @SerializedName("laststep")
        public String laststep;


        @SerializedName("projectComponent")
        public ProjectComponent projectComponent;

        @SerializedName("questionnaireComponent")
        public QuestionnaireComponent questionnaireComponent;

        @SerializedName("showFinishButton")
        public boolean showFinishButton;

        public long getRemainingTime() {
            return remainingTime;
        }

        public void setRemainingTime(long remainingTime) {
            this.remainingTime = remainingTime;
        }

        /**
         * A primitive long, so getRemainingTime returns 0 when the JSON gives no remainingTime.
         */
        @SerializedName("remainingTime")
        private long remainingTime;

        /**
         * Like enabledPageList, this comes from a JSON array of strings and is null when the key
         * is missing.
         */
        @SerializedName("resourceType")
        public List<String> resourceType;

        @SerializedName("scodhvestComponent")
        public ScodhvestComponent scodhvestComponent;

        @SerializedName("writingComponent")
        public WritingComponent writingComponent;

        /**
         * May return null when canFinishAttempt is missing, so test it with Boolean.TRUE.equals or
         * a null check before unboxing.
         */
        public Boolean getCanFinishAttempt() {
        return canFinishAttempt;
    }

        public void setCanFinishAttempt(Boolean canFinishAttempt) {
        this.canFinishAttempt = canFinishAttempt;
    }

        @SerializedName("canFinishAttempt")
        public Boolean canFinishAttempt;

        /**
         * A nullable Integer, unlike asid below, which is a primitive int and reads 0 when absent.
         */
        @SerializedName("pn")
        public Integer pn;

        @SerializedName("optionType")
        public String optionType;

        public Integer getSessionMode() {
            return sessionMode;
        }

        /**
         * This flag and checkPointExist are primitives that default to false when their keys are
         * missing.
         */
        @SerializedName("automatic")
        public boolean automatic;

        @SerializedName("checkPointExist")
        public boolean checkPointExist;

        public boolean isCheckPointExist() {
            return checkPointExist;
        }

        public void setCheckPointExist(boolean checkPointExist) {
            this.checkPointExist = checkPointExist;
        }

        @SerializedName("amphiSessionUserAttemptId")
        public String amphiSessionUserAttemptId;

        public String getAmphiSessionUserAttemptId() {
            return amphiSessionUserAttemptId;
        }

        public void setAmphiSessionUserAttemptId(String amphiSessionUserAttemptId) {
            this.amphiSessionUserAttemptId = amphiSessionUserAttemptId;
        }

        @SerializedName("asid")
        public int asid;

        public Integer sessionMode;

        public Boolean getKeyRequired() {
            return keyRequired;
        }

        public void setKeyRequired(Boolean keyRequired) {
            this.keyRequired = keyRequired;
        }

        public String getKeyType() {
            return keyType;
        }

        public void setKeyType(String keyType) {
            this.keyType = keyType;
        }

        public Integer getPageCount() {
            return pageCount;
        }

        public void setPageCount(Integer pageCount) {
            this.pageCount = pageCount;
        }

        public String getCompName() {
            return compName;
        }

        public void setCompName(String compName) {
            this.compName = compName;
        }

        public String getCompdescription() {
            return compdescription;
        }

        public void setCompdescription(String compdescription) {
            this.compdescription = compdescription;
        }

        public String getCompClassname() {
            return compClassname;
        }

        public void setCompClassname(String compClassname) {
            this.compClassname = compClassname;
        }

        public Boolean getMobileEnable() {
            return mobileEnable;
        }

        public void setMobileEnable(Boolean mobileEnable) {
            this.mobileEnable = mobileEnable;
        }



        public boolean isAutomatic() {
            return automatic;
        }

        public void setAutomatic(boolean automatic) {
            this.automatic = automatic;
        }

        public long getCompid() {
            return compid;
        }

        public void setCompid(long compid) {
            this.compid = compid;
        }

        public String getComponentType() {
            return componentType;
        }

        public void setComponentType(String componentType) {
            this.componentType = componentType;
        }

        public Integer getPn() {
            return pn;
        }

        public void setPn(Integer pn) {
            this.pn = pn;
        }

        public String getOptionType() {
            return optionType;
        }

        public void setOptionType(String optionType) {
            this.optionType = optionType;
        }

        public AmphiResource getAmphiResource() {
            return amphiResource;
        }

        public void setAmphiResource(AmphiResource amphiResource) {
            this.amphiResource = amphiResource;
        }

        public Integer getCompNumber() {
            return compNumber;
        }

        public void setCompNumber(Integer compNumber) {
            this.compNumber = compNumber;
        }

        /**
         * A private nested Quiz, reached only through getQuiz and setQuiz, and null when the quiz
         * key is absent.
         */
        @SerializedName("quiz")
        private Quiz quiz;

        public Quiz getQuiz() {
            return quiz;
        }

        public void setQuiz(Quiz quiz) {
            this.quiz = quiz;
        }

        /**
         * Static, so Gson skips it under default settings despite the annotation. Only getInstance
         * assigns it.
         */
        @SerializedName("instance")
        private static AttemptCodeResponse instance;

        /**
         * Creates the shared object on the first call and returns that same object on each later
         * call. In it, compNumber is 0, the primitive fields declared here are 0 or false, and the
         * other fields declared here are null.
         */
        public static AttemptCodeResponse getInstance() {
            if (instance == null) {
                instance = new AttemptCodeResponse();
            }
            return instance;
        }

}
